package la.droid.lib.gcm.constant;

/**
 * The message types of a push message
 */
public enum MessageTypeEnum {
    ALERT(0),
    ACTION(1),
    ALERT_ACTION(2);

    private int code;

    private MessageTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Provides a reverse lookup of the message type from the code provided
     *
     * @param value The code used to lookup the appropriate enum
     * @return The MessageTypeEnum object that belongs to the code value
     */
    public static MessageTypeEnum fromCode(int value) {
        // Unknown codes return null; onMessage compares with the constant first, so null never
        // dereferences.
        for (MessageTypeEnum type : values()) {
            if (type.getCode() == value) {
                return type;
            }
        }

        // if it gets here then it is not found, simply return null
        return null;
    }
}
