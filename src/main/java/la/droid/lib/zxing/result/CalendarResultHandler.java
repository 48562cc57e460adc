package la.droid.lib.zxing.result;

import android.content.Context;
import android.view.View;

import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResult;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.droid.lib.Drawables;
import app.droid.lib.Icons;
import app.droid.lib.Strings;

/**
 * Calendar event handler. Its one button opens the event in the calendar app.
 */
public final class CalendarResultHandler extends ResultActionHandler {

	public CalendarResultHandler(Context context, ParsedResult result) {
		super(context, result);
	}

	@Override
	public int getButtonCount() {
		return 1;
	}

	@Override
	public int getButtonTextId(int i) {
		if (i != 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return Strings.button_add_calendar;
	}

	@Override
	public int getButtonIconId(int i) {
		if (i != 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return Drawables.ic_calendar;
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		if (i == 0) {
			CalendarParsedResult result = (CalendarParsedResult) getParsedResult();
			addEventToCalendar(result.getSummary(), result.getStart(), result.getEnd(), result.getLocation(), result.getDescription());
		}
		return true;
	}

	@Override
	public CharSequence getDisplayText() {
		CalendarParsedResult result = (CalendarParsedResult) getParsedResult();
		StringBuilder sb = new StringBuilder(100);
		ParsedResult.maybeAppend(result.getSummary(), sb);
		ParsedResult.maybeAppend(formatTime(result.getStart()), sb);
		ParsedResult.maybeAppend(formatTime(result.getEnd()), sb);
		ParsedResult.maybeAppend(result.getLocation(), sb);
		ParsedResult.maybeAppend(result.getAttendee(), sb);
		ParsedResult.maybeAppend(result.getDescription(), sb);
		return sb.toString();
	}

	/**
	 * A date alone (8 characters) is shown as a date, a date and time as both; text that does not
	 * parse is shown as it is.
	 */
	private static String formatTime(String value) {
		if (value == null) {
			return null;
		}
		Date date = value.length() < 15 ? AddressBookResult.parseEventTime(value) : parseDateTime(value);
		if (date == null) {
			return value;
		}
		DateFormat format = value.length() == 8 ? DateFormat.getDateInstance() : DateFormat.getDateTimeInstance();
		return format.format(date);
	}

	/** yyyyMMdd'T'HHmmss: in UTC when a 'Z' follows, else in local time; null when it does not parse. */
	private static Date parseDateTime(String value) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
		if (value.length() > 15 && value.charAt(15) == 'Z') {
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return format.parse(value, new ParsePosition(0));
	}

	@Override
	public int getTitleId() {
		return Strings.title_calendar;
	}

	@Override
	public int getIconId() {
		return Icons.ic_calendar;
	}
}
