package la.droid.lib.comun;

/**
 * key is the JSON field name written for each history item; FORMAT is stored under "type".
 */
public enum SyncUtil$HistoryFields {
    ID("id"), BIGDATA_ID("bid"), DATE("date"), EDITED("edited"), IS_SCANNED("scanned"),
    IS_STARRED("starred"), IS_XQR("xqr"), GEO("geo"), CONTENT("content"), VISIBLE("visible"),
    FORMAT("type");

    public String key;
    SyncUtil$HistoryFields(String key) {
        this.key = key;
    }
}
