/*
 * Receives the restaurant order history reply, or null when the fetch failed.
 */
package la.droid.lib.zapper.remote.tasks;

import la.droid.lib.zapper.remote.objects.RestaurantOrderHistoryResponse;

public interface OrderHistoryListener {
	void onHistory(RestaurantOrderHistoryResponse response);
}
