/*
 * Reply carrying a country list under "Countries", plus the success and error fields inherited
 * from BaseResponse.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Countries extends BaseResponse {
	
	@SerializedName("Countries")
	private List<Country> countries;
	
	public List<Country> getCountries()
	{
		return this.countries;
	}
}
