/*
 * Fetches restaurant order history in the background, stores it locally and notifies an
 * OrderHistoryListener. A full fetch replaces the stored history; otherwise only orders from the
 * last 90 minutes are requested and added. A non-empty reply marks the stored history valid in
 * shared preferences.
 */
package la.droid.lib.zapper.remote.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.droid.lib.QrdLib;
import app.droid.lib.RestaurantPayments;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.dialog.InstallationId;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.RestaurantOrderHistoryResponse;

public class OrderHistoryTask extends AsyncTask<String, String, RestaurantOrderHistoryResponse> {
	/**
	 * Shared by every task; formats a UTC timestamp with milliseconds for the since parameter.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	private Context context;
	private OrderHistoryListener listener;
	private boolean fullHistory;
	
	@Override
	protected RestaurantOrderHistoryResponse doInBackground(String... params) {
		return fetchHistory(params);
	}
	
	@Override
	protected void onPostExecute(RestaurantOrderHistoryResponse response) {
		handleHistory(response);
	}
	
	public OrderHistoryTask(Context context, OrderHistoryListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	protected RestaurantOrderHistoryResponse fetchHistory(String... params) {
		ZapperRemoteClient client = new ZapperRemoteClient(this.context);
		String installationId = InstallationId.getInstallationId(context);
		// params[1] equal to "1" requests the full history; any other value, including null,
		// requests a partial one. params[0] is passed to the client as its first argument.
		fullHistory = "1".equals(params[1]);
		// Now minus 90 minutes: at 12:00:00.000 UTC, since becomes 10:30:00.000 of the same day in
		// this format. It is sent even for a full fetch.
		Date d = new Date(System.currentTimeMillis() - (90 * 60 * 1000));
		String since = dateFormat.format(d);
		RestaurantOrderHistoryResponse r = client.fetchRestaurantOrderHistory(params[0], installationId, fullHistory, since);
		return r;
	}
	
	protected void handleHistory(RestaurantOrderHistoryResponse response) {
		super.onPostExecute(response);
		// Without a reply nothing is stored, but the listener still hears of it, so it stops
		// waiting.
		if (response == null) {
			if (this.listener != null)
				listener.onHistory(response);
			return;
		}
			
		ZapperDataStore zds = new ZapperDataStore(context);
		// A full fetch replaces all stored history. A partial one adds to it.
		if (fullHistory)
			zds.deleteAllRestaurantHistory();
		zds.saveRestaurantHistory(response.getData());
		SharedPreferences prefs = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
		// An empty reply leaves the flag as it was; this task never sets it to false.
		if (!response.getData().isEmpty())
			prefs.edit().putBoolean(RestaurantPayments.validPrefKey, true).commit();
		if (this.listener != null)
			listener.onHistory(response);
	}
}
