/*
 * Wraps profile answers for sending; Gson writes the list under the camelCase key "listAfterSave".
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyProfileParams implements Serializable {

	@SerializedName("listAfterSave")
	private List<QuestionAnswer> questionAnswers;

	/**
	 * Keeps the given list itself, so later edits to it reach the request.
	 */
	public MyProfileParams(List<QuestionAnswer> questionAnswers) {
		this.questionAnswers = questionAnswers;
	}

	public List<QuestionAnswer> getQuestionAnswers() {
		return questionAnswers;
	}
}
