/*
 * Named picker list with an id, read from "Id", "Name" and "Values".
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PickerOptionList implements Serializable {

	@SerializedName("Id")
	private int listId;
	@SerializedName("Name")
	private String name;
	@SerializedName("Values")
	private List<PickerOption> values;

	public int getListId() {
		return listId;
	}

	public void setListId(int listId) {
		this.listId = listId;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Null when the JSON omits "Values"; the list is returned directly, so edits to it change this
	 * object.
	 */
	public List<PickerOption> getValues() {
		return values;
	}

	public void setValues(List<PickerOption> values) {
		this.values = values;
	}

}
