/*
 * Holds the reply that Gson fills when a session is created: a list of navigation options and a
 * success flag, each bound to a capitalised JSON key through @SerializedName.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CreateSessionDataResponse implements Serializable {

	private static final long serialVersionUID = 5946260170549795285L;
	
	@SerializedName("NavigationOptions")
	protected List<NavigationOption> navigationOptions;
	/**
	 * A reply without the IsSuccess key leaves this at false, so it reads as a failure.
	 */
	@SerializedName("IsSuccess")
	protected boolean IsSuccess;

	public List<NavigationOption> getNavigationOptions() {
		return navigationOptions;
	}

	public void setNavigationOptions(List<NavigationOption> navigationOptions) {
		this.navigationOptions = navigationOptions;
	}

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

}
