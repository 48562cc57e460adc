/*
 * Gson-mapped education entry from a Facebook profile response, binding the JSON keys type, school
 * and year to fields; it is Serializable with a fixed serialVersionUID.
 */
package la.droid.qr.priva.zapper.facebook.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Education implements Serializable {

	private static final long serialVersionUID = 5101785192263924961L;
	
	@SerializedName("type")
	private String type;
	
	@SerializedName("school")
	private School school;
	
	@SerializedName("year")
	private Year year;

}
