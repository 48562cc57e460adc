package la.droid.lib.zapper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.droid.lib.StringIds2;
import la.droid.lib.zapper.remote.objects.SupportedLanguage;

/**
 * The tb_SupportedLanguages table contains all languages supported by the application. It is
 * created based only on the string resources.
 */
public class SupportedLanguageTable 
{
	/**
	 * Cached languages
	 */
	private static List<SupportedLanguage> cachedLanguages = new ArrayList<SupportedLanguage>();
	
	/**
	 *  Columns in the table
	 */
	public static final String[] columns = {"CultureName", "Id", "Name"};

	/**
	 * Recreate the table with the languages in the sup_lang string resources
	 * @param database - Open database connection
	 * @param context - Application context
	 */
	public static void recreate(SQLiteDatabase database, Context context)
	{
		createTable(database);
		
		if (context != null)
			insertLanguages(database, context);
	}
	
	/**
	 * Create the table
	 * @param database - Open database connection
	 */
	public static void createTable(SQLiteDatabase database)
	{
		StringBuilder dropTable = new StringBuilder();
		dropTable.append("drop table if exists tb_SupportedLanguages");
		database.execSQL(dropTable.toString());
		
		StringBuilder createTable = new StringBuilder();
		createTable.append("create table tb_SupportedLanguages ");
		createTable.append("(");
		createTable.append("Id integer not null, ");
		createTable.append("CultureName text not null, ");
		// Name is declared integer, but the inserted values are strings; SQLite keeps text that
		// does not convert.
		createTable.append("Name integer not null");
		createTable.append(");");
		
		database.execSQL(createTable.toString());
	}
	
	/**
	 * Insert the languages in the table
	 * @param database - Open database connection
	 * @param context - Application context
	 */
	public static void insertLanguages(SQLiteDatabase database, Context context)
	{
		// Clears the cache first so it lists only the languages inserted in this run.
		cachedLanguages.clear();
		
		int id = 1;
		int culture = context.getResources().getIdentifier("sup_lang_culture" + 1, "string", context.getPackageName());
		int name = context.getResources().getIdentifier("sup_lang_name" + 1, "string", context.getPackageName());
		
		// Loop through all supported languages
		while (culture != 0 && name != 0)
		{
			cachedLanguages.add(new SupportedLanguage(context.getString(culture), id, context.getString(name)));

			ContentValues content = new ContentValues();
			
			content.put("Id", id);
			content.put("CultureName", context.getString(culture));
			content.put("Name", context.getString(name));
			
			database.insert("tb_SupportedLanguages", null, content);

			id++;
			culture = context.getResources().getIdentifier("sup_lang_culture" + id, "string", context.getPackageName());
			name = context.getResources().getIdentifier("sup_lang_name" + id, "string", context.getPackageName());
			
			// Skip over gaps in the numbering of the keys
			int i = 0;

			// Skips up to 21 missing culture numbers, so with 1 and 2 present and 3 to 5 missing,
			// id 6 is still found; a gap of more than 21 ends the list.
			while (culture == 0 && i <= 20)
			{
				i++;
				id++;
				culture = context.getResources().getIdentifier("sup_lang_culture" + id, "string", context.getPackageName());
				name = context.getResources().getIdentifier("sup_lang_name" + id, "string", context.getPackageName());
			}
		}
	}
	
	/**
	 * Check if the culture of the application is one of the supported languages
	 * @param context - Application context
	 * @return True if the culture is supported or false otherwise
	 */
	public static boolean isSupportedCulture(Context context)
	{
		// Load the cached languages
		if (cachedLanguages.isEmpty())
			loadCachedLanguages(context);
		
		boolean result = false;
		String culture = context.getString(StringIds2.currentCulture);
		
		for (SupportedLanguage lang: cachedLanguages)
		{
			// Hyphens are removed before a case-insensitive compare, so "en-US" matches a current
			// culture of "enus".
			if (culture.equalsIgnoreCase(lang.getCultureName().replace("-", "")))
			{
				result = true;
				break;
			}
		}
		
		return result;
	}

    /**
     * Specify if the given application support the languages options.
     *
     * @param context - The application context
     * @return True if the languages option is enabled or false otherwise.
     */
    public static boolean isEnabled(Context context)
    {
        String supportedLanguagesEnabled = context.getString(StringIds2.supportedLanguagesEnabled);

        // The feature is on for any value other than "endf", including an empty string.
        return !"endf".equals(supportedLanguagesEnabled);
    }
	
	/**
	 * Load the cached languages from the data store
	 * @param context - Application context
	 */
	private static void loadCachedLanguages(Context context)
	{
		cachedLanguages.clear();
		ZapperDataStore data = new ZapperDataStore(context);

		// Load all supported languages
		cachedLanguages = data.getSupportedLanguages();
	}
}
