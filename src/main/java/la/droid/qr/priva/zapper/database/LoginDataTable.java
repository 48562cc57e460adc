/*
 * Holds the SQLite schema for stored site logins: the table and column names, a create statement
 * that the database helper runs once, and a positional insert statement. Rows have no unique key,
 * so the same merchant and site pair can be stored twice.
 */
package la.droid.qr.priva.zapper.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Datos de login a sitios.
 */
public class LoginDataTable {

	// Database table
	public static final String TABLE_LOGIN_DATA = "tb_LoginData";

	// Columnas
	public static final String COLUMN_MERCHANT_ID = "MerchantId";
	public static final String COLUMN_MERCHANT_SITE_ID = "MerchantSiteId";
	public static final String COLUMN_USERNAME = "Username";
	public static final String COLUMN_PASSWORD = "Password";

	/**
	 * Query order puts the password at index 2 and the username at index 3, which ZapperDataSource
	 * reads by position.
	 */
	public static final String[] ALL_COLUMNS = {COLUMN_MERCHANT_ID, COLUMN_MERCHANT_SITE_ID,  COLUMN_PASSWORD, COLUMN_USERNAME};

	// Database creation SQL statement
	private static final String DATABASE_CREATE = "create table " + TABLE_LOGIN_DATA
			+ "(" + COLUMN_MERCHANT_ID + " integer not null, "
					+ COLUMN_MERCHANT_SITE_ID + " integer not null, "
					+ COLUMN_USERNAME + " text not null,"
					+ COLUMN_PASSWORD + " text not null);";

	/**
	 * Parameters bind in merchant, site, username, password order, unlike ALL_COLUMNS.
	 */
	public static final String INSERT_SQL = "insert into " + TABLE_LOGIN_DATA + " (" + COLUMN_MERCHANT_ID + ", "
			+ COLUMN_MERCHANT_SITE_ID + ", " + COLUMN_USERNAME + ", " + COLUMN_PASSWORD + ") values (?, ?, ? ,?)";
	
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
