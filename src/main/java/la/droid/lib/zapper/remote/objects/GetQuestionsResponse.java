/*
 * Question-list reply: Gson fills the questions and the picker lists, and the setters let a caller
 * build or replace either list by hand.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetQuestionsResponse extends BaseResponse {

    @SerializedName("Questions")
    private List<NewQuestion> questions;
    @SerializedName("PickerLists")
    private List<PickerOptionList> pickerLists;

    /**
     * Not transient, so Gson writes it along with the other fields; it stays false unless a caller
     * sets it.
     */
    public boolean fromCache = false;

    public List<NewQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<NewQuestion> questions) {
        this.questions = questions;
    }

    public List<PickerOptionList> getPickerLists() {
        return pickerLists;
    }

    public void setPickerLists(List<PickerOptionList> pickerLists) {
        this.pickerLists = pickerLists;
    }
}
