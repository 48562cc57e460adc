/*
 * One selectable entry of a picker: a numeric id and the value that is shown.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickerOption implements Serializable {

	private static final long serialVersionUID = 715948907634912196L;
	
	@SerializedName("Id")
	private int id;
	@SerializedName("PickerValue")
	private String pickerValue;

	public PickerOption() {
		super();
	}

	public PickerOption(int id, String pickerValue) {
		this();
		this.id = id;
		this.pickerValue = pickerValue;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPickerValue() {
		return pickerValue;
	}

	public void setPickerValue(String pickerValue) {
		this.pickerValue = pickerValue;
	}

	/**
	 * Returns only the picker value, so an Android ArrayAdapter holding these objects shows the
	 * value text; a null value returns null.
	 */
	@Override
	public String toString() {
		return getPickerValue();
	}

}
