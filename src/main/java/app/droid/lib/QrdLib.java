/*
 * Base activity and static helpers shared by the app's screens. The helpers apply the saved
 * language, route the Menu key to the Options screen, build intents inside the base package, and
 * read and write two local SQLite tables: short URLs (through UrlDbHelper) and scan history
 * (through HistoryDbHelper). Titles, URLs and history content are stored URL-encoded and decoded
 * on the way out, so every writer and reader encodes the same way. The history editors clear
 * Historial.prefHistoryValid through the static prefs, which initPrefs sets, so a screen's
 * onCreate must have run first.
 */
package app.droid.lib;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import la.droid.lib.LicenseBroadcastReceiver;
import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.HistoryItem;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.remote.tasks.HistorialTask;

/**
 * Every screen built on this class gets the same behaviour. onCreate loads the preferences and may
 * lock small screens to portrait. onResume re-applies the chosen language. The Menu key opens
 * Options, and the action bar's home item acts as Back.
 */
public class QrdLib extends SherlockActivity
{
	/* CLAVES PREFERENCIAS COMPARTIDAS */
	public static final String prefsName = QrdLibApplication.getBasePackage() + ".nombre_prefs";
	public static final String nameKey = QrdLibApplication.getBasePackage() + ".nombre";
	public static final String melrerelAliasKey = prefsName + ".melrerel_alias";
	public static final String sessionKey = prefsName + ".sesion";
	public static final String codeKey = prefsName + ".codigo";
	public static final String codeRegisteredKey = prefsName + ".codigo.registrado";
	public static final String encodingKey = prefsName + ".codificacion";
	/**
	 * languageKey holds either a bare language code or language_COUNTRY, as applyLanguage parses
	 * it. previousLanguageKey holds the language code applied last, so a change can be detected.
	 */
	public static final String languageKey = prefsName + ".idioma";
	public static final String previousLanguageKey = prefsName + ".previous.language";
	/**
	 * onCreate skips initPrefs when the saved instance state holds true under this key.
	 */
	public static final String noStartKey = prefsName + ".no_iniciar";
	public static final String waiterActiveKey = prefsName + ".waiter.active";
	public static final String phoneVerifiedKey = prefsName + ".phone.verified";
	public static final String phoneSmsKey = prefsName + ".phone.sms";

	/* The same preferences file under the names the la.droid.lib screens use */
	public static final String PREFS_NAME = prefsName;
	public static final String PREFS_FILE = prefsName;
	public static final String PREFERENCES_NAME = prefsName;
	/**
	 * LICENSE_RESPONSE is the stored response that isLicensed checks.
	 */
	public static final String LICENSE_CHECKED = prefsName + ".license.checked";
	public static final String LICENSE_TIME = prefsName + ".license.time";
	public static final String LICENSE_RESPONSE = prefsName + ".license.response";

	/** Set only from a licence response that passed the check: unpaid by default. */
	public static boolean donator = false;
	/** The scanner last opened (1: the camera scan screens) and the section shown. */
	public static int activeScanner = 0;
	public static int currentSection = 0;

	/**
	 * Shared by all screens and set by initPrefs. The history editors use it to mark the cached
	 * history as stale.
	 */
	protected static SharedPreferences prefs = null;
	protected static boolean loaded = false;
	/**
	 * Set by initPrefs from the charset string resource, with UTF-8 used when that lookup throws.
	 */
	public static String charset;

	public static int instanceCounter = 0;

	/** This screen's view of the shared preferences file. */
	protected SharedPreferences preferences;

	public static String getAppPackage()
	{
		return QrdLibApplication.getBasePackage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CommonUtil.lockPortraitIfSmall(this);
		// Per-instance handle on the same file that the static prefs field points at.
		preferences = getSharedPreferences(prefsName, MODE_PRIVATE);

		// Cargar el Shared Preferences de quien esté heredando
		if (savedInstanceState == null || !savedInstanceState.getBoolean(noStartKey))
			initPrefs(this);
	}

	/**
	 * Points the static prefs field at the shared file and resolves charset. Until this has run
	 * once, prefs is null and the history editors that write to it fail inside their own catch
	 * blocks.
	 */
	public static void initPrefs(Activity activity)
	{
		prefs = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
		CommonUtil.logMessage("QrdLib", "NAME_PREFS: " + prefsName);

		try
		{
			charset = activity.getString(StringIds.charset);
		} catch (Exception exception)
		{
			charset = "UTF-8";	
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume without the orientation cycle or toast, so a language chosen on
		// another screen shows here once the user comes back.
		applyLanguage(this, false);
	}

	/**
	 * Reads the saved language and makes it the process default and the resource locale. When
	 * apply is true and the context is an Activity, it also cycles the orientation and confirms
	 * with a toast. An empty saved value leaves locale null: the device default is only used to
	 * detect a language change, and the configuration is updated with a null locale.
	 */
	public static void applyLanguage(Context context, boolean apply)
	{
		try
		{
			SharedPreferences prefs = context.getSharedPreferences(prefsName, MODE_PRIVATE);
			String language = prefs.getString(languageKey, "");
			Locale locale = null;

			// Mirrors the saved language into the default preferences under pref_language. This is
			// skipped when the caller is the Preferencias screen.
			if (!(context instanceof Preferencias))
				PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_language", language).commit();

			if (language != null && language.length() != 0)
			{
				if (language.contains("_"))
				{
					// For example, "pt_BR" becomes Locale("pt", "BR"). Only the first two parts
					// are used if there are more underscores.
					String[] languageArray = language.split("_");
					locale = new Locale(languageArray[0], languageArray[1]);
				}
				else
					locale = new Locale(language);
			}
			
			final Locale currentLocale;

			if (locale == null)
				currentLocale = Locale.getDefault();
			else
				currentLocale = locale;

			String previousLanguage = prefs.getString(previousLanguageKey, null);
			
			// On the first run the current language is recorded as the previous one, so the
			// refresh below does not fire just because nothing was stored yet.
			if (previousLanguage == null)
			{
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(previousLanguageKey, currentLocale.getLanguage());				
				editor.commit();
				previousLanguage = currentLocale.getLanguage();
			}
			
			// Failures while setting the default or updating the configuration are only logged, so
			// the change check below still runs.
			try
			{
				if (locale != null)
				{
					try
					{
						Locale.setDefault(locale);
					} catch (final Exception exception)
					{
						CommonUtil.logError(QrdLib.class.getSimpleName(), "Exception occurred while trying to set the app language!", exception);
					}
				}

				final Configuration config = new Configuration();
				config.locale = locale;
				context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
			} catch (final Exception exception)
			{
				CommonUtil.logError(QrdLib.class.getSimpleName(), "Exception occurred while trying to set the app language!", exception);
			}
			
			// Example: the stored value is "en" and the current language is "es". ZapperDataStore
			// refreshes its tables once, and "es" is stored, so the next call with "es" does
			// nothing here.
			if (!previousLanguage.equals(currentLocale.getLanguage()))
			{
				(new ZapperDataStore(context)).refreshTables();
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(previousLanguageKey, currentLocale.getLanguage());					
				editor.commit();				
			}

			// The three orientation requests end with the sensor deciding the orientation, after
			// passing through forced landscape and forced portrait.
			if (apply && context instanceof Activity)
			{
				final Activity activity = (Activity) context;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

				CommonUtil.showToastResource(context, StringIds.language_applied, Toast.LENGTH_LONG);
			}
		} catch (final Exception exception)
		{
			CommonUtil.logError(QrdLib.class.getSimpleName(), "Exception occurred while trying to set the app language!", exception);
			CommonUtil.showToastResource(context, StringIds.language_error, Toast.LENGTH_LONG);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (handleMenuKey(this, keyCode, event))
			return true;

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true only for the Menu key, and callers then skip the default key handling. The Menu
	 * key replaces the current screen with Options: CLEAR_TOP, then finish, then
	 * overridePendingTransition(0, 0) so no animation plays.
	 */
	public static boolean handleMenuKey(Activity context, int keyCode, KeyEvent event)
	{
		boolean retval = true;
		
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{		
			Intent intent = createIntent(context, Options.class);
			intent.putExtra(DeCamara.EXTRA_OPENED_FROM_MENU, true);

			// Tells Options it was opened from the camera screen, as opposed to only from the
			// menu.
			if (context instanceof DeCamara)
				intent.putExtra(DeCamara.EXTRA_OPENED_FROM_CAMERA, true);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			context.finish();
			context.overridePendingTransition(0, 0);
		}
		else
		{
			retval = false;			
		}
		
		return retval;
	}

	/**
	 * Returns the code of the newest short URL stored for this URL, choosing between untitled and
	 * titled rows, or null. The URL is encoded before matching because rows store it encoded. LIKE
	 * without wildcards compares the whole value.
	 */
	public static String findShortUrlCode(Context context, String url, boolean untitled)
	{
		String result = null;
		UrlDbHelper baseUrl = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String where = "";

		try
		{
			baseUrl = new UrlDbHelper(context);
			
			if (untitled)
				where = "length(titulo) < 1";
			else
				where = "length(titulo) > 0";

			where = "url LIKE '" + URLEncoder.encode(url, "UTF-8") + "' AND " + where;

			db = baseUrl.getReadableDatabase();
			cursor = db.query("shorturl", new String[]
				{
					"codigo", 
					"fecha"
				}, where, null, null, null, "fecha desc");

			String date;

			// With no cursor, the database handles are closed here and null is returned.
			if (cursor == null)
			{
				try
				{
					db.close();
					baseUrl.close();
				} catch (Exception e1)
				{

				}

				return null;
			}

			if (cursor.moveToFirst())
			{
				if (!untitled)
					result = cursor.getString(0);
				else
				{
					date = cursor.getString(1);

					// Untitled entries are only reused for 30 seconds
					if (Long.valueOf(date) + 30 > (System.currentTimeMillis() / 1000))
						result = cursor.getString(0);
					else
						result = null;
				}
			}
		} catch (Exception exception)
		{
			// Any failure returns whatever code had been found before it, usually null.
			return result;
		}

		try
		{
			db.close();
			baseUrl.close();
			cursor.close();
		} catch (Exception e1)
		{

		}

		return result;
	}

	/**
	 * Returns rows of title, url, clave, codigo and star, with starred rows first and then the
	 * newest. Title and URL are matched in their encoded form, and codigo through a bound
	 * parameter against the raw search text. A null or empty search returns every row. No rows, or
	 * any error, gives null.
	 */
	public static String[][] searchShortUrls(Context context, String nombre)
	{
		String[][] result = null;
		UrlDbHelper db = null;
		SQLiteDatabase sqlite = null;
		Cursor cursor = null;
		String where = null;
		String[] whereArgs = null;

		try
		{
			db = new UrlDbHelper(context);
			
			if (nombre != null && nombre.length() != 0)
			{
				where = 
					"titulo LIKE '%" + URLEncoder.encode(nombre, "UTF-8") + "%' OR " + 
					"url LIKE '%" + URLEncoder.encode(nombre, "UTF-8") + "%' OR " +
					"codigo LIKE ?";
				whereArgs = new String[] { "%" + nombre + "%" };
			}

			sqlite = db.getReadableDatabase();
			cursor = sqlite.query("shorturl", new String[]
				{
					"titulo", 
					"url", 
					"clave", 
					"codigo", 
					"star"
				}, where, whereArgs, null, null, "star desc, fecha desc");

			if (cursor == null || cursor.getCount() == 0)
			{
				try
				{
					sqlite.close();
					db.close();

					if (cursor != null)
						cursor.close();
				} catch (Exception e)
				{
					
				}

				return null;
			}

			int column = 0, columnCount = 0, row = 0;
			String value = null;

			columnCount = cursor.getColumnCount();
			// The array is sized from the row count. moveToNext starts before the first row, so
			// row runs from 0 to count - 1.
			result = new String[cursor.getCount()][columnCount];

			while (cursor.moveToNext())
			{
				for (column = 0; column < columnCount; column++)
				{
					value = cursor.getString(column);

					// Title and URL are stored URL-encoded
					if (column <= 1)
						value = URLDecoder.decode(value, "UTF-8");

					result[row][column] = value;
				}

				row++;
			}
		} catch (Exception ex)
		{
			return null;
		}

		try
		{
			cursor.close();
			sqlite.close();
			db.close();
		} catch (Exception e)
		{
			
		}

		return result;
	}

	/**
	 * Sets star to 1 or 0 on the rows whose codigo matches the code. Errors are silently ignored.
	 */
	public static void setShortUrlStarred(Context context, String code, boolean starred)
	{
		try
		{
			UrlDbHelper db = new UrlDbHelper(context);
			SQLiteDatabase sqlite = db.getWritableDatabase();

			sqlite.execSQL("UPDATE shorturl SET " + 
					"star = " + (starred ? "1" : "0") + 
					" WHERE codigo LIKE ?", new Object[] { String.valueOf(code) });
			sqlite.close();
			db.close();
		} catch (Exception ex)
		{

		}
	}

	/**
	 * The new title and URL are encoded the same way insertShortUrl encodes them, so
	 * searchShortUrls decodes them back correctly.
	 */
	public static void updateShortUrl(Context context, String code, String title, String url)
	{
		try
		{
			UrlDbHelper db = new UrlDbHelper(context);
			SQLiteDatabase sqlite = db.getWritableDatabase();

			sqlite.execSQL("UPDATE shorturl SET " + 
					"titulo = ?, " + 
					"url = ? " +
					"WHERE codigo = ?", new Object[] { URLEncoder.encode(title, "UTF-8"), URLEncoder.encode(url, "UTF-8"), String.valueOf(code) });
			sqlite.close();
			db.close();
		} catch (Exception ex)
		{

		}
	}

	/**
	 * Reports the details through BigDataSend and then inserts one row. The short URL, stripped of
	 * its host prefix, its scheme and its slashes, goes into codigo. resId goes into clave. Any
	 * failure, including a null shortUrl or url, drops the insert silently.
	 */
	public static void insertShortUrl(Context context, String shortUrl, String url, String resId, String title, boolean untitled)
	{
		try
		{
			BigDataSend.reportStatusDetailed(context, title, shortUrl, resId, url);

			UrlDbHelper db = new UrlDbHelper(context);
			String key = shortUrl.replace("http://short.example/u", "").replace("http://", "");
			key = key.replace(".short.example", "").replace("/", "");

			if (title == null || title.trim().length() == 0)
			{
				if (untitled)
					title = "";
				else
				{
					title = url.toLowerCase();
					title = title.replace("http://", "");
					title = title.replace("https://", "");
					title = title.replace("www.", "");

					if (title.length() == 0)
						title = "Short.example";
				}
			}

			// For example, a 50-character title becomes its first 42 characters plus "...", which
			// is exactly 45 characters.
			if (title.length() > 45)
				title = title.substring(0, 42) + "...";

			// Encoding comes after truncation, so the length limit applies to the readable text.
			title = URLEncoder.encode(title, "UTF-8");
			url = URLEncoder.encode(url, "UTF-8");

			SQLiteDatabase sqlite = db.getWritableDatabase();

			// fecha is stored in seconds since the epoch, the unit that findShortUrlCode compares
			// against.
			sqlite.execSQL("INSERT INTO shorturl( " + 
				"fecha, " +
				"titulo, " +
				"codigo, " +
				"clave, " +
				"url ) VALUES (" + 
				(System.currentTimeMillis() / 1000) + ", " +
				"?, " +
				"?, " +
				"?, " +
				"?" +
				")", new Object[] { title, key, String.valueOf(resId), url });
			sqlite.close();
			db.close();
		} catch (Exception exception)
		{
			
		}
	}

	/**
	 * Deletes only the rows of the requested kind for this code, so a titled row and an untitled
	 * row with the same code are removed separately.
	 */
	public static void deleteShortUrl(Context context, String code, boolean untitled)
	{
		try
		{
			UrlDbHelper db = new UrlDbHelper(context);
			SQLiteDatabase sqlite = db.getWritableDatabase();

			sqlite.execSQL("DELETE FROM shorturl WHERE " + 
					"codigo = ?" + (untitled ? " AND length(titulo) < 1" : 
						" AND length(titulo) > 0"), new Object[] { String.valueOf(code) });
			sqlite.close();
			db.close();
		} catch (Exception ex)
		{
		}
	}

	/**
	 * The fifth argument is stored as the barcode value. No gps value is passed, so no earlier
	 * entry is removed.
	 */
	public static void recordHistory(Context context, String url, String text, boolean recibido, String tipo, int fecha)
	{
		recordHistoryWithBarcode(context, url, text, recibido, tipo, null, fecha);
	}

	/**
	 * Records a scanned (received) or created (sent) entry. Nothing is recorded when the matching
	 * pref_historia_in or pref_historia_out setting is off (both default to on), or when the URL
	 * starts with "ENC;". A non-null gps value is used as content: received entries with that
	 * content are deleted first.
	 */
	public static synchronized void recordHistoryWithBarcode(Context context, String url, String text, boolean recibido, String barcode, String gps, int fecha)
	{
		try
		{
			String pref = recibido ? "pref_historia_in" : "pref_historia_out";

			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref, true) && !url.startsWith("ENC;"))
			{
				if (gps != null)
					deleteHistoryEntries(context, gps, true);

				// The doubled escapes must go first. For example, a\\:b becomes a:b; if the
				// single-escape pass ran first, it would leave a\:b.
				text = text.replace("\\\\:", ":").replace("\\\\;", ";");
				text = text.replace("\\:", ":").replace("\\;", ";");
				
				HistoryDbHelper db = HistoryDbHelper.getInstance(context);
				SQLiteDatabase sqlite = null;
				String tipo = recibido ? "I" : "O";
				Cursor cursor = null;
				String contenido = URLEncoder.encode(url, "UTF-8");
				String visible = text;

				// The label keeps at most 62 characters: 59 plus "...".
				if (visible.length() > 62)
					visible = visible.substring(0, 59) + "...";

				visible = URLEncoder.encode(visible, "UTF-8");
				sqlite = db.getWritableDatabase();
				// A null barcode is bound as the text "null", and the insert stores the same text,
				// so entries without a barcode still match each other.
				cursor = sqlite.query("historia", new String[]
					{
						"contenido"
					}, "contenido = ? AND " + 
							"barcode = ?", new String[] { contenido, String.valueOf(barcode) }, null, null, null);

				if (cursor != null && cursor.moveToFirst())
				{
					// An existing entry only gets a new fecha. The update matches on content
					// alone, so every row with that content is touched, whatever its barcode.
					sqlite.execSQL("UPDATE historia SET fecha = " + fecha + 
							" WHERE contenido = ?", new Object[] { contenido });

					CommonUtil.logMessage("recordHistory", "Update: " + fecha);
				}
				else
				{
					// New rows start unlocked ('0'), so the trim in queryHistory can remove them
					// later.
					sqlite.execSQL("INSERT INTO historia( " + 
						"fecha, " +
						"tipo, " + 
						"contenido, " + 
						"visible, " + 
						"bloqueado, " + 
						"barcode ) " +
						"VALUES (" + 
						fecha + ", " + 
						"?, " + 
						"?, " + 
						"?, " + 
						"'" + "0" + "', " + 
						"?" + 
						")", new Object[] { tipo, contenido, visible, String.valueOf(barcode) });

					CommonUtil.logMessage("recordHistory", "Insert: " + fecha);
				}

				sqlite.close();
				db.close();

				if (cursor != null)
					cursor.close();

				// After a write, the history task reloads and the widgets refresh. BigDataSend
				// receives the entry's timestamp, which is the value updateHistoryGeo matches rows
				// by.
				HistorialTask.startLoad(context);
				refreshWidgets(context);
				BigDataSend.requestGps(context, fecha);
			}
		} catch (Exception e)
		{
			
		}
	}

	/**
	 * Asks the widget service to update twice, once with SIZE4x4 false and once with true, each
	 * time with an empty widget id array. Failures are ignored.
	 */
	public static void refreshWidgets(Context context)
	{
		try
		{
			Intent i = new Intent();
			i.setAction("la.droid.qr.widgets.update");
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {});
			Bundle b = new Bundle();
			b.putBoolean("SIZE4x4", false);
			i.putExtra("customExtras", b);
			context.startService(i);
			b.putBoolean("SIZE4x4", true);
			i.putExtra("customExtras", b);
			context.startService(i);
		}
		catch (Exception e)
		{
			
		}	
	}

	public static List<HistoryItem> getHistory(Context context, String search)
	{
		return queryHistory(context, search, true);
	}


	/**
	 * Returns every history entry matching the search, or all entries for a null or empty search.
	 * Rows come unlocked first and then locked, each group ordered oldest first. Every column is
	 * decoded, with null read as "". If the result is still null after a failure, the query is
	 * retried once.
	 */
	public static synchronized List<HistoryItem> queryHistory(Context context, String buscar, boolean retry)
	{
		List<HistoryItem> result = null;
		HistoryDbHelper baseQr = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String where = null;

		try
		{
			baseQr = HistoryDbHelper.getInstance(context);

			if (buscar != null && buscar.length() != 0)
			{
				String encoded = URLEncoder.encode(buscar, "UTF-8");
				where = "contenido LIKE '%" + encoded + "%'";
			}

			db = baseQr.getReadableDatabase();
			
			cursor = db.query("historia", new String[]
				{
					"bloqueado",
					"tipo", 
					"contenido", 
					"visible", 
					"fecha", 
					"barcode",
					"gps"
				}, where, null, null, null, "bloqueado, fecha");

			// A null cursor throws here, before result is created, which leads to the retry. A
			// failure later in the loop leaves a partial, non-null list and no retry.
			final int maxIndex = cursor.getColumnCount();
			String[] values = null;
			String temp = null;
			result = new ArrayList<HistoryItem>();

			while (cursor.moveToNext())
			{
				values = new String[maxIndex];

				for (int index = 0; index < maxIndex; index++)
				{
					temp = cursor.getString(index);

					if (temp == null)
						temp = "";

					temp = URLDecoder.decode(temp, "UTF-8");

					values[index] = temp;
				}

				result.add(new HistoryItem(context, values));
			}

			// Trim unlocked entries older than the 250th newest one (the rows come oldest first)
			if (result.size() > 250)
			{
				// Example: with 260 rows, the entry at index 10 gives minTime, and unlocked rows
				// with an earlier fecha are deleted. The list returned by this call still holds
				// them.
				final int minTime = result.get(result.size() - 250).timestamp;
				db = baseQr.getWritableDatabase();
				db.execSQL("DELETE FROM historia WHERE " + 
						"fecha < " + minTime + " AND " + 
						"bloqueado = '0'");

				refreshWidgets(context);
			}
			
		} catch (Exception exception)
		{
			CommonUtil.logError("getHistory", "Error", exception);
		} finally
		{
			try
			{
				if (cursor != null)					
					cursor.close();
			} catch (Exception e)
			{
				CommonUtil.logError("getHistory", "Error closing cursor", e);
			}

			try
			{
				if (db != null)
					db.close();
			} catch (Exception e)
			{
				CommonUtil.logError("getHistory", "Error closing db", e);
			}

			try
			{
				if (baseQr != null)
					baseQr.close();
			} catch (Exception e)
			{
				CommonUtil.logError("getHistory", "Error closing baseQr", e);
			}
		}

		// A single retry after 250 ms. The recursive call passes retry false, so it cannot loop.
		if (result == null && retry)
		{
			try
			{
				Thread.sleep(250);
			}
			catch (final Exception exception)
			{
				
			}
			
			CommonUtil.logMessage("getHistory", "Retrying...");

			result = queryHistory(context, buscar, false);
		}

		return result;
	}


	/**
	 * Replaces the encoded content of matching rows, then reloads the history task. Errors are
	 * ignored.
	 */
	public static synchronized void updateHistoryContent(Context context, String original, String modificado)
	{

		HistoryDbHelper baseQr = null;
		SQLiteDatabase db = null;

		try
		{
			baseQr = HistoryDbHelper.getInstance(context);
			db = baseQr.getWritableDatabase();
			
			String contOriginal = URLEncoder.encode(original, "UTF-8");
			String contModificado = URLEncoder.encode(modificado, "UTF-8");
			
			db.execSQL("UPDATE historia SET " + 
					"contenido = '" + contModificado + "' " +
					"WHERE contenido = '" + contOriginal + "'");
			
			HistorialTask.startLoad(context);
		} catch (Exception exception)
		{
		} finally
		{
			try
			{
				db.close();
				baseQr.close();
			} catch (Exception e)
			{

			}
		}
	}


	/**
	 * Sets gps on every row whose fecha is in the list. For example, [100, 200] gives "fecha = 100
	 * OR fecha = 200". An empty list leaves nothing after WHERE, and the SQL error is logged.
	 */
	public static synchronized void updateHistoryGeo(Context context, ArrayList<Integer> timestamps, String latLng)
	{

		HistoryDbHelper baseQr = null;
		SQLiteDatabase db = null;

		try
		{
			baseQr = HistoryDbHelper.getInstance(context);
			db = baseQr.getWritableDatabase();
			
			String where = "";
			
			for (final int timestamp : timestamps)
			{
				if (where.length() > 0)
					where += " OR ";
				
				where += "fecha = " + timestamp;
			}
			
			final String query = "UPDATE historia SET " + 
					"gps = ? " +
					"WHERE " + where;
			
			CommonUtil.logMessage("updateHistoryGeo", query);
			
			db.execSQL(query, new Object[] { String.valueOf(latLng) });
			
			prefs.edit().putBoolean(Historial.prefHistoryValid, false).commit();
		} catch (Exception exception)
		{
			CommonUtil.logError("updateHistoryGeo", "GPS", exception);
		} finally
		{
			try
			{
				db.close();
				baseQr.close();
			} catch (Exception e)
			{

			}
		}
	}

	/**
	 * Applies the same unescaping and 62-character cut as recordHistoryWithBarcode, so an edited
	 * label looks like a recorded one.
	 */
	public static synchronized void updateHistoryVisible(Context context, String original, String modificado)
	{

		HistoryDbHelper baseQr = null;
		SQLiteDatabase db = null;

		try
		{
			baseQr = HistoryDbHelper.getInstance(context);
			db = baseQr.getWritableDatabase();
			String contenido = URLEncoder.encode(original, "UTF-8");
			
			modificado = modificado.replace("\\\\:", ":").replace("\\\\;", ";");
			modificado = modificado.replace("\\:", ":").replace("\\;", ";");
			
			String visible = modificado;

			if (visible.length() > 62)
				visible = visible.substring(0, 59) + "...";

			visible = URLEncoder.encode(visible, "UTF-8");

			db.execSQL("UPDATE historia SET " + 
					"visible = '" + visible + "' " +
					"WHERE contenido = '" + contenido + "'");
			prefs.edit().putBoolean(Historial.prefHistoryValid, false).commit();
		} catch (Exception exception)
		{
		} finally
		{
			try
			{
				db.close();
				baseQr.close();
			} catch (Exception e)
			{

			}
		}
	}

	/**
	 * Locked rows ('1') survive both the 250-entry trim and the delete-all branch of
	 * deleteHistoryEntries.
	 */
	public static synchronized void setHistoryBlocked(Context context, String contenido, boolean lock)
	{
		HistoryDbHelper baseQr = null;
		SQLiteDatabase db = null;

		try
		{
			baseQr = HistoryDbHelper.getInstance(context);
			db = baseQr.getWritableDatabase();

			db.execSQL("UPDATE historia SET " + 
					"bloqueado = '" + (lock ? "1" : "0") + "' " +
					"WHERE contenido = '" + URLEncoder.encode(contenido, "UTF-8") + "'");
			prefs.edit().putBoolean(Historial.prefHistoryValid, false).commit();
		} catch (Exception exception)
		{
		} finally
		{
			try
			{
				db.close();
				baseQr.close();
			} catch (Exception e)
			{

			}
		}
	}
	
	/**
	 * A null URL deletes every unlocked row. Any other URL deletes the rows with that content,
	 * locked or not.
	 */
	public static void deleteHistory(Context context, String url)
	{
		deleteHistoryEntries(context, url, false); 
	}

	private static void deleteHistoryEntries(Context context, String url, boolean localOnly)
	{
		HistoryDbHelper baseQr = null;
		SQLiteDatabase db = null;

		try
		{
			baseQr = HistoryDbHelper.getInstance(context);
			db = baseQr.getWritableDatabase();

			String localOnlyQuery = "";
			
			// Limits deletion to received ('I') rows. This has no effect on the null-URL branch.
			if (localOnly)
				localOnlyQuery = " AND tipo = 'I'";

			if (url == null)
				db.execSQL("DELETE FROM historia WHERE bloqueado = '0'");
			else
				db.execSQL("DELETE FROM historia WHERE contenido = '" + URLEncoder.encode(url, "UTF-8") + "'" + localOnlyQuery);
			
			prefs.edit().putBoolean(Historial.prefHistoryValid, false).commit();

			refreshWidgets(context);
		} catch (Exception exception)
		{
		} finally
		{
			try
			{
				db.close();
				baseQr.close();
			} catch (Exception e)
			{

			}
		}
	}


	/**
	 * Returns 2 when external storage is mounted writable, 1 when it is read-only, and 0
	 * otherwise.
	 */
	public static int getStorageState()
	{
		final String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state))
			return 2;
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			return 1;
		else
			return 0;
	}

	/**
	 * The back button and back icon share one listener. The Options screen gets its top bar
	 * background instead of an options listener, and TDSecure gets neither. Every other screen
	 * must have an options_button view.
	 */
	public static void setupButtons(Activity context)
	{
		final BackClickListener2 back = new BackClickListener2(context);
		final View view = context.findViewById(ViewIds.top_bar);
		context.findViewById(ViewIds.back_button).setOnClickListener(back);
		context.findViewById(ViewIds.back_icon).setOnClickListener(back);

		if (context instanceof Options)
			view.setBackgroundResource(DrawableIds.top_bar_options);
		else if (!(context instanceof  TDSecure))
			context.findViewById(ViewIds.options_button).setOnClickListener(new OptionsClickListener(context));
	}

	public static Intent createIntent(Context context, Class<?> classRef)
	{
		return createIntentWithSuffix(context, classRef, null);
	}
	
	/**
	 * For example, base package a.b, suffix "ui" and class Options give a.b.ui.Options. The
	 * class's own package is never used, only its simple name.
	 */
	public static Intent createIntentWithSuffix(Context context, Class<?> classRef, String suffix)
	{
		Intent intent = new Intent();
		intent.setClassName(
				QrdLibApplication.getBasePackage(), 
				QrdLibApplication.getBasePackage() + (suffix == null || suffix.length() == 0 ? "" : ("." + suffix)) + "." + classRef.getSimpleName());

		return intent;
	}

	@Override
	public void startManagingCursor(Cursor cursor)
	{
		// Fails at the call site on null, instead of leaving a null cursor to fail later in the
		// superclass.
		if (cursor == null)
			throw new IllegalStateException("cannot manage cursor: cursor == null");

		super.startManagingCursor(cursor);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// The action bar's home item behaves exactly like the Back key.
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns DeCamara whatever the context.
	 */
	public static Class<? extends Activity> getCameraActivity(Context context)
	{
		return DeCamara.class;
	}
	
	/**
	 * Always false, whatever the context.
	 */
	public static boolean isFeatureEnabled(Context context)
	{
		return false;
	}
	
	public static String getAppId()
	{
		return "YOUR_APP_ID";
	}

	public static String getPackagePrefix()
	{
		return getAppPackage();
	}

	public static String getPrefPrefix()
	{
		return getAppPackage();
	}

	public static String getFacebookAppId()
	{
		return getAppId();
	}

	/* A screen's set-up under the names the other screens call it */

	public static void setupActivity(Activity activity)
	{
		CommonUtil.setupActivity(activity);
	}

	public static void initTitleBar(Activity activity)
	{
		setupButtons(activity);
	}

	public static void setUpTitleBar(Activity activity)
	{
		setupButtons(activity);
	}

	public static void setupLayout(Activity activity)
	{
		setupButtons(activity);
	}

	public static void applyTheme(Activity activity)
	{
		setupButtons(activity);
	}

	public static void applyActivitySettings(Activity activity)
	{
		setupButtons(activity);
	}

	public static void prepareActivity(Activity activity, boolean apply)
	{
		applyLanguage(activity, apply);
	}

	public static void updateLayout(Activity activity, boolean apply)
	{
		applyLanguage(activity, apply);
	}

	public static void handleConfigurationChange(Activity activity, boolean apply)
	{
		applyLanguage(activity, apply);
	}

	public static boolean handleKeyDown(Activity activity, int keyCode, KeyEvent event)
	{
		return handleMenuKey(activity, keyCode, event);
	}

	public static List<HistoryItem> getAllHistory(Context context)
	{
		return queryHistory(context, null, true);
	}

	public static String[][] getAllShortUrls(Context context)
	{
		return getShortUrls(context, null);
	}

	/**
	 * The rows of searchShortUrls (title, url, key, code, star), each followed by its last change,
	 * its id (the code) and its date; an empty array when there are none or on any error.
	 */
	public static String[][] getShortUrls(Context context, String search)
	{
		// A null from searchShortUrls, whether from no rows or from an error, becomes an empty
		// array.
		final String[][] rows = searchShortUrls(context, search);

		if (rows == null)
			return new String[0][];

		UrlDbHelper db = null;
		SQLiteDatabase sqlite = null;

		try
		{
			db = new UrlDbHelper(context);
			sqlite = db.getReadableDatabase();
			final String[][] result = new String[rows.length][];

			for (int i = 0; i < rows.length; i++)
			{
				String date = "0";
				// One query per row gets the newest fecha for its code. A code with no row keeps
				// "0".
				final Cursor cursor = sqlite.query("shorturl", new String[] { "fecha" }, "codigo = ?", new String[] { rows[i][3] }, null, null, "fecha desc");

				if (cursor.moveToFirst())
					date = cursor.getString(0);

				cursor.close();
				// The code is repeated as the id, and the date is repeated in both date positions.
				result[i] = new String[] { rows[i][0], rows[i][1], rows[i][2], rows[i][3], rows[i][4], date, rows[i][3], date };
			}

			return result;
		} catch (Exception exception)
		{
			CommonUtil.logError("getShortUrls", "Error", exception);
			return new String[0][];
		} finally
		{
			try
			{
				// If the helper could not be created, sqlite is still null here, and the resulting
				// exception is ignored.
				sqlite.close();
				db.close();
			} catch (Exception e)
			{

			}
		}
	}

	/**
	 * Re-reads the licence state from the stored response.
	 */
	protected void refreshLicense()
	{
		// donator is static, so every screen sees the result of the last refresh.
		donator = isLicensed(this);
	}

	/**
	 * Whether the licence response that LicenseBroadcastReceiver stored still passes its check;
	 * without a stored response nothing passes.
	 */
	public static boolean isLicensed(Context context)
	{
		// PREFS_FILE names the same file as prefsName, so this reads the response stored alongside
		// the other settings.
		final String response = context.getSharedPreferences(PREFS_FILE, MODE_PRIVATE).getString(LICENSE_RESPONSE, null);

		return response != null && LicenseBroadcastReceiver.checkResponseAndTime(context, response, 0);
	}
}
