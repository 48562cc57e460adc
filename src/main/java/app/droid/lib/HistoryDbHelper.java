package app.droid.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scan history database. Its one table, "historia", holds a row per scanned or created code:
 * fecha (seconds), tipo ("I" scanned, "O" created), contenido and visible (URL-encoded text),
 * bloqueado ('1' locked, '0' not), barcode (format name) and gps ("lat,lon" once a fix arrives).
 * QrdLib, HistorialTask and la.droid.lib.provider.HistoryProvider each take a helper of their own.
 */
public class HistoryDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "historia";
	private static final int DATABASE_VERSION = 1;

	/**
	 * A new helper on the application context for each use: every caller closes its helper and
	 * database when done, which would cut off a history load or save running at the same time on
	 * a shared one (a scan recorded while HistorialTask reads was lost).
	 */
	public static HistoryDbHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return new HistoryDbHelper(appContext);
	}

	private HistoryDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE historia (" +
				"fecha INTEGER, " +
				"tipo TEXT, " +
				"contenido TEXT, " +
				"visible TEXT, " +
				"bloqueado TEXT DEFAULT '0', " +
				"barcode TEXT, " +
				"gps TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
