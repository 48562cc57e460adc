/*
 * Creates the empty tb_QuestionAnswer table, which pairs a question id with answer text; no key or
 * unique rule is declared, so one question id can hold several answers.
 */
package la.droid.lib.zapper.database;

import android.database.sqlite.SQLiteDatabase;

public class QuestionAnswerTable 
{
	/**
	 * Create the table 
	 * @param database - Open database connection
	 */
	public static void createTable(SQLiteDatabase database)
	{
		StringBuilder createTable = new StringBuilder();
		createTable.append("create table tb_QuestionAnswer(");
		createTable.append("QuestionId integer not null, ");
		createTable.append("Answer text not null");
		createTable.append(");");

		database.execSQL(createTable.toString());
	}
}
