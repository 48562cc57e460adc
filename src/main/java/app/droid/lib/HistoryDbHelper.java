package app.droid.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scan history database. Its one table, "historia", holds a row per scanned or created code:
 * fecha (seconds), tipo ("I" scanned, "O" created), contenido and visible (URL-encoded text),
 * bloqueado ('1' locked, '0' not), barcode (format name) and gps ("lat,lon" once a fix arrives).
 * QrdLib, HistorialTask and la.droid.lib.provider.HistoryProvider share one helper per application.
 */
public class HistoryDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "historia";
	private static final int DATABASE_VERSION = 1;

	private static HistoryDbHelper instance;
	private final Context context;

	/**
	 * The helper is bound to the application context, so a new application gets a new helper.
	 */
	public static synchronized HistoryDbHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext) {
			instance = new HistoryDbHelper(appContext);
		}
		return instance;
	}

	private HistoryDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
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
