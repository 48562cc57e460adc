/*
 * BaseResponse subtype whose payload is the list of restaurant order history items under "Data",
 * read and replaced through the accessors.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestaurantOrderHistoryResponse extends BaseResponse {

	@SerializedName("Data")
	private List<RestaurantOrderHistoryItem> data;

	public List<RestaurantOrderHistoryItem> getData() {
		return data;
	}

	public void setData(List<RestaurantOrderHistoryItem> data) {
		this.data = data;
	}

}
