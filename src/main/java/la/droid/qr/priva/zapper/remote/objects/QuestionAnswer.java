/*
 * Pairs an answer string with the ids of the question and the question group it belongs to, under
 * the JSON keys QuestionId, QuestionGroupId and AnswerValue.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionAnswer implements Serializable {

	private static final long serialVersionUID = -1901204648150956457L;
	
	@SerializedName("QuestionId")
	private int questionId;
	/**
	 * Always a String, whatever kind of value the question expects.
	 */
	@SerializedName("AnswerValue")
	private String answerValue;
	@SerializedName("QuestionGroupId")
	private int questionGroupId;

	public QuestionAnswer() {
		super();
	}

	/**
	 * The parameters come in the order question id, group id, answer, which differs from the field
	 * order; new QuestionAnswer(5, 2, "x") gives questionId 5 and questionGroupId 2.
	 */
	public QuestionAnswer(int questionId, int questionGroupId, String answerValue) {
		this();
		this.questionId = questionId;
		this.questionGroupId = questionGroupId;
		this.answerValue = answerValue;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getAnswerValue() {
		return answerValue;
	}

	public void setAnswerValue(String answerValue) {
		this.answerValue = answerValue;
	}

	public int getQuestionGroupId() {
		return questionGroupId;
	}

	public void setQuestionGroupId(int questionGroupId) {
		this.questionGroupId = questionGroupId;
	}

}
