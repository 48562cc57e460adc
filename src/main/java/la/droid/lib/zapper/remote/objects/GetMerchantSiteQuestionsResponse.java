/*
 * Reply listing merchant-site questions under "Questions", on top of the BaseResponse success and
 * error fields.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMerchantSiteQuestionsResponse extends BaseResponse {
	
	@SerializedName("Questions")
	private List<MerchantSiteQuestion> questions;
	
	public List<MerchantSiteQuestion> getQuestions()
	{
		return this.questions;
	}
}
