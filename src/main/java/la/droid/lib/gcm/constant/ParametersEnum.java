/*
 * Maps each push parameter to the key it is read under in the message extras; ZAPPER's value is
 * also one of the two accepted sender values.
 */
package la.droid.lib.gcm.constant;

/**
 * The parameter names read from a push message
 */
public enum ParametersEnum {
    ZAPPER("Zapper"),
    ZAPPERTECH("ZapperTech"),
    ACTION_TYPE("ActionType"),
    ALERT("Alert"),
    MESSAGE_TYPE("MessageType"),
    ACTION_DATA_MODEL("ActionDataModel"),
    ACTION_DATA("ActionData"),
    BADGE("Badge");

    private String value;

    private ParametersEnum(String s) {
        this.value = s;
    }

    public String getValue() {
        return value;
    }
}
