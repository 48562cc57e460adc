package la.droid.lib.comun;

import android.content.SharedPreferences;

/**
 * code is the one-letter marker stored in the "_TYPE" entries of the settings JSON.
 */
public enum SyncUtil$SettingType {
    BOOLEAN("B"), INTEGER("I"), LONG("L"), FLOAT("F"), STRING("S");
    
    public String code;

    SyncUtil$SettingType(String code) {
        this.code = code;
    }
    
    /**
     * Puts a given value in the SharePreferences
     * @param editor
     * @param key
     * @param value
     */
    public void putSetting(SharedPreferences.Editor editor, String key, Object value) {
        switch (this) {
            case BOOLEAN:
                editor.putBoolean(key, (Boolean) value);
                break;
            case INTEGER:
                editor.putInt(key, (Integer) value);
                break;
            case LONG:
                // A LONG tag that arrives holding a Float is stored as a float instead. Any other
                // type still throws ClassCastException.
                try {
                    editor.putLong(key, (Long) value);
                } catch (ClassCastException e) {
                    editor.putFloat(key, (Float) value);
                }
                break;
            case FLOAT:
                // The mirror of the LONG case: a Long value tagged FLOAT is stored as a long.
                try {
                    editor.putFloat(key, (Float) value);
                } catch (ClassCastException e) {
                    editor.putLong(key, (Long) value);
                }
                break;
            case STRING:
            default:
                editor.putString(key, (String) value);
                break;
        }
    }
    
    /**
     * Gets the correct Enum for the given code
     * @param code the character code
     * @return the matching enum, null if it doesn't exist
     */
    public static SyncUtil$SettingType fromCode(String code) {
        // An exact, case-sensitive match; an unknown code or null returns null, so callers must
        // check for it.
        for (SyncUtil$SettingType type : SyncUtil$SettingType.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
