/*
 * Question definition read from JSON: id, text, two storage flags, data type id, picker list id
 * and maximum length. Several getters are aliases: getId returns the question id, getTitle and
 * getDefaultTitle both return the text, and getType and getFallbackType both return the data type
 * id, so each group always agrees.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewQuestion implements Serializable {

    @SerializedName("Id")
    private int questionId;

    @SerializedName("Text")
    private String text;

    /**
     * The two storage flags are independent booleans, and nothing here stops both from being true.
     */
    @SerializedName("DoNotStore")
    private boolean doNotStore;

    @SerializedName("StoreEncrypted")
    private boolean storeEncrypted;

    @SerializedName("QuestionDataTypeId")
    private int dataTypeId;

    /**
     * Primitive int, so it is 0 when the JSON omits the key.
     */
    @SerializedName("QuestionPickerListId")
    private int pickerListId;

    /**
     * Longest answer the server allows; 0 when it sets none.
     */
    @SerializedName("MaxLength")
    private int maxLength;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDoNotStore() {
        return doNotStore;
    }

    public void setDoNotStore(boolean doNotStore) {
        this.doNotStore = doNotStore;
    }

    public boolean isStoreEncrypted() {
        return storeEncrypted;
    }

    public void setStoreEncrypted(boolean storeEncrypted) {
        this.storeEncrypted = storeEncrypted;
    }

    public int getDataTypeId() {
        return dataTypeId;
    }

    public void setDataTypeId(int dataTypeId) {
        this.dataTypeId = dataTypeId;
    }

    public int getPickerListId() {
        return pickerListId;
    }

    public void setPickerListId(int pickerListId) {
        this.pickerListId = pickerListId;
    }

    public int getId() {
        return questionId;
    }

    public String getTitle() {
        return text;
    }

    public String getDefaultTitle() {
        return text;
    }

    /**
     * No separate fallback type is stored, so getType, getFallbackType and getDataTypeId always
     * return the same number.
     */
    public int getType() {
        return dataTypeId;
    }

    public int getFallbackType() {
        return dataTypeId;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
