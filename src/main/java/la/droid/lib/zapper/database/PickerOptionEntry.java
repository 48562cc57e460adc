package la.droid.lib.zapper.database;

/**
 * One built-in row of tb_PickerOption; the text is a string resource resolved when it is inserted.
 */
class PickerOptionEntry {
	final int pickerListId;
	final int id;
	final int valueRes;

	PickerOptionEntry(int pickerListId, int id, int valueRes) {
		this.pickerListId = pickerListId;
		this.id = id;
		this.valueRes = valueRes;
	}
}
