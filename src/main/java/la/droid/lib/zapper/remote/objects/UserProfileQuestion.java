/*
 * Leaf of the saved profile tree, pairing a question id with its answer text; the answer stays
 * null until setAnswer is called.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfileQuestion implements Serializable {
	@SerializedName("QuestionId")
	private int questionId;
	@SerializedName("Answer")
	private String answer;

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
}
