/*
 * Describes one question from a questions reply: its id, its display text, two flags about how its
 * answer may be stored, a data type id, a picker list id and a URL. The class only holds these
 * values, and nothing in it acts on the flags.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewQuestion implements Serializable {

	private static final long serialVersionUID = -7518382962956282833L;
	
	@SerializedName("Id")
	private int id;
	@SerializedName("Text")
	private String text;
	/**
	 * The two booleans are independent, and this class does not stop DoNotStore and StoreEncrypted
	 * from both being true.
	 */
	@SerializedName("DoNotStore")
	private boolean doNotStore;
	@SerializedName("StoreEncrypted")
	private boolean storeEncrypted;
	/**
	 * A numeric type code kept exactly as received; this class gives its values no meaning.
	 */
	@SerializedName("QuestionDataTypeId")
	private int questionDataTypeId;
	/**
	 * This is 0 when the QuestionPickerListId key is missing, which cannot be told apart from an
	 * explicit 0.
	 */
	@SerializedName("QuestionPickerListId")
	private int questionPickerListId;
	@SerializedName("Url")
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
