/*
 * Creates the empty tb_Question table with id, text, GroupId and Question columns; no keys or
 * unique rules are declared, so repeated ids are not rejected by the database.
 */
package la.droid.lib.zapper.database;

import android.database.sqlite.SQLiteDatabase;

public class QuestionTable 
{
	/**
	 * Create the table 
	 * @param database - Open database connection
	 */
	public static void createTable(SQLiteDatabase database)
	{
		StringBuilder createTable = new StringBuilder();
		createTable.append("create table tb_Question(");
		createTable.append("Id integer not null, ");
		createTable.append("Text text not null, ");
		createTable.append("GroupId int not null,");
		createTable.append("Question int not null");
		createTable.append(");");
		
		database.execSQL(createTable.toString());
	}
}
