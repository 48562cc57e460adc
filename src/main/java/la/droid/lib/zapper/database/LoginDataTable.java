/*
 * Creates the empty tb_LoginData table of merchant-site credentials with one SQL statement; the
 * public columns array lists Password before Username, the reverse of the created column order, so
 * reads by column index must follow the array rather than the create statement.
 */
package la.droid.lib.zapper.database;

import android.database.sqlite.SQLiteDatabase;

public class LoginDataTable 
{
	/**
	 *  Columns in the table
	 */
	public static final String[] columns = {"MerchantId","MerchantSiteId","Password","Username"};
	
	/**
	 * Create the table 
	 * @param database - Open database connection
	 */
	public static void createTable(SQLiteDatabase database)
	{
		StringBuilder createTable = new StringBuilder();
		createTable.append("create table tb_LoginData");
		createTable.append("(");
		createTable.append("MerchantId integer not null, ");
		createTable.append("MerchantSiteId integer not null, ");
		createTable.append("Username text not null,");
		createTable.append("Password text not null");
		createTable.append(");");
		
		database.execSQL(createTable.toString());
	}
}
