package app.droid.lib;

import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.gcm.RegistrationStore;
import la.droid.lib.model.RestaurantHistoryItem;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.remote.BaseRemoteClient;
import la.droid.lib.zapper.remote.tasks.OrderHistoryTask;

/**
 * Reads the restaurant orders kept on the device (those matching the search, if any) and shows
 * them sorted, under a header per merchant. When the kept orders are not known to be current and the
 * server can be reached, it is asked for them; its reply shows them again through onHistory.
 */
class HistoryLoaderTask extends AsyncTask<Void, Void, List<RestaurantHistoryItem>> {
	final RestaurantPayments owner;
	/**
	 * Whether the server answers; like the other server calls (QrCodeLookupTask, Scan2PayCheckTask),
	 * the orders are only asked for then, since OrderHistoryTask needs a reply.
	 */
	private boolean reachable;

	HistoryLoaderTask(RestaurantPayments owner) {
		this.owner = owner;
	}

	@Override
	protected List<RestaurantHistoryItem> doInBackground(Void... params) {
		reachable = BaseRemoteClient.isNetworkAvailable(owner) && CommonUtil.isServerReachable(owner);
		return new ZapperDataStore(owner).getRestaurantHistory(owner.query);
	}

	@Override
	protected void onPostExecute(List<RestaurantHistoryItem> items) {
		boolean search = owner.query != null && owner.query.trim().length() > 0;
		if (!search && !owner.awaitingResponse && !owner.prefs.getBoolean(RestaurantPayments.validPrefKey, false)
				&& reachable) {
			owner.awaitingResponse = true;
			String token = new RegistrationStore(owner).getRegistrationId();
			// With nothing kept yet the whole history is asked for, else the recent orders
			new OrderHistoryTask(owner, owner).execute(token == null ? "" : token,
					items == null || items.isEmpty() ? "1" : "0");
		}
		showHistory(items);
	}

	final void showHistory(List<RestaurantHistoryItem> items) {
		if (isCancelled()) {
			return;
		}
		if (items == null || items.isEmpty()) {
			RestaurantPayments.cachedHistory = new ArrayList<RestaurantHistoryItem>();
			RestaurantPayments.restaurantHistory = RestaurantPayments.cachedHistory;
			// While the server's reply is awaited the empty state would only flash
			if (!owner.awaitingResponse) {
				owner.onNoResults();
			}
			return;
		}
		Collections.sort(items);
		SparseArray<String> labels = new SparseArray<String>();
		String merchant = null;
		for (int i = 0; i < items.size(); i++) {
			String name = items.get(i).getMerchantName();
			if (merchant == null || !merchant.equals(name)) {
				merchant = name;
				labels.put(i + labels.size(), name);
			}
		}
		RestaurantPayments.cachedHistory = items;
		RestaurantPayments.restaurantHistory = items;
		owner.labelMap = labels;
		owner.toggleEmptyView(false);
		owner.setListAdapter(new PaymentHistoryAdapter(owner));
	}
}
