/*
 * Holds the SQLite schema for question groups, each with an id and a name. Id is not a primary
 * key, so duplicate ids are accepted.
 */
package la.droid.qr.priva.zapper.database;

import android.database.sqlite.SQLiteDatabase;

public class QuestionGroupTable {

	// Database table
	public static final String TABLE_QUESTIONGROUP = "tb_QuestionGroup";

	// Columnas
	public static final String COLUMN_ID = "Id";
	public static final String COLUMN_NAME = "Name";

	// Database creation SQL statement
	private static final String DATABASE_CREATE = "create table " + TABLE_QUESTIONGROUP
			+ "(" + COLUMN_ID + " integer not null, "
					+ COLUMN_NAME + " text not null" +");";

	/**
	 * Crear las tablas iniciales
	 * @param database
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Does nothing, so upgrades leave this table as it is.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

}
