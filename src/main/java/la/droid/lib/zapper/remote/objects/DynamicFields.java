/*
 * Pairs the static and dynamic answer lists that Gson writes under "Answers" and "DynamicAnswers".
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DynamicFields implements Serializable {

	@SerializedName("Answers")
	private List<QuestionAnswerStatic> answers;
	@SerializedName("DynamicAnswers")
	private List<QuestionAnswerDynamic> dynamicAnswers;

	/**
	 * Stores both lists as given, without copying, so later changes to them show through this
	 * object.
	 */
	public DynamicFields(List<QuestionAnswerStatic> answers, List<QuestionAnswerDynamic> dynamicAnswers) {
		this.answers = answers;
		this.dynamicAnswers = dynamicAnswers;
	}

	public List<QuestionAnswerStatic> getAnswers() {
		return answers;
	}
}
