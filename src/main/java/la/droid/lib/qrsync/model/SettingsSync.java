/*
 * Gson reply carrying a "settings" object as a map; untyped JSON numbers come back as Double.
 */
package la.droid.lib.qrsync.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SettingsSync extends BaseSync {

    @SerializedName("settings")
    private Map<String, Object> settings;

    public SettingsSync() {
    }

    /**
     * @return the settings
     */
    public Map<String, Object> getSettings() {
        return settings;
    }

}
