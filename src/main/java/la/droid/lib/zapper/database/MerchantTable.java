/*
 * Builds tb_MerchantData in two steps: createTable makes the table without a currency column, and
 * addCurrencyColumn adds MerchantCurrency afterwards. The public columns array names
 * MerchantCurrency, so it only matches the table once both methods have run.
 */
package la.droid.lib.zapper.database;

import android.database.sqlite.SQLiteDatabase;

public class MerchantTable 
{	
	/**
	 *  Columns in the table
	 */
	public static final String[] columns = {"MerchantId","MerchantSiteId","MerchantSiteName","MerchantSiteImage","MerchantCurrency"};
	
	/**
	 * Create the table 
	 * @param database - Open database connection
	 */
	public static void createTable(SQLiteDatabase database)
	{
		StringBuilder createTable = new StringBuilder();
		createTable.append("create table tb_MerchantData ");
		createTable.append("(");
		createTable.append("MerchantId integer not null, ");
		createTable.append("MerchantSiteId integer not null, ");
		createTable.append("MerchantSiteName text not null,");
		createTable.append("MerchantSiteImage text, ");
		// A second row with the same MerchantId and MerchantSiteId pair replaces the stored row
		// instead of failing, so saving a site again acts as an update.
		createTable.append("UNIQUE(MerchantId, MerchantSiteId) ON CONFLICT REPLACE");
		createTable.append(");");
		
		database.execSQL(createTable.toString());
	}
	
	/**
	 * Add the MerchantCurrency column to the table
	 * 
	 * @param database - Open database connection
	 */
	public static void addCurrencyColumn(SQLiteDatabase database)
	{
		StringBuilder createTable = new StringBuilder();
		
		createTable.append("ALTER TABLE tb_MerchantData ");
		createTable.append("ADD COLUMN MerchantCurrency integer;");
		
		database.execSQL(createTable.toString());
	}
}
