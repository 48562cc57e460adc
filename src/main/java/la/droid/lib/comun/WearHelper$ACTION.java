package la.droid.lib.comun;

/**
 * code is appended to "pref_wear_actions" to form the preference key for each action.
 */
public enum WearHelper$ACTION {
    BUSINESS("B"), CREATE("C"), SCAN("S"), RESPOND("R");
    public String code;
    WearHelper$ACTION(String code) {
        this.code = code;
    }
}
