package la.droid.qr.priva.zapper.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Preguntas de la base de datos.
 */
public class QuestionTable {

	// Database table
	public static final String TABLE_QUESTION = "tb_Question";

	// Columnas
	public static final String COLUMN_ID = "Id";
	public static final String COLUMN_TEXT = "Text";
	public static final String COLUMN_GROUP_ID = "GroupId";
	/**
	 * The column holding the type id is named "Question", not "TypeId"; queries must use this
	 * constant.
	 */
	public static final String COLUMN_TYPE_ID = "Question";

	// Database creation SQL statement
	private static final String DATABASE_CREATE = "create table " + TABLE_QUESTION
			+ "(" + COLUMN_ID + " integer not null, "
					+ COLUMN_TEXT + " text not null, "
					+ COLUMN_GROUP_ID + " int not null,"
					+ COLUMN_TYPE_ID + " int not null" +");";

	/**
	 * Crear las tablas iniciales
	 * @param database
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Nothing runs on upgrade, so the table keeps its version 1 layout.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

}
