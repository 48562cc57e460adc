/*
 * Keeps a local copy of restaurant order history in tb_RestaurantHistory and reads it back as
 * RestaurantHistoryItem objects. saveAll writes each RestaurantOrderHistoryItem field to its own
 * column. loadAll and search read rows back by position in the columns array and wrap each rebuilt
 * order in a RestaurantHistoryItem, so the column order, the insert keys and the constructor
 * arguments must stay in step. loadAll, search, deleteForMerchant and loadMerchantIds catch and
 * log any exception instead of throwing, and createTable wipes any earlier table first.
 */
package la.droid.lib.zapper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.RestaurantHistoryItem;
import la.droid.lib.zapper.remote.objects.RestaurantOrderHistoryItem;

public class RestaurantHistoryTable
{
	/**
	 * Single-column projection used by the distinct query in loadMerchantIds.
	 */
	private static final String[] merchantSiteColumn = { "MerchantSiteId" };

	/**
	 *  Columns in the table
	 */
	public static final String[] columns = { "OrderDate", "Id", "ExternalOrderId", "reference",
											 "CurrencyId", "MerchantId", "MerchantSiteId",
											 "MerchantSiteName", "Amount", "DynamicFields", "Status" };
	
	/**
	 * Create the table 
	 * @param database - Open database connection
	 */
	public static void createTable(SQLiteDatabase database)
	{
		StringBuilder createTable = new StringBuilder();
		
		// The table is dropped before it is created, so calling createTable on an existing
		// database discards all saved history.
		createTable.append("DROP TABLE IF EXISTS tb_RestaurantHistory");
		database.execSQL(createTable.toString());

		// Clearing the builder lets the same instance hold the create statement after the drop has
		// run.
		createTable.setLength(0);

		createTable.append("CREATE TABLE tb_RestaurantHistory");
		createTable.append(" (");
		createTable.append("OrderDate TEXT, ");
		createTable.append("Id INTEGER, ");
		createTable.append("ExternalOrderId INTEGER, ");
		createTable.append("reference TEXT, ");
		createTable.append("CurrencyId INTEGER, ");
		createTable.append("MerchantId INTEGER, ");
		createTable.append("MerchantSiteId INTEGER, ");
		createTable.append("MerchantSiteName TEXT, ");
		createTable.append("Amount REAL, ");
		createTable.append("DynamicFields TEXT, ");
		createTable.append("Status INTEGER, ");
		// The four ids together form the unique key, and there is no ON CONFLICT clause. An order
		// whose Id, ExternalOrderId, MerchantId and MerchantSiteId all match an existing row is
		// rejected rather than replacing that row.
		createTable.append("CONSTRAINT uc_Ids UNIQUE (Id, ExternalOrderId, MerchantId, MerchantSiteId)");
		createTable.append(");");

		database.execSQL(createTable.toString());
	}

	/**
	 * Delete all entries in the table
	 * @param database - Opened database
	 */
	public static void deleteAll(SQLiteDatabase database)
	{
		// Removes every row but keeps the table and its schema, unlike createTable, which drops
		// the table.
		database.execSQL("DELETE FROM tb_RestaurantHistory");
	}

	/**
	 * Save the list of restaurant order history to the database
	 * @param database - Opened database
	 * @param orders - List of orders to save
	 */
	public static void saveAll(SQLiteDatabase database, List<RestaurantOrderHistoryItem> orders)
	{
		// The orders list itself must not be null; null entries inside it are skipped.
		for (RestaurantOrderHistoryItem item: orders)
		{
            if (item != null)
            {
                CommonUtil.logMessage("HISTORY",  "Adding TranId [" + item.getId() + "] to the DB");

                ContentValues content = new ContentValues();
                content.put("OrderDate", item.getOrderDate());
                content.put("Id", item.getId());
                content.put("ExternalOrderId", item.getExternalOrderId());
                content.put("reference", item.getReference());
                content.put("CurrencyId", item.getCurrencyId());
                content.put("MerchantId", item.getMerchantId());
                content.put("MerchantSiteId", item.getMerchantSiteId());
                content.put("MerchantSiteName", item.getMerchantSiteName());
                content.put("Amount", item.getAmount());
                content.put("DynamicFields", item.getDynamicFields());
                content.put("Status", item.getStatus());

                // SQLiteDatabase.insert returns -1 instead of throwing when the unique key
                // clashes, so a repeated order keeps its stored values and only a log line records
                // the clash.
                long inserted = database.insert("tb_RestaurantHistory", null, content);

                if (inserted == -1)
                    CommonUtil.logMessage("HISTORY", "Error while trying to load item [" + item.getId() + "] into DB.  Try to update it?");
            }
		}
	}

	/**
	 * Load all existing restaurant history items
	 * @param database - Opened database
	 * @return List of restaurant order items
	 */
	public static List<RestaurantHistoryItem> loadAll(SQLiteDatabase database)
	{
		List<RestaurantHistoryItem> result = new ArrayList<RestaurantHistoryItem>();

		try
		{
			// No selection or ordering is given, so every row is returned in whatever order SQLite
			// produces.
			Cursor cursor = database.query("tb_RestaurantHistory", columns, null, null, null, null, null);
			cursor.moveToFirst();

			while (!cursor.isAfterLast())
			{
				int index = 0;

				// Java evaluates arguments left to right, so index runs from 0 to 10 across the
				// eleven names in columns: OrderDate is read at 0, Amount at 8 as a double, and
				// Status at 10 as an int.
				RestaurantOrderHistoryItem item = new RestaurantOrderHistoryItem(cursor.getString(index++), cursor.getInt(index++),
						cursor.getInt(index++), cursor.getString(index++),
						cursor.getInt(index++), cursor.getInt(index++),
						cursor.getInt(index++), cursor.getString(index++),
						cursor.getDouble(index++),
						cursor.getString(index++), cursor.getInt(index++));

				// Create the object and add it to the list
				result.add(new RestaurantHistoryItem(item));
				cursor.moveToNext();
			}

			cursor.close();
		}
		catch (Exception ex)
		{
			// On a failure the list still holds the rows read before the error, and the error is
			// only logged.
			CommonUtil.logError(RestaurantHistoryTable.class.getSimpleName(),
								"Exception occurred while trying to retrieve the history!", ex);
		}

		return result;
	}

	/**
	 * Search the restaurant history by reference, amount or merchant site name
	 * @param database - Opened database
	 * @param text - Text to look for
	 * @return List of restaurant order history matching the given criteria
	 */
	public static List<RestaurantHistoryItem> search(SQLiteDatabase database, String text)
	{
		List<RestaurantHistoryItem> result = new ArrayList<RestaurantHistoryItem>();

		try
		{
			StringBuilder whereClause = new StringBuilder();
			whereClause.append("reference like ? OR ");
			whereClause.append("Amount like ? OR ");
			whereClause.append("MerchantSiteName like ?");

			// The text is wrapped in % on both sides and bound to all three LIKE tests. For "12",
			// a reference "A123", an amount of 12.5 or a site name containing "12" all match; a %
			// or _ inside the text acts as a wildcard, and a null text becomes "%null%".
			String pattern = "%" + text + "%";
			String[] whereArgs = { pattern, pattern, pattern };

			Cursor cursor = database.query("tb_RestaurantHistory", columns, whereClause.toString(), whereArgs, null, null, null);
			cursor.moveToFirst();

			while (!cursor.isAfterLast())
			{
				int index = 0;

				RestaurantOrderHistoryItem item = new RestaurantOrderHistoryItem(cursor.getString(index++), cursor.getInt(index++),
						cursor.getInt(index++), cursor.getString(index++),
						cursor.getInt(index++), cursor.getInt(index++),
						cursor.getInt(index++), cursor.getString(index++),
						cursor.getDouble(index++),
						cursor.getString(index++), cursor.getInt(index++));

				result.add(new RestaurantHistoryItem(item));
				cursor.moveToNext();
			}

			cursor.close();
		}
		catch (Exception ex)
		{
			CommonUtil.logError(RestaurantHistoryTable.class.getSimpleName(),
								"Exception occurred while trying to retrieve the history with search [" + text + "]!", ex);
		}

		return result;
	}

	/**
	 * Delete all restaurant notifications for a specific merchant site id
	 * @param database - Opened database
	 * @param merchantSiteId - ID of the merchant site to delete
	 */
	public static void deleteForMerchant(SQLiteDatabase database, int merchantSiteId)
	{
		try
		{
			// The id is an int, so it is concatenated straight into the where clause. The returned
			// count is only logged, and zero means the merchant had no rows.
			int count = database.delete("tb_RestaurantHistory",
										"MerchantSiteId = " + merchantSiteId, null);

			CommonUtil.logMessage("HISTORY", "Deleted [" + count + "] restaurant notifications from merchant [" + merchantSiteId + "]");
		}
		catch (Exception ex)
		{
			CommonUtil.logError(RestaurantHistoryTable.class.getSimpleName(),
								"Exception occurred while trying to remove restaurant notifications for merchant [" + merchantSiteId + "]!", ex);
		}
	}

	/**
	 * Load all the existing merchant site ids in the table
	 * @param database - Opened database
	 * @return List of existing merchant ids
	 */
	public static List<String> loadMerchantIds(SQLiteDatabase database)
	{
		List<String> result = new ArrayList<String>();

		try
		{
			// The first argument requests DISTINCT, so each merchant site id appears once; for
			// example, rows with site ids 5, 5 and 7 give "5" and "7".
			Cursor cursor = database.query(true, "tb_RestaurantHistory",
										   merchantSiteColumn, null, null, null, null, null, null);
			cursor.moveToFirst();

			while (!cursor.isAfterLast())
			{
				// Each id is read as an integer and returned as its decimal string.
				result.add(String.valueOf(cursor.getInt(0)));
				cursor.moveToNext();
			}

			cursor.close();
		}
		catch (Exception ex)
		{
			CommonUtil.logError(RestaurantHistoryTable.class.getSimpleName(),
								"Exception occurred while trying to retrieve all existing merchant IDs in the restaurant history!", ex);
		}

		return result;
	}
}
