package la.droid.lib.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gcm.GCMRegistrar;

/**
 * Stores the GCM registration id in the application's shared preferences. If no id is stored, the
 * value from GCMRegistrar is retrieved and saved to the storage location.
 */
public class RegistrationStore {
    /**
     * This key name is the stored format; changing it loses ids already saved.
     */
    private static final String KEY_REG_ID = "registration_values_pt";
    private SharedPreferences prefs;
    private Context context;

    /**
     * Opens the SharedPreferences store named after the application's package.
     *
     * @param context The context used to open the store and to query GCMRegistrar
     */
    public RegistrationStore(Context context) {
        // The store is the private preferences file named after the package.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Returns the registration id stored here. If no registration id is found here, then a call
     * to {@link GCMRegistrar} is made to retrieve a value and store it in a consistent manner.
     *
     * @return The registration id, or the value returned by GCMRegistrar
     */
    public String getRegistrationId() {
        String id = prefs.getString(KEY_REG_ID, null);

        // A blank stored id counts as missing, so the registrar is asked again.
        if (id == null || id.trim().length() == 0) {
            //attempt to retrieve the reg id from the GCM registrar
            //save the value returned by GCMR
            id = GCMRegistrar.getRegistrationId(context);

            // An empty id from the registrar is still saved, and is treated as missing on the next
            // read.
            if (id != null) {
                prefs.edit().putString(KEY_REG_ID, id).commit();
            }
        }

        return id;
    }

    /**
     * Removes the stored registration id
     */
    public void clearRegistrationId() {
        prefs.edit().remove(KEY_REG_ID).commit();
    }
}
