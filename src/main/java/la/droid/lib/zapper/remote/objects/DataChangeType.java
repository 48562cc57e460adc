/*
 * Enumerates kinds of reference data, pairing each constant with a PascalCase string label kept in
 * a private field.
 */
package la.droid.lib.zapper.remote.objects;

public enum DataChangeType {
	
	COUNTRIES("Countries"),
	CURRENCIES("Currencies"),
	QUESTIONS("Questions"),
	QUESTION_GROUPS("QuestionGroups"),
	TASKS("Tasks"),
	SUPPORTED_LANGUAGES("SupportedLanguages");
	
	private String value;
	
	DataChangeType(String value)
	{
		this.value = value;
	}

}
