package la.droid.qr.priva.zapper.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Respuestas a las preguntas de la base de datos.
 */
public class QuestionAnswerTable {

	// Database table
	public static final String TABLE_QUESTION_ANSWER = "tb_QuestionAnswer";

	// Columnas
	public static final String COLUMN_QUESTION_ID = "QuestionId";
	/**
	 * Question ids have no unique constraint, so one question may have several answer rows.
	 */
	public static final String COLUMN_ANSWER = "Answer";

	// Database creation SQL statement
	private static final String DATABASE_CREATE = "create table " + TABLE_QUESTION_ANSWER
			+ "(" + COLUMN_QUESTION_ID + " integer not null, "
					+ COLUMN_ANSWER + " text not null" +");";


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
