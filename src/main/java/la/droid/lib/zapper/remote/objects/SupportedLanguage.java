package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A language the application supports, as kept in tb_SupportedLanguages.
 */
public class SupportedLanguage implements Serializable {

	@SerializedName("CultureName")
	private String cultureName;
	@SerializedName("Id")
	private int id;
	@SerializedName("Name")
	private String name;

	public SupportedLanguage(String cultureName, int id, String name) {
		this.cultureName = cultureName;
		this.id = id;
		this.name = name;
	}

	public String getCultureName() {
		return cultureName;
	}
}
