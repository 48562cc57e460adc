package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A question text and its answer as kept with a payment in the history.
 */
public class QuestionAnswerHistory implements Serializable {

	@SerializedName("Question")
	private String question;
	@SerializedName("Answer")
	private String answer;

	public QuestionAnswerHistory(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
