package la.droid.lib.comun;

/**
 * key is the JSON field name written for each XQR entry.
 */
public enum SyncUtil$XqrFields {
    ID("id"), DATE("date"), EDITED("edited"), IS_STARRED("starred"), PASSWORD("password"), CODE("code"),
    CONTENT("content"), PREVIEW("preview");

    public String key;
    SyncUtil$XqrFields(String key) {
        this.key = key;
    }
}
