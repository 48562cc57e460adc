package la.droid.lib.zapper.database;

/**
 * One built-in question of tb_QuestionDataDef: id, label resource, data type and picker list.
 */
class QuestionDef {
	final int id;
	final int textId;
	final int dataTypeId;
	final int pickerListId;

	QuestionDef(int id, int textId, int dataTypeId, int pickerListId) {
		this.id = id;
		this.textId = textId;
		this.dataTypeId = dataTypeId;
		this.pickerListId = pickerListId;
	}
}
