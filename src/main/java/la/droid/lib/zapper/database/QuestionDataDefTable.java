/*
 * Builds and seeds the question definition tables: tb_QuestionDataDef gets one row per entry of
 * the static questions array, and tb_ExceptionData gets one condition row for question 1. Each
 * row's storage flags are not kept in the array but derived from the question id by the
 * isDoNotStore and isStoreEncrypted switches, and its text is read from string resources through
 * the Context. createTable creates both tables and seeds them when a context is given. recreate
 * drops and rebuilds only the definitions table and reseeds it depending on the language checks in
 * SupportedLanguageTable.
 */
package la.droid.lib.zapper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.droid.lib.StringIds2;
import la.droid.lib.zapper.constant.PickerOptionEnum;

public class QuestionDataDefTable 
{
	/**
	 *  Columns in the table
	 */
	public static final String[] columns = {"QuestionId", "QuestionText", "DoNotStore", "StoreEncrypted", "DataTypeId", "PickerListId"};

	/**
	 * Questions array
	 */
	private static final QuestionDef[] questions = 
	{
		new QuestionDef(1, StringIds2.questionLabel1, 6, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(2, StringIds2.questionLabel2, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(3, StringIds2.questionLabel3, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(4, StringIds2.questionLabel4, 2, PickerOptionEnum.TITLE.getValue()),
		new QuestionDef(5, StringIds2.questionLabel5, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(6, StringIds2.questionLabel6, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(7, StringIds2.questionLabel7, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(8, StringIds2.questionLabel8, 7, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(9, StringIds2.questionLabel9, 2, PickerOptionEnum.GENDER.getValue()),
		new QuestionDef(10, StringIds2.questionLabel10, 5, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(11, StringIds2.questionLabel11, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(12, StringIds2.questionLabel12, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(13, StringIds2.questionLabel13, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(14, StringIds2.questionLabel14, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(15, StringIds2.questionLabel15, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(16, StringIds2.questionLabel16, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(17, StringIds2.questionLabel17, 2, PickerOptionEnum.COUNTRY.getValue()),
		new QuestionDef(18, StringIds2.questionLabel18, 2, PickerOptionEnum.CARD_INSTITUTION.getValue()),
		new QuestionDef(19, StringIds2.questionLabel19, 3, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(20, StringIds2.questionLabel20, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(21, StringIds2.questionLabel21, 3, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(22, StringIds2.questionLabel22, 2, PickerOptionEnum.MONTHS.getValue()),
		new QuestionDef(23, StringIds2.questionLabel23, 2, PickerOptionEnum.START_YEAR.getValue()),
		new QuestionDef(24, StringIds2.questionLabel24, 2, PickerOptionEnum.MONTHS.getValue()),
		new QuestionDef(25, StringIds2.questionLabel25, 2, PickerOptionEnum.EXPIRY_YEAR.getValue()),
		new QuestionDef(26, StringIds2.questionLabel26, 3, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(27, StringIds2.questionLabel27, 8, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(28, StringIds2.questionLabel28, 8, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(29, StringIds2.questionLabel29, 8, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(30, StringIds2.questionLabel30, 2, PickerOptionEnum.CARD_TYPE.getValue()),
		new QuestionDef(31, StringIds2.questionLabel31, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(32, StringIds2.questionLabel32, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(33, StringIds2.questionLabel33, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(34, StringIds2.questionLabel34, 3, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(35, StringIds2.questionLabel35, 1, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(36, StringIds2.sharedQuestionLabel, 10, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(37, StringIds2.sharedQuestionLabel, 10, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(38, StringIds2.sharedQuestionLabel, 10, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(39, StringIds2.sharedQuestionLabel, 10, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(40, StringIds2.sharedQuestionLabel, 13, PickerOptionEnum.TIPS.getValue()),
		new QuestionDef(41, StringIds2.sharedQuestionLabel, 11, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(42, StringIds2.sharedQuestionLabel, 12, PickerOptionEnum.NONE.getValue()),
		new QuestionDef(43, StringIds2.sharedQuestionLabel, 10, PickerOptionEnum.NONE.getValue())
	};

	/**
	 * Identify if a question must be stored in the device
	 * @param questionId - ID of the question
	 * @return value indicating if the questions must be stored or not
	 */
	private static int isDoNotStore(int questionId)
	{
		boolean doNotStore = false;

		// Ids 27 to 29, 31 and 33 to 43 are flagged as not to be stored; for example id 36 returns
		// 1, while ids 30 and 32 fall to the default and return 0.
		switch (questionId) {
			case 31:
			case 34:
			case 33:
			case 35:
			case 27:
			case 28:
			case 29:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
				doNotStore = true;
				break;
			default:
				break;
		}

		// The flag is returned as 1 or 0 so it can go straight into the integer DoNotStore column.
		return (doNotStore) ? 1 : 0;
	}

	/**
	 * Identify if the information of the question must be encrypted before storing
	 * @param questionId - ID of the question
	 * @return value indicating if the questions must be encrypted before store
	 */
	private static int isStoreEncrypted(int questionId)
	{
		boolean isEncrypted = false;

		// Only ids 19 and 26 are marked for encrypted storage; every other id, including ids the
		// array does not define, yields 0.
		switch (questionId) {
			case 19:
				case 26:
				isEncrypted = true;
				break;
			default:
				break;
		}

		return (isEncrypted) ? 1 : 0;
	}

	/**
	 * Create the QuestionData table
	 * 
	 * @param database - Open database connection
	 * @param context - Application context
	 */
	public static void createTable(SQLiteDatabase database, Context context)
	{
		StringBuilder createTable = new StringBuilder();
		createTable.append("create table tb_QuestionDataDef ");
		createTable.append("(");
		createTable.append("QuestionId integer not null, ");
		createTable.append("QuestionText text not null, ");
		createTable.append("DoNotStore integer not null, ");
		createTable.append("StoreEncrypted integer not null, ");
		createTable.append("DataTypeId integer not null, ");
		// PickerListId is the only nullable column; it stays NULL for questions whose picker id is
		// not written by insertQuestions.
		createTable.append("PickerListId integer, ");
		// Because QuestionId is unique with ON CONFLICT REPLACE, running insertQuestions again
		// over an existing table overwrites the row for each id instead of adding duplicates.
		createTable.append("UNIQUE(QuestionId) ON CONFLICT REPLACE");
		createTable.append(");");
		database.execSQL(createTable.toString());
		
		// Create table for ExceptionData
		StringBuilder exceptionTable = new StringBuilder();
		// tb_ExceptionData holds a condition string and a message per question id. It has no
		// unique rule, so each call to insertExceptionData adds another row.
		exceptionTable.append("create table tb_ExceptionData ");
		exceptionTable.append("(");
		exceptionTable.append("QuestionId integer not null, ");
		exceptionTable.append("Condition text not null, ");
		exceptionTable.append("Message text not null");
		exceptionTable.append(");");

		database.execSQL(exceptionTable.toString());

		// Without a context the string resources cannot be read, so both tables are left empty;
		// they can be filled later through insertQuestions and insertExceptionData.
		if (context != null)
		{
			// Insert the questions in the database
			insertQuestions(database, context);
			
			// Insert the data of ExceptionData
			insertExceptionData(database, context);
		}
	}
	
	/**
	 * Insert the questions in the table
	 * @param database - Open database connection
	 * @param context - Application context
	 */
	public static void insertQuestions(SQLiteDatabase database, Context context)
	{
		// Walks the 43 static definitions in array order and inserts one row for each.
		for (int i=0; i<questions.length; i++)
		{
			ContentValues content = new ContentValues();
			int qId = questions[i].id;

			content.put("QuestionId", qId);
			// Colons are stripped from the resource text, so a label such as "Name:" is stored as
			// "Name".
			content.put("QuestionText", context.getString(questions[i].textId).replace(":", ""));
			// The storage flags come from the id switches, so changing which questions are stored
			// or encrypted means editing those methods, not the array.
			content.put("DoNotStore", isDoNotStore(qId));
			content.put("StoreEncrypted", isStoreEncrypted(qId));
			content.put("DataTypeId", questions[i].dataTypeId);
			
			int pickerList = questions[i].pickerListId;

			// Only positive picker ids are written; a value of zero or less leaves the column
			// NULL.
			if (pickerList > 0)
				content.put("PickerListId", pickerList);

			database.insert("tb_QuestionDataDef", null, content);
		}
	}

	/**
	 * Insert the data for the table ExceptionData
	 * 
	 * @param database - Open database
	 * @param context - Application context
	 */
	public static void insertExceptionData(SQLiteDatabase database, Context context)
	{
		ContentValues content = new ContentValues();

		content.put("QuestionId", 1);
		content.put("Condition", "^([\\w\\.\\-]+)@([\\w\\-]+)((\\.(\\w){2,4})+)$");
		// The message is resolved at insert time, so the stored text is in the language active
		// when the row was written.
		content.put("Message", context.getString(StringIds2.invalidEmailMessage));
		
		database.insert("tb_ExceptionData", null, content);
	}

	/**
	 * Recreate the Question Data table
	 * 
	 * @param database
	 * @param context
	 */
	public static void recreate(SQLiteDatabase database, Context context)
	{
		StringBuilder dropTable = new StringBuilder();
		// Dropping with "if exists" lets recreate run whether or not the table is present.
		// tb_ExceptionData is not touched, so its rows remain.
		dropTable.append("drop table if exists tb_QuestionDataDef");
		database.execSQL(dropTable.toString());
		
		StringBuilder createTable = new StringBuilder();
		// The statement repeats the definition from createTable; both versions need the same
		// columns because insertQuestions writes the same set of values into either one.
		createTable.append("create table tb_QuestionDataDef ");
		createTable.append("(");
		createTable.append("QuestionId integer not null, ");
		createTable.append("QuestionText text not null, ");
		createTable.append("DoNotStore integer not null, ");
		createTable.append("StoreEncrypted integer not null, ");
		createTable.append("DataTypeId integer not null, ");
		createTable.append("PickerListId integer, ");
		createTable.append("UNIQUE(QuestionId) ON CONFLICT REPLACE");
		createTable.append(");");
		database.execSQL(createTable.toString());
		
		// Questions are reinserted when language support is enabled or when the current culture is
		// not one of the supported languages, so the table is left empty only when the feature is
		// off and the culture is supported. The context must be non-null here because isEnabled
		// reads a string from it.
		if (SupportedLanguageTable.isEnabled(context) || !SupportedLanguageTable.isSupportedCulture(context))
			insertQuestions(database, context);
	}
}
