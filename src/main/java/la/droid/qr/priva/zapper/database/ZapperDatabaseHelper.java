/*
 * Opens the SQLite file zapper.db at schema version 2 and builds its tables. A fresh install runs
 * onCreate, which creates the version 1 tables and then the merchant table. An existing version 1
 * file runs onUpgrade, which adds only the merchant table.
 */
package la.droid.qr.priva.zapper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Ayuda a hacer mas facil y version de la base de datos
 */
public class ZapperDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the old number on the next
	 * open.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "zapper.db";

	public ZapperDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.e("ZapperDatabaseHelper", "onCreate");
		createVersion1(database);
		createVersion2(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("ZapperDatabaseHelper", "onUpgrade " + oldVersion + "->" + newVersion);
		// A version 1 file already holds the other six tables, so only the merchant table is
		// missing.
		if (oldVersion < 2) {
			MerchantDataTable.onCreate(db);
		}
	}
	
	/**
	 * Create tables for version 1
	 * @param database instance.
	 */
	private void createVersion1(SQLiteDatabase database) {
		QuestionTable.onCreate(database);
		QuestionTypeTable.onCreate(database);
		QuestionGroupTable.onCreate(database);
		PickerOptionTable.onCreate(database);

		QuestionAnswerTable.onCreate(database);
		LoginDataTable.onCreate(database);
	}
	
	/**
	 * Create tables for version 2
	 * @param database instance.
	 */
	private void createVersion2(SQLiteDatabase database) {
		MerchantDataTable.onCreate(database);
	}

}
