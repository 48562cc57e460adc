/*
 * One question group in a saved profile: its numeric group id plus the subgroups it contains, each
 * holding its own questions; both are set only through setters.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserProfileGroup implements Serializable {

	@SerializedName("QuestionSubgroups")
	private List<UserProfileSubGroup> questionSubgroups;
	@SerializedName("QuestionGroupId")
	private int questionGroupId;
	public void setQuestionGroupId(int questionGroupId) {
		this.questionGroupId = questionGroupId;
	}
	public void setQuestionSubgroups(List<UserProfileSubGroup> questionSubgroups) {
		this.questionSubgroups = questionSubgroups;
	}
	
}
