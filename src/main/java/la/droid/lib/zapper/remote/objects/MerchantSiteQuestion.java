/*
 * Links a question to its group for a merchant site, with a required flag and a URL read from
 * JSON. Two sets of accessors reach the same fields: getId and setId use questionId, and getGroup,
 * setGroup and setGroupId use questionGroupId, so a change made through one set shows through the
 * other.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantSiteQuestion implements Serializable {

	@SerializedName("Url")
	private String url;
	@SerializedName("QuestionId")
	private int questionId;
	@SerializedName("QuestionGroupId")
	private int questionGroupId;
	@SerializedName("IsRequired")
	private boolean required;
	
	/**
	 * Leaves required false, url null and both ids 0.
	 */
	public MerchantSiteQuestion() {}
	
	public MerchantSiteQuestion(int questionId, int questionGroupId)
	{
		this.questionId = questionId;
		this.questionGroupId = questionGroupId;
	}
	
	/**
	 * Runs the two-argument constructor first, then sets the required flag.
	 */
	public MerchantSiteQuestion(int questionId, int questionGroupId, boolean required)
	{
		this(questionId,questionGroupId);
		this.required = required;
	}
	
	public int getQuestionId()
	{
		return this.questionId;
	}
	
	public void setQuestionId(int questionId)
	{
		this.questionId = questionId;
	}
	
	public boolean isRequired()
	{
		return this.required;
	}
	
	public void setRequired(boolean required)
	{
		this.required = required;
	}

	/**
	 * Filled only from JSON, since there is no setter, so an instance built by hand keeps it null.
	 */
	public String getUrl() {
		return url;
	}

	public int getQuestionGroupId() {
		return questionGroupId;
	}

	public void setQuestionGroupId(int questionGroupId) {
		this.questionGroupId = questionGroupId;
	}

	public int getId() {
		return this.questionId;
	}

	public void setId(int questionId) {
		this.questionId = questionId;
	}

	public int getGroup() {
		return questionGroupId;
	}

	public void setGroup(int questionGroupId) {
		this.questionGroupId = questionGroupId;
	}

	public void setGroupId(int questionGroupId) {
		this.questionGroupId = questionGroupId;
	}
}
