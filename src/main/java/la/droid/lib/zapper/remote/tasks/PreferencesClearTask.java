/*
 * Runs ConfigHelper.clearConfig for the given context and preferences off the main thread. It
 * returns nothing and has no callback, so callers cannot tell when it has finished.
 */
package la.droid.lib.zapper.remote.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import la.droid.lib.zapper.dialog.ConfigHelper;

public class PreferencesClearTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private SharedPreferences prefs;
	
	@Override
	protected Void doInBackground(Void... params) {
		return clearPreferences(params);
	}
	public PreferencesClearTask(Context context, SharedPreferences prefs) {
		this.context = context;
		this.prefs = prefs;
	}
	
	protected Void clearPreferences(Void... params) {
		ConfigHelper.clearConfig(this.context, this.prefs);
		return null;
	}
}
