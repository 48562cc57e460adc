/*
 * A request body that carries one navigation option string under the JSON key NavigationOption.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NavigationRequest implements Serializable {

	private static final long serialVersionUID = 4542498829751958762L;
	
	@SerializedName("NavigationOption")
	private String navigationOption;

	public NavigationRequest(){
		super();
	}
	
	/**
	 * Delegates to the no-argument constructor and then stores the option; passing null leaves the
	 * field null.
	 */
	public NavigationRequest(String navigationOption) {
		this();
		this.navigationOption = navigationOption;
	}

	public String getNavigationOption() {
		return navigationOption;
	}

	public void setNavigationOption(String navigationOption) {
		this.navigationOption = navigationOption;
	}
}
