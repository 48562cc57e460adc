/*
 * Stores XqrCode records in one SQLite table, opening a fresh helper for each static call and
 * closing it before returning. Each public static method is synchronized on the class, so these
 * calls run one at a time, and failures are caught and logged or dropped instead of thrown. Rows
 * are added with no star value, so they start unstarred until setStar flips the flag that
 * searchXqrCodes sorts on.
 */
package la.droid.lib.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.URLEncoder;

import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.comun.CommonUtil;

public class XqrDatabase
extends SQLiteOpenHelper {

	private static final String NAME = "XqrCodes";

	public XqrDatabase(Context context) {
		// Version 551 must match the check in onUpgrade, which adds the star column to databases
		// created below it.
		super(context, NAME, null, 551);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_QUERY = "CREATE TABLE xqr ("+
				"code TEXT, "+
				"date INTEGER, "+
				"password TEXT, "+
				"content TEXT, "+
				"preview TEXT, "+
				"star NUM DEFAULT 0);";
		db.execSQL(CREATE_QUERY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade landing exactly on 551 adds the column; a failure is logged, not thrown,
		// so opening continues.
		if(oldVersion < 551 && newVersion == 551) {
			try {
				db.execSQL("ALTER TABLE xqr " +
						"ADD COLUMN star NUM DEFAULT 0;");

			} catch(Exception e) { CommonUtil.logError(NAME, "onUpgrade: Failed adding COLUMN_STAR", e); }
		}
	}

	/**
	 * A null field is written as the text "null", because each string passes through
	 * String.valueOf, and star falls back to its column default of 0.
	 */
	public static synchronized void addXqrCode(Context context, XqrCode xqr) {
		try {
			// The report runs before the insert, so if it throws, the row is never written.
			BigDataSend.reportStatus(context, xqr.code, xqr.password, xqr.preview);

			XqrDatabase dbHelper = new XqrDatabase(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Values are bound as text the same way they used to be written into the statement
			db.execSQL("INSERT INTO xqr ( code, date, password, content, preview ) VALUES (?, ?, ?, ?, ?);",
				new Object[]{
					String.valueOf(xqr.code),
					xqr.date,
					String.valueOf(xqr.password),
					String.valueOf(xqr.content),
					String.valueOf(xqr.preview)
				});

			CommonUtil.logMessage("addXqrCode", "Prev: " + xqr.preview);

			db.close();
			dbHelper.close();
		} catch (Exception error) {
			CommonUtil.logError("addXqrCode", "", error);
		}
	}
	/**
	 * Removes every row with the given code; a null code is bound as the text "null", and any
	 * failure is silently ignored.
	 */
	public static synchronized void deleteXqrCode(Context context, String code) {
		try {
			XqrDatabase dbHelper = new XqrDatabase(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("DELETE FROM xqr WHERE code = ?", new Object[]{String.valueOf(code)});
			db.close();
			dbHelper.close();

		} catch (Exception error) {}
	}
	/**
	 * Uses the package constructor, so stored encoded content and preview reach the getters
	 * unchanged; star is true only when the stored value is exactly 1.
	 */
	private static XqrCode readXqrCode(Cursor cursor) {
		return new XqrCode(
			cursor.getString(cursor.getColumnIndex("code")),
			cursor.getInt(cursor.getColumnIndex("date")),
			cursor.getString(cursor.getColumnIndex("password")),
			cursor.getString(cursor.getColumnIndex("content")),
			cursor.getString(cursor.getColumnIndex("preview")),
			(1 == cursor.getInt(cursor.getColumnIndex("star")))
		);
	}

	/**
	 * Returns the code of the first row whose content matches the argument as a LIKE pattern, or
	 * null when nothing matches or any step throws.
	 */
	public static synchronized String getCodeByContent(Context context, String content) {
		String response = null;
		try {
			XqrDatabase dbHelper = new XqrDatabase(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			Cursor cursor = db.query("xqr", new String[]{"code"},
					"content LIKE ?",
					new String[]{String.valueOf(content)}, null, null, null);

			if(cursor == null) {
				db.close();
				dbHelper.close();
			} else {
				if(cursor.moveToFirst()) {
					response = cursor.getString(cursor.getColumnIndex("code"));
				}
				db.close();
				dbHelper.close();
				cursor.close();
			}
		} catch(Exception e) {}
		return response;
	}

	public static synchronized XqrCode[] searchXqrCodes(Context context, String querySearch) {
		try {
			XqrDatabase dbHelper = new XqrDatabase(context);
			Cursor cursor = null;
			String selection = null;
			if(querySearch != null && querySearch.length() != 0) {
				// Previews are stored URL-encoded, so the query is encoded the same way: "red car"
				// becomes "red+car". A null or empty query leaves selection null and returns all
				// rows.
				selection = "preview LIKE '%"+URLEncoder.encode(querySearch,"UTF-8")+"%'";
			}
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			// Starred rows come first, newest date first within each group.
			cursor = db.query("xqr", new String[]{
				"content", "preview", "code", "date", "password", "star"
			}, selection, null, null, null, "star desc, date desc");
			// No rows gives null, not an empty array, so callers must check for null.
			if (cursor != null && cursor.getCount() != 0) {
				XqrCode[] newSearch = new XqrCode[cursor.getCount()];
				int position = 0;

				while (cursor.moveToNext()) {
					newSearch[position] = readXqrCode(cursor);
					position++;
				}

				try {
					cursor.close();
					db.close();
					dbHelper.close();
				} catch (Exception error) {}

				return newSearch;
			}
			try {
				db.close();
				dbHelper.close();
				if (null != cursor) cursor.close();
			} catch (Exception error) {}
		} catch (Exception error) { return null; }
		return null;
	}

	/**
	 * The flag goes into the statement as 1 or 0 while the code is bound; readXqrCode turns 1 back
	 * into true.
	 */
	public static synchronized void setStar(Context context, String code, boolean star) {
		try {
			CommonUtil.logMessage(NAME, "changeStar "+star);
			XqrDatabase dbHelper = new XqrDatabase(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql = "UPDATE xqr SET star = " + (star?1:0) + " WHERE code = ?";

			CommonUtil.logMessage(NAME, "changeStar: " + sql);
			db.execSQL(sql, new Object[]{String.valueOf(code)});

			db.close();
			dbHelper.close();

		} catch (Exception error) { CommonUtil.logError(NAME, "ChangeStar", error); }
	}
}
