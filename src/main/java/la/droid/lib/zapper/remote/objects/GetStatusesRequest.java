/*
 * Request body that sends a list of payment ids under "PaymentIds".
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetStatusesRequest implements Serializable {

	@SerializedName("PaymentIds")
	private List<String> paymentIds;

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public GetStatusesRequest(List<String> paymentIds) {
		this.paymentIds = paymentIds;
	}
}
