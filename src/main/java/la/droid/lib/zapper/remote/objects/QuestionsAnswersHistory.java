/*
 * Gson-mapped holder for a list of question-and-answer history entries under the JSON key "QnA";
 * the constructor sets the list and the getter only reads it back.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuestionsAnswersHistory implements Serializable {

	@SerializedName("QnA")
	private List<QuestionAnswerHistory> questionAnswers;

	public QuestionsAnswersHistory(List<QuestionAnswerHistory> questionAnswers) {
		this.questionAnswers = questionAnswers;
	}

	public List<QuestionAnswerHistory> getQuestionAnswers() {
		return questionAnswers;
	}

}
