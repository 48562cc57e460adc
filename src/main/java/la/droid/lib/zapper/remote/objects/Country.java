package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One country of the Countries reply.
 */
public class Country implements Serializable {

	@SerializedName("Id")
	private int id;
	@SerializedName("Name")
	private String name;
	@SerializedName("Code")
	private String code;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
