package la.droid.lib.comun;

/**
 * key is the JSON field name written for each short URL entry.
 */
public enum SyncUtil$ShortURLFields {
    ID("id"), DATE("date"), EDITED("edited"), URL("url"), IS_STARRED("starred"),
    PASSWORD("password"), CODE("code"), TITLE("title");

    public String key;
    SyncUtil$ShortURLFields(String key) {
        this.key = key;
    }
}
