/*
 * Outgoing copy of a QuestionAnswer that can also carry the question text under "QuestionText".
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionAnswerStatic implements Serializable {

    @SerializedName("QuestionId")
    private int questionId;
    @SerializedName("QuestionGroupId")
    private int questionGroupId;
    @SerializedName("AnswerValue")
    private String answerValue;

    @SerializedName("QuestionText")
    private String questionText;

    /**
     * Leaves the ids at 0 and the answer and text null.
     */
    public QuestionAnswerStatic() {}

    /**
     * The ids and answer value are always copied; the text is copied only when includeQuestionText
     * is true and the text is non-null. For example, includeQuestionText true with a null text
     * leaves questionText null, so Gson omits the key.
     */
    public QuestionAnswerStatic(QuestionAnswer answer) {
        this.questionId = answer.getQuestionId();
        this.questionGroupId = answer.getQuestionGroupId();
        this.answerValue = answer.getAnswerValue();
        if (answer.includeQuestionText) {
            if (answer.questionText != null) this.questionText = answer.questionText;
        }
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getQuestionGroupId() {
        return questionGroupId;
    }

    public String getQuestionText() {
		return questionText;
	}

}
