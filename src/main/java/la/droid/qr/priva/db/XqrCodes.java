/*
 * Stores XQR codes in a local SQLite table so a stored code can be looked up again by its content.
 * addXqrCode writes one row from an Xqr, and getXqrCodeIfExists reads back the code column of the
 * first row whose content matches. Each call opens its own helper and database and closes them
 * after use. Both methods are static synchronized, so calls through this class run one at a time.
 * Xqr holds the row values; its public constructor stamps the time and shortens and URL-encodes
 * the preview before storing.
 */
package la.droid.qr.priva.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * <p>
 * Local storage for encrypted (XQR) codes.
 * </p>
 */
public class XqrCodes extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; a higher value than the one on the device leads to onUpgrade,
     * which is empty, so the existing table and rows are kept unchanged.
     */
    private static final int DATABASE_VERSION = 530;
    private static final String DATABASE_NAME = "XqrCodes";

    public static final String DICTIONARY_TABLE_NAME = "xqr";
    /**
     * No primary key or unique constraint, so the same content can be inserted many times; date
     * holds seconds, not milliseconds.
     */
    private static final String DICTIONARY_TABLE_CREATE =
                "CREATE TABLE " + DICTIONARY_TABLE_NAME + " (" +
                "code TEXT, " +
                "date INTEGER, " +
                "password TEXT, " +
                "content TEXT, " +
                "preview TEXT" +
                ");";

    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_PREVIEW = "preview";

    public XqrCodes(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(DICTIONARY_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase bdd, int versionPrevia, int versionNueva) {
    }

    /**
     * Any exception while opening or inserting is swallowed, so the caller gets no sign of whether
     * the row was written.
     */
    public static synchronized void addXqrCode(Context context, Xqr xqr) {

        try {
            XqrCodes xqrCodes = new XqrCodes(context);

            SQLiteDatabase bdd = xqrCodes.getWritableDatabase();

            // Values are bound through the ? placeholders in column order; the raw fields are
            // written, so preview is stored in its URL-encoded form and content as given.
            bdd.execSQL("INSERT INTO " + DICTIONARY_TABLE_NAME +
                    " ( " + COLUMN_CODE +
                    ", " + COLUMN_DATE +
                    ", " + COLUMN_PASSWORD +
                    ", " + COLUMN_CONTENT +
                    ", " + COLUMN_PREVIEW +
                    " ) VALUES (?, ?, ?, ?, ?);",
                    new Object[]{xqr.code, xqr.date, xqr.password, xqr.content, xqr.preview});

            bdd.close();
            xqrCodes.close();

        } catch (Exception e) {
        }
    }

    /**
     * Returns the code of the first matching row, or null when nothing matches, the cursor is null
     * or an exception occurs. Matching uses SQLite LIKE, so ASCII case is ignored and % or _ in
     * content act as wildcards.
     */
    public static synchronized String getXqrCodeIfExists(Context context, String content) {

        String code = null;
        XqrCodes xqrCodes = null;
        SQLiteDatabase bdd = null;

        try {

            xqrCodes = new XqrCodes(context);

            bdd = xqrCodes.getReadableDatabase();

            // With no sort order, which of several matching rows comes first is up to SQLite.
            Cursor cursor = bdd.query(DICTIONARY_TABLE_NAME,   // The table to query
                    new String[]{COLUMN_CODE},   // The columns to return
                    COLUMN_CONTENT + " LIKE ?", // The columns for the WHERE clause
                    new String[]{content},   // The values for the WHERE clause
                    null,   // don't group the rows
                    null,   // don't filter by row groups
                    null    // The sort order
            );

            // A null cursor skips this block and reaches the second close below.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    code = cursor.getString(cursor.getColumnIndex(COLUMN_CODE));
                }

                bdd.close();
                xqrCodes.close();

                cursor.close();
                return code;
            }

        } catch (Exception e) {
            // Returns whatever code was read before the failure, usually null.
            return code;
        }

        try {
            bdd.close();
            xqrCodes.close();
        } catch (Exception e)
        {

        }

        return code;
    }

    /**
     * Holds one row; content and preview are private and only read back URL-decoded through the
     * getters.
     */
    public static class Xqr
    {
        /**
         * Longer previews become their first 15 characters plus "...", exactly 18 characters; a
         * 20-character preview ends as 15 + 3 = 18.
         */
        private static final int MAX_PREVIEW = 18;

        public String code;
        public int date;
        public String password;
        private String content;
        private String preview;

        public Xqr(String code, String password, String content, String preview) {

            // Stamps the current Unix time in seconds, cast to int.
            this(code, (int) (System.currentTimeMillis() / 1000), password, content, preview);

            // Needs a non-null preview, or length() throws before any encoding.
            if (this.preview.length() > MAX_PREVIEW)
                this.preview = preview.substring(0, 15) + "...";

            try {
                // URL-encoding turns, for example, a space into "+"; if encoding fails, the
                // shortened plain text stays.
                this.preview = URLEncoder.encode(this.preview, "UTF-8");
            } catch (Exception e) {
                // just in case...
            }
        }

        /**
         * Stores values as given, without the time stamp, shortening or encoding.
         */
        private Xqr(String code, int date, String password, String content, String preview) {
            this.code = code;
            this.date = date;
            this.password = password;
            this.content = content;
            this.preview = preview;
        }

        /**
         * URL-decodes content, so "+" turns into a space and %XX escapes are expanded.
         */
        public String getContent() {
            return decode(this.content);
        }

        public String getPreview() {
            return decode(this.preview);
        }

        /**
         * Null input gives "", and a decoding failure such as a malformed % escape also gives "".
         */
        private String decode(final String toDecode) {
            String decoded = "";

            try {
                decoded = toDecode == null ? "" : URLDecoder.decode(toDecode, "UTF-8");
            } catch (Exception e) {
                // just in case...
            }

            return decoded;
        }

    }

}
