/*
 * BaseResponse subtype adding the integer read from "StatusId", which keeps the int default 0 when
 * never set.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

public class RestaurantRegisterResponse extends BaseResponse {

	@SerializedName("StatusId")
	private int statusId;

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

}
