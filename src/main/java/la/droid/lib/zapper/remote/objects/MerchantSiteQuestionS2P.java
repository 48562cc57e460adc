package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

/**
 * Adds the question type, text and answer to the base merchant question.
 */
public class MerchantSiteQuestionS2P extends MerchantSiteQuestion {
	
	@SerializedName("QuestionType")
	private int questionType;
	@SerializedName("Answer")
	private String answer;
	@SerializedName("QuestionText")
	private String questionText;
	
	/**
	 * No-argument constructor that Gson uses when it parses replies.
	 */
	public MerchantSiteQuestionS2P() {}
	
	public MerchantSiteQuestionS2P(int questionId, int questionGroupId, boolean required) {
		super(questionId,questionGroupId,required);
	}
	
	public int getQuestionType()
	{
		return this.questionType;
	}
	
	public void setQuestionType(int questionType)
	{
		this.questionType = questionType;
	}
	
	public String getAnswer()
	{
		return this.answer;
	}
	
	public void setAnswer(String answer)
	{
		this.answer = answer;
	}
	
	public String getQuestionText()
	{
		return this.questionText;
	}
	
	public void setQuestionText(String questionText)
	{
		this.questionText = questionText;
	}

	/**
	 * The answer a scanned code gives for this question.
	 */
	public String getValue()
	{
		return this.answer;
	}

	public void setValue(String value)
	{
		this.answer = value;
	}

	/**
	 * A scanned code's own label for the question, shown instead of the stored text.
	 */
	public void setLabel(String label)
	{
		this.questionText = label;
	}

	public void setExtraValue(String label)
	{
		this.questionText = label;
	}

	/**
	 * The data type a scanned code gives for the question (its third field).
	 */
	public void setDataTypeId(int dataTypeId)
	{
		this.questionType = dataTypeId;
	}

	public void setPage(int dataTypeId)
	{
		this.questionType = dataTypeId;
	}

	/**
	 * A question a scanned code marks with "n" may be left empty.
	 */
	public void setEditable(boolean editable)
	{
		setRequired(editable);
	}
}
