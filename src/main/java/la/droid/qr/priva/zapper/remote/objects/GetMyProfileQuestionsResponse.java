/*
 * Has the same shape as the merchant-site questions reply, but reads its Questions array as
 * profile questions.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMyProfileQuestionsResponse extends BaseResponse {

	private static final long serialVersionUID = 1616131286720207105L;
	
	/**
	 * This is null, not an empty list, when the reply has no Questions key.
	 */
	@SerializedName("Questions")
	private List<MyProfileQuestion> questions;

	public List<MyProfileQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<MyProfileQuestion> questions) {
		this.questions = questions;
	}
	
}
