package app.droid.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's short URLs. Its one table, "shorturl", holds a row per shortened link: fecha
 * (seconds), titulo and url (URL-encoded), codigo (the short code), clave (the edit key) and star
 * (1 when starred). Rows with an empty titulo are the untitled links made for a code image.
 */
public class UrlDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "shorturl";
	private static final int DATABASE_VERSION = 1;

	public UrlDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shorturl (" +
				"fecha INTEGER, " +
				"titulo TEXT, " +
				"codigo TEXT, " +
				"clave TEXT, " +
				"url TEXT, " +
				"star INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
