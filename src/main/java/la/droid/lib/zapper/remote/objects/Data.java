/*
 * Wraps one string read from the "Data" key; it is null when the key is absent.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

	@SerializedName("Data")
	private String data;

	public String getData() {
		return data;
	}

}
