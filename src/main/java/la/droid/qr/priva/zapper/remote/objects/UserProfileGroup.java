/*
 * One question group inside a stored profile: the group id and its subgroups, each of which holds
 * its own answered questions.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserProfileGroup implements Serializable {

	private static final long serialVersionUID = -9082477022778602064L;
	
	@SerializedName("QuestionGroupId")
	private int questionGroupId;
	/**
	 * This is null when the QuestionSubgroups key is missing, while an empty JSON array gives an
	 * empty list.
	 */
	@SerializedName("QuestionSubgroups")
	private List<UserProfileSubGroup> questionSubgroups;
	
	public int getQuestionGroupId() {
		return questionGroupId;
	}
	public void setQuestionGroupId(int questionGroupId) {
		this.questionGroupId = questionGroupId;
	}
	public List<UserProfileSubGroup> getQuestionSubgroups() {
		return questionSubgroups;
	}
	public void setQuestionSubgroups(List<UserProfileSubGroup> questionSubgroups) {
		this.questionSubgroups = questionSubgroups;
	}

}
