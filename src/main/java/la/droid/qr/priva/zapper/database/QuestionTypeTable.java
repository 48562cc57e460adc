package la.droid.qr.priva.zapper.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Tipos de pregunta de la base de datos.
 */
public class QuestionTypeTable {

	// Database table
	public static final String TABLE_QUESTIONTYPE =  "tb_QuestionType";

	// Columnas
	public static final String COLUMN_ID = "Id";
	/**
	 * Ids have no unique constraint.
	 */
	public static final String COLUMN_NAME = "Name";

	// Database creation SQL statement
	private static final String DATABASE_CREATE = "create table " + TABLE_QUESTIONTYPE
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
	 * Nothing runs on upgrade, so the table keeps its version 1 layout.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

}
