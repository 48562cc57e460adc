/*
 * Reply carrying a currency list under "Currencies", plus the success and error fields inherited
 * from BaseResponse.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Currencies extends BaseResponse {

	@SerializedName("Currencies")
	private List<Currency> currencies;
	
	public List<Currency> getCurrencies()
	{
		return this.currencies;
	}

}
