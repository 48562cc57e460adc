/*
 * Request body built through setters and then serialized. requestType starts as
 * "registrationrequest" and can be overridden, taskId stays 0 and sessionId and data stay null
 * until their setters run.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegistrationRequest implements Serializable {

	@SerializedName("RequestType")
	private String requestType = "registrationrequest";

	@SerializedName("SessionId")
	private String sessionId;

	@SerializedName("Data")
	private String data;
	
	@SerializedName("TaskId")
	private int taskId;
	

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

}
