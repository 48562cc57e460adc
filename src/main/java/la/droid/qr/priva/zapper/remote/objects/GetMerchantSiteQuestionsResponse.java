/*
 * Wraps the Questions array of a JSON reply as a list of merchant-site questions, in addition to
 * the fields of its base response class.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMerchantSiteQuestionsResponse extends BaseResponse {

	private static final long serialVersionUID = 1616131286720207105L;
	
	/**
	 * This is null, not an empty list, when the reply has no Questions key.
	 */
	@SerializedName("Questions")
	private List<MerchantSiteQuestion> questions;

	public List<MerchantSiteQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<MerchantSiteQuestion> questions) {
		this.questions = questions;
	}
	
}
