/*
 * Turns a parsed contact result into display text and up to four action buttons: add contact, show
 * map, dial and email. The constructor decides which buttons exist from whether the result has an
 * address, phone numbers or emails, and records this in visibleRows and rowCount. visibleIndex
 * maps a button position to its fixed action slot, so getButtonTextId, getButtonIconId and
 * handleButtonClick agree on the same action. getDisplayText builds multi-line text with the name
 * block in bold, and uses parseEventTime to format the birthday.
 */
package la.droid.lib.zxing.result;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.droid.lib.Drawables;
import app.droid.lib.Icons;
import app.droid.lib.Strings;
import la.droid.lib.view.ActionItem;
import la.droid.lib.view.ActionMenu;

public final class AddressBookResult extends ResultActionHandler {

	/**
	 * parseEventTime tries these in this order and keeps the first that parses. The compact
	 * date-only form comes first. SimpleDateFormat instances are shared and stateful, so each one
	 * is locked while it is used.
	 */
	private static final DateFormat[] dateFormats = { new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("yyyyMMdd'T'HHmmss"),
			new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss") };

	/**
	 * Seven slots indexed by fixed action: 0 add contact (always on), 1 map, 2 dial, 3 email.
	 * Slots 4 to 6 stay false.
	 */
	private final boolean[] visibleRows;
	/**
	 * Number of true entries in visibleRows, so between 1 and 4.
	 */
	private int rowCount;

	/**
	 * Counts visible slots until the count reaches row. With the address hidden but phone and
	 * email shown, the visible slots are 0, 2 and 3, so row 1 returns 2 and row 2 returns 3. Rows
	 * at or beyond rowCount give -1, which the callers turn into an exception or no action.
	 */
	private int visibleIndex(int row) {
		if (row >= rowCount) {
			return -1;
		}
		int j = -1;
		for (int i = 0; i < 7; i++) {
			if (visibleRows[i]) {
				j++;
			}
			if (j == row) {
				return i;
			}
		}
		return -1;
	}

	public AddressBookResult(Context context, ParsedResult res) {
		super(context, res);
		AddressBookParsedResult result = (AddressBookParsedResult) res;

		String[] addresses = result.getAddresses();
		// An address counts only if its first entry is non-null and non-empty, while phones and
		// emails count as soon as their array has any entry.
		boolean hasAddress = addresses != null && addresses.length > 0 && addresses[0] != null && addresses[0].length() > 0;
		String[] phoneNumbers = result.getPhoneNumbers();
		boolean hasPhone = phoneNumbers != null && phoneNumbers.length > 0;
		String[] emails = result.getEmails();
		boolean hasEmail = emails != null && emails.length > 0;

		visibleRows = new boolean[7];
		visibleRows[0] = true;
		visibleRows[1] = hasAddress;
		visibleRows[2] = hasPhone;
		visibleRows[3] = hasEmail;

		// Counted once here, so getButtonCount need not recount.
		rowCount = 0;
		for (int i = 0; i < 7; i++) {
			if (visibleRows[i]) {
				rowCount++;
			}
		}
	}

	@Override
	public int getButtonCount() {
		return rowCount;
	}

	@Override
	public int getButtonTextId(int i) {
		int w = -1;
		// An out-of-range position yields -1 and ends in the default exception.
		switch (visibleIndex(i)) {
		case 0:
			w = Strings.button_add_contact;
			break;
		case 1:
			w = Strings.button_show_map;
			break;
		case 2:
			w = Strings.button_dial;
			break;
		case 3:
			w = Strings.button_email;
			break;
		default:
			throw new ArrayIndexOutOfBoundsException();
		}
		return w;
	}

	@Override
	public int getButtonIconId(int i) {
		int w = -1;
		switch (visibleIndex(i)) {
		case 0:
			w = Drawables.ic_add_contact;
			break;
		case 1:
			w = Drawables.ic_map;
			break;
		case 2:
			w = Drawables.ic_phone;
			break;
		case 3:
			w = Drawables.ic_email;
			break;
		default:
			throw new ArrayIndexOutOfBoundsException();
		}
		return w;
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		try {
			AddressBookParsedResult result = (AddressBookParsedResult) getParsedResult();
			String[] addresses = result.getAddresses();
			String address = (addresses == null || addresses.length < 1) ? null : addresses[0];
			// Values below 100 are button positions mapped through visibleIndex. Values from 100
			// up select the action slot directly: for example, 102 dials whichever buttons are
			// visible.
			switch ((i<100)?visibleIndex(i):(i-100)) {
			case 0:
				addContact(result.getNames(), result.getPhoneNumbers(), result.getEmails(), result.getNote(), address, result.getOrg(),
						result.getTitle(), result.getBirthday(), result.getURL(), result.getPronunciation());
				break;
			case 1:
				String[] names = result.getNames();
				String name = names != null ? names[0] : null;
				// Only the first address is used as the map query.
				showLocationQuery(address, null);
				break;
			case 2:
				// With two or more numbers and a view to anchor to, a popup menu lists every
				// number, and each item's listener gets the menu and its own number. Otherwise the
				// first number goes straight to confirmCall.
				if (result.getPhoneNumbers().length >= 2 && view != null) {
					final ActionMenu am = new ActionMenu(view);
					Drawable d = view.getContext().getResources().getDrawable(Drawables.ic_phone);
					for (final String item : result.getPhoneNumbers()) {
						ActionItem it = new ActionItem(item, d);
						it.setClickListener(new PhoneItemClickListener(this, am, item));
						am.addItem(it);
					}
					am.showNearAnchor();
				} else {
					String number = result.getPhoneNumbers()[0];
					confirmCall(number);
				}
				break;
			case 3:
				// Same choice as for phones: a popup of all addresses when there are at least two
				// and a view exists, otherwise mail to the first.
				if (result.getEmails().length >= 2 && view != null) {
					final ActionMenu am = new ActionMenu(view);
					Drawable d = view.getContext().getResources().getDrawable(Drawables.ic_email);
					for (final String mail : result.getEmails()) {
						ActionItem it = new ActionItem(mail, d);
						it.setClickListener(new EmailItemClickListener(this, am, mail));
						am.addItem(it);
					}
					am.showNearAnchor();
				} else {
					String email = result.getEmails()[0];
					sendEmail(email, null, null);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Errors while handling the click are ignored
		}
		// The click is reported as handled even when the action above threw and was ignored.
		return true;
	}

	/**
	 * Returns the first non-null parse over dateFormats, or null if none matches. Parsing is
	 * strict and starts at index 0, but it need not consume the whole text, so characters after a
	 * match are ignored. For example, 19800115 matches the first pattern.
	 */
	public static Date parseEventTime(String txt) {
		Date d = null;
		for (DateFormat df : dateFormats) {
			// Setting the lenient flag and parsing both mutate the shared static format, so both
			// happen under its lock.
			synchronized (df) {
				df.setLenient(false);
				ParsePosition pos = new ParsePosition(0);
				d = df.parse(txt, pos);
				if (d != null) {
					break;
				}
			}
		}
		return d;
	}

	/**
	 * Semicolons become commas, runs of commas collapse to one, one leading comma is dropped, and
	 * each remaining comma becomes separator. Example: ";;Main St;Town" with ", " becomes ",,Main
	 * St,Town", then ",Main St,Town", then "Main St, Town". Null input returns null.
	 */
	public static String joinWithSeparator(String text, String separator) {
		if (text != null) {
			String ret = text.replace(";", ",");
			while (ret.contains(",,")) {
				ret = ret.replace(",,", ",");
			}
			if (ret.startsWith(",")) {
				ret = ret.substring(1);
			}
			return ret.replace(",", separator);
		}
		return null;
	}

	public static String formatAddress(String text, String separator) {
		return joinWithSeparator(text, separator);
	}

	/**
	 * Applies joinWithSeparator with ", " to each address, into a new array of the same length;
	 * null stays null.
	 */
	private static String[] formatAddresses(String[] addresses) {
		if (addresses != null) {
			String[] result = new String[addresses.length];
			for (int i = 0; i < addresses.length; i++) {
				result[i] = joinWithSeparator(addresses[i], ", ");
			}
			return result;
		}
		return null;
	}

	@Override
	public CharSequence getDisplayText() {
		AddressBookParsedResult result = (AddressBookParsedResult) getParsedResult();
		StringBuilder sb = new StringBuilder(100);
		ParsedResult.maybeAppend(result.getNames(), sb);
		// Marks where the name block ends, used below as the end of the bold span. Zero means no
		// name was appended, and then plain text is returned.
		int nameEnd = sb.length();
		String pronunciation = result.getPronunciation();
		if (pronunciation != null && pronunciation.length() > 0) {
			sb.append('\n').append('(').append(pronunciation).append(')');
		}
		ParsedResult.maybeAppend(result.getTitle(), sb);
		ParsedResult.maybeAppend(result.getOrg(), sb);
		ParsedResult.maybeAppend(formatAddresses(result.getAddresses()), sb);
		String[] numbers = result.getPhoneNumbers();
		if (numbers != null) {
			for (String number : numbers) {
				// Each number is run through the platform's PhoneNumberUtils formatting before it
				// is appended.
				ParsedResult.maybeAppend(PhoneNumberUtils.formatNumber(number), sb);
			}
		}
		ParsedResult.maybeAppend(result.getEmails(), sb);
		ParsedResult.maybeAppend(result.getURL(), sb);
		String birthday = result.getBirthday();
		if (birthday != null && birthday.length() > 0) {
			// The birthday is shown only if one of dateFormats parses it, and then in the default
			// locale's date style; otherwise it is left out.
			Date date = parseEventTime(birthday);
			if (date != null) {
				ParsedResult.maybeAppend(DateFormat.getDateInstance().format(Long.valueOf(date.getTime())), sb);
			}
		}
		ParsedResult.maybeAppend(result.getNote(), sb);

		CharSequence out;
		if (nameEnd > 0) {
			SpannableString str = new SpannableString(sb.toString());
			str.setSpan(new StyleSpan(Typeface.BOLD), 0, nameEnd, 0);
			out = str;
		} else {
			out = sb.toString();
		}
		return out;
	}

	@Override
	public int getTitleId() {
		return Strings.title_address_book;
	}

	@Override
	public int getIconId() {
		return Icons.ic_address_book;
	}

}
