package la.droid.lib.gcm.constant;

/**
 * The action types of a push message
 */
public enum ActionTypeEnum {
    NONE(0),
    PAYMENT_REQUEST(1),
    HISTORY(2),
    ACCOUNT_VALIDATION(3),
    CARD_AUTO_LOCK(4),
    MERCHANT_SITE_USER_DELETE(5),
    MERCHANT_SITE_HISTORY_UPDATE(6);

    private int code;

    private ActionTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Provides a reverse lookup of the action type from the code provided
     *
     * @param value The code used to lookup the appropriate enum
     * @return The ActionTypeEnum object that belongs to the code value
     */
    public static ActionTypeEnum fromCode(int value) {
        // Codes must stay unique, because the first match wins. Unknown codes return null, so
        // callers compare with the enum constant first.
        for (ActionTypeEnum type : values()) {
            if (type.getCode() == value) {
                return type;
            }
        }

        // if it gets here then it is not found, simply return null
        return null;
    }
}
