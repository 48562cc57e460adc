/*
 * Holds the SQLite schema for merchant sites: the merchant and site ids, a name, and an image file
 * that may be null. The create statement makes the id pair unique with ON CONFLICT REPLACE, so
 * inserting an existing pair overwrites the old row instead of failing.
 */
package la.droid.qr.priva.zapper.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Datos de sitios adheridos.
 */
public class MerchantDataTable {

	// Database table
	public static final String TABLE_MERCHANT_DATA = "tb_MerchantData";

	// Columnas
	public static final String COLUMN_MERCHANT_ID = "MerchantId";
	public static final String COLUMN_MERCHANT_SITE_ID = "MerchantSiteId";
	public static final String COLUMN_MERCHANT_NAME = "MerchantSiteName";
	public static final String COLUMN_MERCHANT_IMAGE = "MerchantSiteImage";

	/**
	 * This column order fixes the cursor indexes, with the name at 2 and the image at 3.
	 */
	public static final String[] ALL_COLUMNS = {COLUMN_MERCHANT_ID, COLUMN_MERCHANT_SITE_ID,  COLUMN_MERCHANT_NAME, COLUMN_MERCHANT_IMAGE};

	// Database creation SQL statement
	private static final String DATABASE_CREATE = "create table " + TABLE_MERCHANT_DATA
			+ " (" + COLUMN_MERCHANT_ID + " integer not null, "
					+ COLUMN_MERCHANT_SITE_ID + " integer not null, "
					+ COLUMN_MERCHANT_NAME + " text not null,"
					+ COLUMN_MERCHANT_IMAGE + " text, UNIQUE(" + COLUMN_MERCHANT_ID + ", " + COLUMN_MERCHANT_SITE_ID + ") ON CONFLICT REPLACE" +");";

	public static final String INSERT_SQL = "insert into " + TABLE_MERCHANT_DATA + " (" + COLUMN_MERCHANT_ID + ", "
			+ COLUMN_MERCHANT_SITE_ID + ", " + COLUMN_MERCHANT_NAME + ", " + COLUMN_MERCHANT_IMAGE + ") values (?, ?, ? ,?)";
	
	/**
	 * Crear las tablas iniciales
	 * @param database
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Discards every stored row by dropping the table and then recreating it.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_MERCHANT_DATA);
		onCreate(database);
	}

}
