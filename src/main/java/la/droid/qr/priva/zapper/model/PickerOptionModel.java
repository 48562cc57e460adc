/*
 * Plain holder for one picker option row: its id, display value and the id of the list it belongs
 * to. It has a no-argument constructor and one that sets all three fields through the setters.
 */
package la.droid.qr.priva.zapper.model;

public class PickerOptionModel {

	private int id;
	private String pickerValue;
	private int listId;
	
	public PickerOptionModel() { }
	
	public PickerOptionModel(int id, String pickerValue, int listId) {
		setId(id);
		setPickerValue(pickerValue);
		setListId(listId);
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

	public int getListId() {
		return listId;
	}

	public void setListId(int listId) {
		this.listId = listId;
	}
	
	
}
