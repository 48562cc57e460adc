/*
 * One answer to a question, keyed by question id and group id. Three transient helper fields, the
 * question text, a dirty flag and includeQuestionText, are skipped by Gson and Java serialization.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionAnswer implements Serializable {

    @SerializedName("QuestionId")
    private int questionId;

    @SerializedName("QuestionGroupId")
    private int questionGroupId;

    @SerializedName("AnswerValue")
    private String answerValue;

    public transient String questionText;
    public transient boolean dirty;

    /**
     * QuestionAnswerStatic's copy constructor reads this flag and copies the question text only
     * when it is true.
     */
    public transient boolean includeQuestionText = false;

    /**
     * Leaves both ids at 0 and the answer null.
     */
    public QuestionAnswer() {}

    public QuestionAnswer(int questionId, int questionGroupId, String answerValue) {
        this.questionId = questionId;
        this.questionGroupId = questionGroupId;
        this.answerValue = answerValue;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getAnswerValue() {
        return answerValue;
    }

    public int getQuestionGroupId() {
        return questionGroupId;
    }
}
