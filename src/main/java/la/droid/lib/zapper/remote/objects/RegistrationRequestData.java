/*
 * Request payload pairing a list of question answers with a password, optionally tagged with a
 * request type.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RegistrationRequestData implements Serializable {

	@SerializedName("Answers")
	private List<QuestionAnswer> answers;

	@SerializedName("Password")
	private String password;
	
	@SerializedName("RequestType")
	private String requestType;
	
	

	/**
	 * Delegates to the two-argument constructor first, then sets requestType; with the
	 * two-argument form alone, requestType stays null.
	 */
	public RegistrationRequestData(List<QuestionAnswer> answers,
			String password, String requestType) {
		this(answers, password);
		this.requestType = requestType;
	}

	public RegistrationRequestData(List<QuestionAnswer> answers, String password) {
		this.answers = answers;
		this.password = password;
	}

}
