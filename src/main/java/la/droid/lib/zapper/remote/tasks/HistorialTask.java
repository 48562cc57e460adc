/*
 * Loads the history list in the background and publishes it through Historial.savedHistory, with a
 * shared preference flag marking whether that list is current. startLoad is the entry point: it
 * cancels a load still running, clears the flag and starts a fresh task. onLoaded sets the flag
 * again on success.
 */
package la.droid.lib.zapper.remote.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.List;

import app.droid.lib.Historial;
import app.droid.lib.QrdLib;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.HistoryItem;

public class HistorialTask extends AsyncTask<Void, Void, List<HistoryItem>> {
	private Context context;
	/**
	 * Static and set only by startLoad, so a task run without startLoad has null prefs in
	 * onLoaded.
	 */
	private static SharedPreferences prefs;
	private boolean running = false;
	private static HistorialTask instance;
	
	@Override
	protected List<HistoryItem> doInBackground(Void... params) {
		return loadHistorial(params);
	}
	
	@Override
	protected void onPostExecute(List<HistoryItem> result) {
		onLoaded(result);
	}
	
	public HistorialTask(Context context) {
		this.context = context;
	}
	
	@SuppressLint("NewApi")
	public static void startLoad(Context context) {
		if (instance != null && instance.running)
			instance.cancel(true);
		
		if (prefs == null)
			prefs = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(Historial.prefHistoryValid, false).commit();
		instance = new HistorialTask(context);
		instance.running = true;
		CommonUtil.executeAsyncTask(instance);
	}
	
	protected List<HistoryItem> loadHistorial(Void... params) {
		List<HistoryItem> result = QrdLib.getHistory(context, null);
		return result;
	}
	
	protected void onLoaded(List<HistoryItem> result) {
        super.onPostExecute(result);
		// On a null list the flag stays false from startLoad, so readers keep treating the saved
		// history as stale.
		if (result != null) {
			Historial.savedHistory = result;
	        prefs.edit().putBoolean(Historial.prefHistoryValid, true).commit();
		}
		this.running = false;
	}
}
