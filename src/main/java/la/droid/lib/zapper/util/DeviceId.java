package la.droid.lib.zapper.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's own id: made once at random and kept, so the device's sync files keep their
 * names.
 */
public class DeviceId {

	private static final String KEY = "la.droid.qr.device_id";

	public static synchronized String get(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String id = prefs.getString(KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY, id).commit();
		}
		return id;
	}
}
