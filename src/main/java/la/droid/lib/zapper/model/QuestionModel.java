/*
 * Holds one question as Gson reads it from, or writes it to, JSON under the keys in its
 * SerializedName annotations. The transient fields index and maxLength are skipped by Gson and by
 * Java serialization, so they stay local. Several accessors are aliases of others: value for
 * answer, title for text, type for questionDataTypeId, encrypted for storeEncrypted and group for
 * groupId. Questions sort in ascending order of the order field.
 */
package la.droid.lib.zapper.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Question data model
 *
 */
public class QuestionModel implements Serializable, Comparable {

	@SerializedName("id")
    private int id;
    
	@SerializedName("text")
    private String text;
    
	@SerializedName("doNotStore")
    private boolean doNotStore;
    
	@SerializedName("storeEncrypted")
    private boolean storeEncrypted;
    
	@SerializedName("questionDataTypeId")
    private int questionDataTypeId;
    
	@SerializedName("questionPickerListId")
    private int questionPickerListId;
    
	/**
	 * The JSON key isRequired fills the field named required.
	 */
	@SerializedName("isRequired")
    private boolean required;
    
	@SerializedName("url")
    private String url;
    
	@SerializedName("answer")
    private String answer;
    
	@SerializedName("groupId")
    private int groupId;
    
	/**
	 * Kept apart from answer; it starts non-null and changes only through JSON or setStringAnswer.
	 */
	@SerializedName("stringAnswer")
    private String stringAnswer = "";
    
	/**
	 * Defaults to 0, so questions whose JSON has no order key sort together at 0; setOrder(null)
	 * makes compareOrder throw NullPointerException.
	 */
	@SerializedName("order")
    private Integer order = 0;

    /**
     * Not read or written anywhere in this class.
     */
    public transient int index;

    public QuestionModel() {
    }

    public QuestionModel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public int getQuestionDataTypeId() {
        return questionDataTypeId;
    }

    public void setQuestionDataTypeId(int questionDataTypeId) {
        this.questionDataTypeId = questionDataTypeId;
    }

    public int getQuestionPickerListId() {
        return questionPickerListId;
    }

    public void setQuestionPickerListId(int questionPickerListId) {
        this.questionPickerListId = questionPickerListId;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getStringAnswer() {
        return stringAnswer;
    }

    public void setStringAnswer(final String stringAnswer) {
        this.stringAnswer = stringAnswer;
    }

    public void setOrder(final Integer order) {
        this.order = order;
    }
    
    public int compareOrder(final QuestionModel questionModel) {
        // Sorts ascending through Integer.compareTo: an order of 2 against 5 gives a negative
        // value, so 2 comes first, and equal orders give 0.
        return (this.order).compareTo(questionModel.order);
    }

    public int compareTo(Object another) {
        // Comparable is raw here, so comparing with anything other than a QuestionModel throws
        // ClassCastException.
        return compareOrder((QuestionModel) another);
    }

    /**
     * Longest answer the input takes; 0 means no limit. Local only.
     */
    public transient int maxLength;

    public String getValue() {
        return answer;
    }

    public void setValue(String value) {
        this.answer = value;
    }

    public String getTitle() {
        return text;
    }

    public void setTitle(String title) {
        this.text = title;
    }

    public int getType() {
        return questionDataTypeId;
    }

    public void setType(int type) {
        this.questionDataTypeId = type;
    }

    public boolean isEncrypted() {
        return storeEncrypted;
    }

    public int getGroup() {
        return groupId;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public boolean isDoNotStore() {
        return doNotStore;
    }
}
