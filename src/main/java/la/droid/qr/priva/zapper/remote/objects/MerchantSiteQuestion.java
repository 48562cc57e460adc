/*
 * Describes one question that a merchant site asks: its id, its group, whether it is required, a
 * URL and a task type id. Gson uses the no-argument constructor when it reads replies, and code
 * can build an instance from the ids alone with the other constructors.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantSiteQuestion implements Serializable {

	private static final long serialVersionUID = 3288704036599335540L;
	
	@SerializedName("QuestionId")
	private int questionId;
	@SerializedName("IsRequired")
	private boolean isRequired;
	@SerializedName("Url")
	private String url;
	@SerializedName("QuestionGroupId")
	private int questionGroupId;
	@SerializedName("TaskTypeId")
	private int taskTypeId;

	/**
	 * Gson calls this no-argument constructor when it builds instances from JSON.
	 */
	public MerchantSiteQuestion() {
		super();
	}

	/**
	 * Sets only the two ids, so isRequired stays false and url stays null until they are set.
	 */
	public MerchantSiteQuestion(int questionId, int questionGroupId) {
		this();
		this.questionId = questionId;
		this.questionGroupId = questionGroupId;
	}

	/**
	 * Chains through the two-id constructor, so new MerchantSiteQuestion(5, 2, true) ends with
	 * questionId 5, questionGroupId 2 and isRequired true.
	 */
	public MerchantSiteQuestion(int questionId, int questionGroupId, boolean isRequired) {
		this(questionId, questionGroupId);
		this.isRequired = isRequired;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	/**
	 * Named isRequired rather than isIsRequired, so bean-style tools see a property called
	 * required.
	 */
	public boolean isRequired() {
		return isRequired;
	}

	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getQuestionGroupId() {
		return questionGroupId;
	}

	public void setQuestionGroupId(int questionGroupId) {
		this.questionGroupId = questionGroupId;
	}

	public int getTaskTypeId() {
		return taskTypeId;
	}

	public void setTaskTypeId(int taskTypeId) {
		this.taskTypeId = taskTypeId;
	}

}
