package la.droid.lib.comun;

/**
 * name is the file prefix and JSON key; prefSuffix completes the per-type "pref_sync_items"
 * preference key.
 */
public enum SyncUtil$Files {
    SETTINGS("settings", "P"), HISTORY("history", "H"), SHORT_URL("short", "S"), XQR("xqr", "X"), ALL("all", "A"), PENDING("pending", "B"), PRIORITY("priority", "I");
    public String name;
    public String prefSuffix;
    SyncUtil$Files(String name, String prefSufix) {
        this.name = name;
        this.prefSuffix = prefSufix;
    }
}
