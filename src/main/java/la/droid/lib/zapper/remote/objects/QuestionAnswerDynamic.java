package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An answer to a merchant's own question, which has no question id: the text travels with it.
 */
public class QuestionAnswerDynamic implements Serializable {

	@SerializedName("QuestionText")
	private String questionText;
	@SerializedName("AnswerValue")
	private String answerValue;
}
