/*
 * Serves read-only queries on the scan history table "historia" through a content provider. Each
 * query checks the caller, restricts columns through a projection map, optionally filters by a
 * fecha taken from the URI, and sorts newest first. A failed query is logged and retried once
 * after a 500 ms pause, and returns null if the retry also fails. insert, update and delete do
 * nothing.
 */
package la.droid.lib.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import app.droid.lib.HistoryDbHelper;
import app.droid.lib.QrdLib;
import la.droid.lib.comun.CommonUtil;

public class HistoryProvider extends ContentProvider {

	// Authority and content URI
	public static final String AUTHORITY = QrdLib.getAppPackage() + ".History";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY +"/history");
	
	// The matcher
	private static final UriMatcher URI_MATCHER;
	
	private static final int CODE_HISTORY = 1;
	private static final int CODE_HISTORY_ID = 2;
	
	/**
	 * Every requested column must be a key here. SQLiteQueryBuilder rejects other columns with an
	 * exception, which leads to the retry and then to null.
	 */
	private static final HashMap<String, String> PROJECTION_MAP;
	
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "history", CODE_HISTORY);
		URI_MATCHER.addURI(AUTHORITY, "history/#", CODE_HISTORY_ID);
		
		PROJECTION_MAP = new HashMap<String, String>();
		PROJECTION_MAP.put("fecha", "fecha");
		PROJECTION_MAP.put("tipo", "tipo");
		PROJECTION_MAP.put("bloqueado", "bloqueado");
		PROJECTION_MAP.put("contenido", "contenido");
		PROJECTION_MAP.put("visible", "visible");
		PROJECTION_MAP.put("barcode", "barcode");
	}
	
	private HistoryDbHelper dbHelper;
	
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
        case CODE_HISTORY:
            type = "vnd.android.cursor.dir/vnd.la.droid.qr.history";
            break;
        case CODE_HISTORY_ID:
            type = "vnd.android.cursor.item/vnd.la.droid.qr.history";
            break;
        }
        return type;
    }

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/**
	 * Both query methods lock the instance, so concurrent queries run one at a time, and the retry
	 * pause holds the lock.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, 
			String selection,
			String[] selectionArgs, String sortOrder) {
		
		if (!CommonUtil.isCallerAuthorized(getContext())) return null;
		return queryWithRetry(uri, projection, selection, selectionArgs, sortOrder, false);
	}

	// On failure the query is retried once after a short pause
	private synchronized Cursor queryWithRetry(Uri uri, String[] projection, 
			String selection,
			String[] selectionArgs, String sortOrder, boolean hasRetried) {
		Cursor c;
		try {
			// The helper is fetched again on every attempt, including the retry.
			dbHelper = HistoryDbHelper.getInstance(getContext());
			
			// Set the table
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			
			switch (URI_MATCHER.match(uri)) {
			case CODE_HISTORY:
				queryBuilder.setTables("historia");
				queryBuilder.setProjectionMap(PROJECTION_MAP);
				break;
				
			case CODE_HISTORY_ID:
				queryBuilder.setTables("historia");
				queryBuilder.setProjectionMap(PROJECTION_MAP);
				// The "#" pattern guarantees this segment is numeric, so it is used directly as
				// the fecha key.
				queryBuilder.appendWhere("fecha = " + uri.getPathSegments().get(1));
				break;
				
			default:
				// An unmatched URI returns null without logging or retrying.
				return null;
			}
			
			c = queryBuilder.query(dbHelper.getReadableDatabase(), 
					projection, 
					selection, 
					selectionArgs, 
					null, null, 
					"fecha desc");
			
			// Lets observers of this URI be notified when the underlying data changes.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		catch (Exception e) {
			CommonUtil.logError("HistoryProvider", "query", e);
			// hasRetried limits a query to two attempts, so the recursion stops after one retry.
			if (!hasRetried) {
				try {
					Thread.sleep(500);
				}
				catch (Exception e1) {
				}
				
				c = queryWithRetry(uri, projection, selection, selectionArgs, sortOrder, true);
			}
			else c = null;
		}
		
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
