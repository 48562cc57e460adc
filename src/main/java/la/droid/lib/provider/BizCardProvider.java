/*
 * Exposes up to five stored card codes as a read-only content provider with the columns name, org
 * and code. Each query authorizes the caller, reads the code slots from app preferences, parses
 * each non-empty code and fills a MatrixCursor row. insert, update and delete do nothing.
 * queryCards can also be called directly with a Context, which then replaces the provider's own.
 */
package la.droid.lib.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;

import java.util.HashMap;

import app.droid.lib.DeContacto;
import app.droid.lib.MostrarQr;
import app.droid.lib.QrdLib;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.result.AddressBookResult;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

/**
 * Rows are rebuilt from preferences on every query. Nothing is cached between calls.
 */
public class BizCardProvider extends ContentProvider {

	// Authority and content URI
	public static final String AUTHORITY = QrdLib.getAppPackage() + ".BizCard";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY +"/bizcard");
	
	// The matcher
	private static final UriMatcher URI_MATCHER;
	
	private static final int CODE_BIZCARDS = 1;
	private static final int CODE_BIZCARD = 2;

	/**
	 * Column order here must match the order of values in addRow.
	 */
	private static final String[] PROJECTION = new String[] {
		"name",
		"org",
		"code"
	};	
	private static final HashMap<String, String> PROJECTION_MAP;
	
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "bizcard", CODE_BIZCARDS);
		// "#" matches only a numeric segment. Both URI forms return the same rows, and the number
		// is not used to pick a card.
		URI_MATCHER.addURI(AUTHORITY, "bizcard/#", CODE_BIZCARD);
		
		PROJECTION_MAP = new HashMap<String, String>();
		for (int i=0; i<PROJECTION.length; i++) {
			PROJECTION_MAP.put(PROJECTION[i], PROJECTION[i]);
		}
	}
	
	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
        case CODE_BIZCARDS:
            type = "vnd.android.cursor.dir/vnd.la.droid.qr.bizcards";
            break;
        case CODE_BIZCARD:
            type = "vnd.android.cursor.item/vnd.la.droid.qr.bizcard";
            break;
        }
        return type;
    }

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return queryCards(uri, projection, selection, selectionArgs, sortOrder, null);
	}
	
	public Cursor queryCards(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, Context calledContext) {
		Cursor c = null;
		
		// Authorization uses the passed context when there is one. A refused caller gets a null
		// cursor.
		if (!CommonUtil.isCallerAuthorized(calledContext != null ? calledContext : getContext())) return c;
		
		try {
	        switch (URI_MATCHER.match(uri)) {
	        case CODE_BIZCARDS:
	        case CODE_BIZCARD:
	        	Context ctx = calledContext;
	        	if (ctx == null) ctx = getContext();
	        	
	        	// Build matrix as a cursor
	        	MatrixCursor matrixCursor = new MatrixCursor(PROJECTION);
	        	
	        	String name, code, org;
	        	// Slots are read under the base key for i = 0 and under the base key plus 1
	        	// through 4 for the rest. For example, i = 2 reads the key with "2" appended.
	        	int count = 5;
	        	SharedPreferences prefs = ctx.getSharedPreferences(MostrarQr.PREFS_NAME, Context.MODE_PRIVATE);
	    		for (int i=0; i<count; i++) {
	    			String key = DeContacto.ownProfileExtra;
	    			if (i > 0) key += i;
	    			// A missing slot yields "", and an empty slot adds no row, so the cursor can
	    			// have zero to five rows.
	    			code = prefs.getString(key, "");
	    			if (code.length() > 0) {
	    				// Parse
	    				ParsedResult parsedResult = ResultParser2.parseResult(ctx, new Result(code, null, null, BarcodeFormat.QR_CODE));
	    				// Get name and organization
	    				if (parsedResult instanceof AddressBookResult) {
	    					// Name and org are taken from the address-book data inside the parsed
	    					// result.
	    					AddressBookParsedResult result = (AddressBookParsedResult) ((AddressBookResult) parsedResult).getResult();
	    					// Name
	    					if (result.getNames() != null && result.getNames().length > 0 && result.getNames()[0] != null) {
	    						name = result.getNames()[0];
	    					}
	    					else {
	    						name = "";
	    					}
	    					// Org, falling back to the first phone number or e-mail
	    					if (result.getOrg() != null && result.getOrg().trim().length() > 0) {
	    						org = result.getOrg();
	    					}
	    					else if (result.getPhoneNumbers() != null && result.getPhoneNumbers().length > 0
	    							&& result.getPhoneNumbers()[0] != null && result.getPhoneNumbers()[0].trim().length() > 0) {
	    						org = result.getPhoneNumbers()[0];
	    					}
	    					else if (result.getEmails() != null && result.getEmails().length > 0
	    							&& result.getEmails()[0] != null && result.getEmails()[0].trim().length() > 0) {
	    						org = result.getEmails()[0]; 
	    					}
	    					else {
	    						org = "";
	    					}
	    				}
	    				else {
	    					// A code that does not parse as an address-book entry still gets a
	    					// row, under a fixed name with an empty org.
	    					name = "XQR Code";
	    					org = "";
	    				}
	    				
	    				matrixCursor.addRow(new String[] { name, org, code });
	    			}
	    		}
	    		
	        	c = matrixCursor;
	        	break;
	        }
		}
		catch (Exception e) { c = null; }
		
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
