package app.droid.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.RestaurantRegisterData;
import la.droid.lib.zapper.remote.objects.RestaurantRegisterResponse;

/**
 * Registers this device as a restaurant waiter off the main thread (MyProfileService), then keeps
 * whether the waiter is active.
 */
class RestaurantRegisterTask extends AsyncTask<Void, Void, RestaurantRegisterResponse> {
	private final Context context;
	private final String merchant;
	private final String site;
	private final RestaurantRegisterData restaurantData;

	RestaurantRegisterTask(Context context, String merchant, String site, RestaurantRegisterData restaurantData) {
		this.context = context;
		this.merchant = merchant;
		this.site = site;
		this.restaurantData = restaurantData;
	}

	@Override
	protected RestaurantRegisterResponse doInBackground(Void... params) {
		return new ZapperRemoteClient(context).registerRestaurant(merchant, site, restaurantData);
	}

	@Override
	protected void onPostExecute(RestaurantRegisterResponse response) {
		SharedPreferences.Editor edit = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE).edit();
		// Only status 1 marks the waiter as active; any other status, or no reply, stores false.
		edit.putBoolean(QrdLib.waiterActiveKey, response != null && response.getStatusId() == 1);
		edit.commit();
	}
}
