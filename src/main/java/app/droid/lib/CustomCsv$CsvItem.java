package app.droid.lib;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomCsv$CsvItem implements Serializable, Comparable {

	@SerializedName("i")
	private int index;
	@SerializedName("o")
    public Integer position;
	@SerializedName("s")
	String name;
	@SerializedName("t")
	String label;
	@SerializedName("c")
	boolean enabled;
	
	// Not serialized properties
	transient View rowView;
	transient CheckBox enabledCheck;
	transient TextView labelView;
	transient TextView nameView;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public String getName() {
		return name;
	}

	/**
	 * The setters also update the bound row view when there is one, so the data and the screen
	 * stay the same.
	 */
	public void setName(String name) {
		this.name = name;
		if (nameView != null) {
			nameView.setText("\"" + name + "\"");
		}
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		if (labelView!=null) {
			labelView.setText(label);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabledCheck!=null) {
			enabledCheck.setChecked(enabled);
		}
	}

	@Override
	public int compareTo(Object another) {
		return compareItem((CustomCsv$CsvItem)another);
	}

	/**
	 * Items are ordered by position. A null position on either side throws NullPointerException,
	 * and a cast from a non-item throws ClassCastException.
	 */
	public int compareItem(CustomCsv$CsvItem another) {
		return this.position.compareTo(another.position);
	}

}
