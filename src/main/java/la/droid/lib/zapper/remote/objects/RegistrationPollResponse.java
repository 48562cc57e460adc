/*
 * Holds the list read from "ClientSessions"; with no setter or constructor taking it, the list
 * stays null unless Gson deserialization fills it.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RegistrationPollResponse implements Serializable{

	@SerializedName("ClientSessions")
	private List<Data> clientSessions;

	public List<Data> getClientSessions() {
		return clientSessions;
	}
	
}
