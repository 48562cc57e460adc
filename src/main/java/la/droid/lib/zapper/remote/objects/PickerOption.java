/*
 * One selectable value in a picker list: a numeric id and the string shown for it.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickerOption implements Serializable {

	@SerializedName("Id")
	private int optionId;
	@SerializedName("PickerValue")
	private String pickerValue;

	public PickerOption() {}

	public PickerOption(int optionId, String pickerValue) {
		this.optionId = optionId;
		this.pickerValue = pickerValue;
	}

	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public String getPickerValue() {
		return pickerValue;
	}

	public void setPickerValue(String pickerValue) {
		this.pickerValue = pickerValue;
	}

	/**
	 * Returns the picker value, so code that formats the option with toString shows the value
	 * itself; the result is null when no value was set.
	 */
	@Override
	public String toString() {
		return getPickerValue();
	}

	/**
	 * Same value as getPickerValue and toString.
	 */
	public String getLabel() {
		return getPickerValue();
	}
}
