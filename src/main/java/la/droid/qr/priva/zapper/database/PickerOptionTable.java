/*
 * Holds the SQLite schema for dropdown options, each row holding an option id, the list it belongs
 * to and its text. ZapperDataSource fills it in bulk through INSERT_SQL inside a transaction and
 * reads it back ordered by list and then option id.
 */
package la.droid.qr.priva.zapper.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Opciones de listas desplegables de la base de datos.
 */
public class PickerOptionTable {

	// Database table
	public static final String TABLE_PICKEROPTION = "tb_PickerOption";

	// Columnas
	public static final String COLUMN_ID = "Id";
	public static final String COLUMN_PICKER_LIST_ID = "PickerListId";
	public static final String COLUMN_VALUE = "PickerValue";

	/**
	 * Index order is 0 for the id, 1 for the list id and 2 for the value, which the cursor readers
	 * rely on.
	 */
	public static final String[] ALL_COLUMNS = {COLUMN_ID, COLUMN_PICKER_LIST_ID, COLUMN_VALUE};

	// Database creation SQL statement
	private static final String DATABASE_CREATE = "create table " + TABLE_PICKEROPTION
			+ "(" + COLUMN_ID + " int not null, "
					+ COLUMN_PICKER_LIST_ID + " int  not null, "
					+ COLUMN_VALUE + " text not null" +");";

	public static final String INSERT_SQL = "insert into " + TABLE_PICKEROPTION + " (" + COLUMN_ID + ", " + COLUMN_PICKER_LIST_ID + ", " + COLUMN_VALUE + ") values (?, ? ,?)";
	
	/**
	 * Crear las tablas iniciales
	 * @param database
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

}
