/*
 * Serializable type with no fields, so its instances carry no data.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common reply shape for server calls: Gson fills the success flag and error message from
 * "IsSuccess" and "ErrorMessage", and the list-carrying replies extend it.
 */
public class BaseResponse implements Serializable {

	@SerializedName("IsSuccess")
	private boolean success;
	@SerializedName("ErrorMessage")
	private String errorMessage;

	private String extraInfo;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
