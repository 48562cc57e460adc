/*
 * Creates the empty tb_QuestionGroup table of id and name pairs; Id has no primary key or unique
 * rule, so duplicate ids are accepted.
 */
package la.droid.lib.zapper.database;

import android.database.sqlite.SQLiteDatabase;

public class QuestionGroupTable 
{
	/**
	 * Create the table 
	 * @param database - Open database connection
	 */
	public static void createTable(SQLiteDatabase database)
	{
		StringBuilder createTable = new StringBuilder();
		createTable.append("create table tb_QuestionGroup(");
		createTable.append("Id integer not null, ");
		createTable.append("Name text not null");
		createTable.append(");");
		
		database.execSQL(createTable.toString());
	}
}
