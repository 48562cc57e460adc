/*
 * Builds one history entry from a string row. Index 0 is "1" when the entry is visible, index 1 is
 * "I" when it was imported, 2 holds the contents, 3 the label, 4 the time in seconds, and 5 the
 * barcode format, where a leading "X" marks the entry special. Index 6 is an optional note. The
 * contents are parsed once into a result that drives the type checks. The same values are then
 * copied into a second set of fields. Sorting first uses the mode in sortField, then visibility,
 * then time.
 */
package la.droid.lib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.droid.lib.ColorRes;
import app.droid.lib.LeerQr;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;
import la.droid.lib.zxing.result.ContactResult;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

/**
 * One scanned or imported history entry, built from a row of string columns. Its ordering depends
 * on the static sortField and sortReversed, which every instance shares.
 */
public class HistoryItem implements Comparable {

	public static final SimpleDateFormat dateFormat = 
			new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The H:m:s fields have no zero padding, so 9:05:03 prints as 9:5:3.
	 */
	private static final SimpleDateFormat dateTimeFormat = 
			new SimpleDateFormat("yyyy-MM-dd H:m:s");
	/**
	 * Set per instance in the constructor from the user's date-format preference.
	 */
	private final SimpleDateFormat timeFormat;
	
	/**
	 * 0 sorts by date, 1 by imported flag, 2 by label and 3 by type. Any other value leaves the
	 * first criterion at zero, so only visibility and then time decide.
	 */
	public static int sortField = 0;
	/**
	 * When true, this flips the direction of every criterion in compareWith, including the
	 * tie-breakers.
	 */
	public static Boolean sortReversed = false;
	
	public String contents;
	public String label;
	public Boolean locked;
	public Boolean visible;
	public Boolean imported;
	
	public BarcodeFormat format;
	/**
	 * Seconds since the epoch, not milliseconds. getDate scales it.
	 */
	public Integer timestamp;
	public ParsedResult parsedResult;
	public Boolean special;
	public Boolean isContact;	
	public String note;

	/* The same entry under the names of the sync and watch code */
	/** The entry's key: its time in seconds, as the history provider keys it. */
	public String id;
	public int bigDataId;
	public int date;
	public int edited;
	public boolean scanned;
	public boolean starred;
	public boolean xqr;
	public String geo;
	public String content;
	public String text;
	public ParsedResult result;
	
	public ParsedResultType getResultType() {
		return parsedResult.getType();
	}
	
	/**
	 * Expects values to have at least six elements. The seventh is read only when present and
	 * non-null.
	 */
	public HistoryItem(Context context, String[] values) {
		visible = "1".equals(values[0]);
		imported = "I".equalsIgnoreCase(values[1]);
		locked = false;
		label = values[3];
		contents = values[2];
		
		// A null or blank format column falls back to QR_CODE.
		if (values[5] != null && values[5].trim().length() > 0) {
			format = LeerQr.parseBarcodeFormat(values[5]);
		}
		else {
			format = BarcodeFormat.QR_CODE;
		}
		timestamp = CommonUtil.parseDigits(values[4]);
		// The entry is special either when the stored format is marked with a leading "X" or when
		// the contents alone qualify.
		special = (values[5] != null && values[5].startsWith("X")) || Validator.isSpecial(contents);
		parsedResult = ResultParser2.createHandler(context, new Result(contents, null, null, format));
		isContact = parsedResult instanceof ContactResult;
		if (values.length > 6 && values[6] != null) note = values[6];

		// These mirrors are assigned once here. Later changes to the original fields are not
		// reflected in them.
		id = String.valueOf(timestamp);
		bigDataId = timestamp;
		date = timestamp;
		edited = timestamp;
		scanned = imported;
		starred = visible;
		xqr = special;
		geo = note;
		content = contents;
		text = contents;
		result = parsedResult;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// "MMM d, h:mma" is used when the preference has never been set.
		String s = prefs.getString("pref_date_format", "MMM d, h:mma");	
		
		timeFormat = new SimpleDateFormat(s);
	}
	
	public String formatDate() {
		return dateFormat.format(getDate());
	}
	
	public String formatTime() {
		return timeFormat.format(getDate());
	}
	
	public String formatDateTime() {
		return dateTimeFormat.format(getDate());
	}
	
	public Date getDate() {
		// The 1000L promotes the product to long. A seconds value such as 1,700,000,000 times 1000
		// would overflow int arithmetic.
		return new Date(timestamp * 1000L);
	}
	
	public int getIconResource() {
		return locked ? ColorRes.iconLocked : ColorRes.iconUnlocked;
	}
	
	@Override
	public int compareTo(Object another) {
		return (compareWith((HistoryItem)another));
	}

	/**
	 * Returns a negative value when this item sorts first. Each criterion applies only if the
	 * previous one tied, and a final tie on timestamp returns zero.
	 */
	public int compareWith(HistoryItem another) {
		int result = 0;
		
		// First criteria depends on sort mode
		switch (sortField) {
		case 0: // date
			// Not reversed, a larger timestamp sorts first, so the newest entries come first.
			result = sortReversed ? timestamp.compareTo(another.timestamp) 
					: another.timestamp.compareTo(timestamp);
			break;
		case 1: // imported
			// Boolean orders false before true, so non-imported entries come first unless the
			// order is reversed.
			result = sortReversed ? another.imported.compareTo(imported)
					: imported.compareTo(another.imported);
			break;
		case 2: // label
			result = sortReversed ? another.label.compareToIgnoreCase(label)
					: label.compareToIgnoreCase(another.label);
			break;
		case 3: // type
			// Not reversed, non-special entries come before special ones.
			if (special != another.special) {
				result = sortReversed ? another.special.compareTo(special)
						: special.compareTo(another.special);
			}
			else if (isContact != another.isContact) {
				// Not reversed, contacts come before other entries of the same specialness.
				result = sortReversed ? isContact.compareTo(another.isContact) 
						: another.isContact.compareTo(isContact);
			} 
			else {
				// A-Z
				result = sortReversed ? another.getResultType().toString().compareToIgnoreCase(getResultType().toString()) 
								: getResultType().toString().compareToIgnoreCase(another.getResultType().toString());
			}
			break;
		}
		
		// Second criteria is the visible/hidden status
		if (result == 0) {
			// Not reversed, visible entries come first. For example, a visible entry against a
			// hidden one gives false.compareTo(true) = -1.
			result = sortReversed ? visible.compareTo(another.visible) : another.visible.compareTo(visible);
		}
		
		// Third criteria is the date
		if (result == 0) {
			// Invert order so most recent is being shown first
			result = sortReversed ? timestamp.compareTo(another.timestamp)
					: another.timestamp.compareTo(timestamp);
		}
		
		return result;
	}
	
}
