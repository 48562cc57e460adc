/*
 * Holds a questions reply as two separate lists, read from the JSON keys Questions and
 * PickerLists, and does nothing in this class to link one list to the other.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetQuestionsResponse extends BaseResponse {

	private static final long serialVersionUID = 8513887244933444082L;
	
	@SerializedName("Questions")
	private List<NewQuestion> questions;
	/**
	 * Either list is null if its key is missing from the reply.
	 */
	@SerializedName("PickerLists")
	private List<PickerOptionList> pickerOptionLists;

	public List<NewQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<NewQuestion> questions) {
		this.questions = questions;
	}

	public List<PickerOptionList> getPickerOptionLists() {
		return pickerOptionLists;
	}

	public void setPickerOptionLists(List<PickerOptionList> pickerOptionLists) {
		this.pickerOptionLists = pickerOptionLists;
	}
}
