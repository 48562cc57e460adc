/*
 * Base for the per-type handlers of a decoded barcode: subclasses declare their action buttons and
 * handle clicks, and call the final helpers here, which turn result fields into Intents for
 * calendar, contacts, mail, SMS/MMS, the dialer, maps, web search and URLs. Nearly every helper
 * ends in launchIntent, which adds a task-reset flag, starts the activity and shows an error
 * dialog when that throws. Each instance holds the library result, the context, an optional raw
 * Result and a search template read once from preferences at construction. The date formats are
 * static and shared, so parsing locks them, and the public alias methods only forward to the
 * abstract members.
 */
package la.droid.lib.zxing.result;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.droid.lib.DrawableIds;
import app.droid.lib.LayoutIds2;
import app.droid.lib.Mapa;
import app.droid.lib.QrdLib;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.ContactFields;
import la.droid.lib.zxing.LocaleDomains;
import la.droid.lib.zxing.result.book.SearchBookContentsActivity;

public abstract class ParsedResult {

    /**
     * Parses all-day values in GMT, so an eight-digit date maps to midnight UTC; SimpleDateFormat
     * is not thread-safe and this instance is shared, hence the synchronized blocks around it.
     */
    private static final DateFormat compactDateFormat;
    /**
     * No zone is set, so this parses in the device's default zone; parseEventTime corrects values
     * that carry a trailing 'Z'.
     */
    private static final DateFormat dateTimeFormat;
    private final DialogInterface.OnClickListener defaultClickListener = new DefaultClickListener(this);
    private final com.google.zxing.client.result.ParsedResult parsedResult;
    /**
     * Used both to start activities and to build dialogs; the finishing listeners and
     * showExternalWarning cast it to Activity, so those flows need an Activity context.
     */
    protected final Context context;
    /**
     * Null when the two-argument constructor is used; buildSearchUrl then leaves "%f" unreplaced.
     */
    private final Result rawResult;
    /**
     * Assigned by ResultParser2.createHandler after construction, separately from rawResult, which
     * keeps whatever the constructor received.
     */
    public Result result;
    /**
     * Fixed at construction; null when the preference is unset or its trimmed length is under 11.
     */
    private final String searchTemplate;

    static {
        DateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");
        compactDateFormat = compactFormat;
        compactFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateTimeFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
    }

    /**
     * Reads the default SharedPreferences here, so later changes to the search preference do not
     * reach an existing handler.
     */
    ParsedResult(Context context, com.google.zxing.client.result.ParsedResult parsedResult, Result rawResult) {
        this.parsedResult = parsedResult;
        this.context = context;
        this.rawResult = rawResult;
        this.searchTemplate = loadSearchTemplate();
    }

    ParsedResult(Context context, com.google.zxing.client.result.ParsedResult parsedResult) {
        this(context, parsedResult, null);
    }

    /**
     * Count of action buttons; the per-index methods below accept indices from 0 to this count
     * minus one.
     */
    public abstract int getButtonCount();

    public abstract int getButtonIconId(int i);

    public abstract int getButtonTextId(int i);

    public abstract int getIconId();

    /**
     * Gets the button index and the clicked view; a subclass may use the view as a popup anchor,
     * and callers may pass null.
     */
    public abstract boolean handleButtonClick(int i, View view);

    public Context getContext() {
        return this.context;
    }

    public abstract int getTitleId();

    /*
     * The other names under which the screens call the members above.
     */

    public int getTitleRes() {
        return getTitleId();
    }

    /** The result's colour resource (getIconId), used for the result title. */
    public int getTitleColor() {
        return getIconId();
    }

    public int getActionCount() {
        return getButtonCount();
    }

    public int getBaseCount() {
        return getButtonCount();
    }

    public int getTitleResId(int i) {
        return getButtonTextId(i);
    }

    public int getIconResId(int i) {
        return getButtonIconId(i);
    }

    public boolean handleAction(int i, View view) {
        return handleButtonClick(i, view);
    }

    public com.google.zxing.client.result.ParsedResult getResult() {
        return getParsedResult();
    }

    public CharSequence getDisplayContents() {
        return getDisplayText();
    }

    public CharSequence getContents() {
        return getDisplayText();
    }

    public int getLabelResource() {
        return getTitleId();
    }

    public int getColorRes() {
        return getIconId();
    }

    public com.google.zxing.client.result.ParsedResult getParsedResult() {
        return this.parsedResult;
    }

    /**
     * buildSearchUrl dereferences the template, so callers check this first.
     */
    boolean hasSearchTemplate() {
        return this.searchTemplate != null;
    }

    public CharSequence getDisplayText() {
        // Dropping carriage returns turns CRLF line ends into single newlines; subclasses may
        // override the whole text.
        return this.parsedResult.getDisplayResult().replace("\r", "");
    }

    public final ParsedResultType getType() {
        return this.parsedResult.getType();
    }

    /**
     * Builds a calendar edit Intent: an eight-character start ("yyyyMMdd") marks an all-day event
     * and sends no end time, while a timed start ("yyyyMMdd'T'HHmmss", optionally with 'Z') sends
     * an end time that falls back to the start when absent.
     */
    final void addEventToCalendar(String summary, String startDateTime, String endDateTime, String location, String description) {
        boolean dateOnly;
        Intent intent = new Intent("android.intent.action.EDIT");
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", parseEventTime(startDateTime));
        int length = startDateTime.length();
        if (length == 8) {
            dateOnly = true;
        } else {
            dateOnly = false;
        }
        if (dateOnly) {
            intent.putExtra("allDay", true);
        } else {
            // A missing end gives a zero-length event rather than leaving endTime out.
            if (endDateTime == null) {
                endDateTime = startDateTime;
            }
            intent.putExtra("endTime", parseEventTime(endDateTime));
        }
        intent.putExtra("title", summary);
        intent.putExtra("eventLocation", location);
        intent.putExtra("description", description);
        launchIntent(intent);
    }

    /**
     * Accepts 8, 15 or 16 characters: eight parse as a GMT date, longer values use the first 15 as
     * local date-time, and a 16th character 'Z' shifts the result from local to UTC; lengths 9 to
     * 14 throw from substring.
     */
    private static long parseEventTime(String dateString) {
        Date date;
        if (dateString.length() == 8) {
            synchronized (compactDateFormat) {
                date = compactDateFormat.parse(dateString, new ParsePosition(0));
            }
            return date.getTime();
        }
        synchronized (dateTimeFormat) {
            date = dateTimeFormat.parse(dateString.substring(0, 15), new ParsePosition(0));
        }
        long time = date.getTime();
        if (dateString.length() == 16 && dateString.charAt(15) == 'Z') {
            // UTC time: add the local zone and daylight saving offsets
            Calendar calendar2 = new GregorianCalendar();
            // Fields 15 and 16 are Calendar.ZONE_OFFSET and DST_OFFSET in milliseconds; in a zone
            // two hours ahead, "120000" read as local time is 10:00 UTC, and adding 7,200,000 ms
            // yields 12:00 UTC.
            time += (long) (calendar2.get(15) + calendar2.get(16));
        }
        return time;
    }

    /**
     * Tries the contacts-provider insert first and on any exception rebuilds the Intent for the
     * legacy people URI; an exception from that second attempt is dropped, so the user sees
     * nothing.
     */
    final void addContact(String[] names, String[] phoneNumbers, String[] emails, String note, String address, String org, String title, String birthday, String extra, String phoneticName) {
        try {
            insertContact(true, names, phoneNumbers, emails, note, address, org, title, birthday, extra, phoneticName);
        } catch (Exception e) {
            try {
                insertContact(false, names, phoneNumbers, emails, note, address, org, title, birthday, extra, phoneticName);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Fills one insert Intent; the notes extra joins note, extra and the locale-formatted birthday
     * with newlines, so note "a" and extra "b" give "a\nb".
     */
    final void insertContact(boolean newVersion, String[] names, String[] phoneNumbers, String[] emails, String note, String address, String org, String title, String birthday, String extra, String phoneticName) {
        String note2;
        Intent intent;
        if (newVersion) {
            intent = new Intent("android.intent.action.INSERT", Uri.parse("content://com.android.contacts/contacts"));
            intent.setType("vnd.android.cursor.dir/contact");
        } else {
            intent = new Intent("android.intent.action.INSERT_OR_EDIT", Contacts.CONTENT_URI);
            intent.setType("vnd.android.cursor.item/person");
        }
        // Normalising null to "" lets the length checks below run without null tests.
        if (note == null || note.length() == 0) {
            note2 = "";
        } else {
            note2 = note;
        }
        if (extra != null) {
            if (note2.length() > 0) {
                note2 = note2 + "\n";
            }
            note2 = note2 + extra;
        }
        if (birthday != null) {
            if (note2.length() > 0) {
                note2 = note2 + "\n";
            }
            Date date = AddressBookResult.parseEventTime(birthday);
            if (date != null) {
                note2 = (note2 + DateFormat.getDateInstance().format(Long.valueOf(date.getTime())));
            }
        }
        // Only the first name is sent; further names are ignored.
        putIfNotEmpty(intent, "name", names != null ? names[0] : null);
        if (phoneticName != null) {
            putIfNotEmpty(intent, "phonetic_name", phoneticName);
        }
        String note3 = note2;
        int i = 0;
        if (phoneNumbers != null) {
            i = phoneNumbers.length;
        }
        // Numbers beyond the available phone fields are appended to the notes
        if (i > ContactFields.PHONE_KEYS.length) {
            // With, say, three phone keys and five numbers, numbers four and five are appended to
            // the notes on their own lines and only three go into phone fields.
            for (int i2 = ContactFields.PHONE_KEYS.length; i2 < i; i2++) {
                if (note3.length() > 0 && !note3.endsWith("\n")) {
                    note3 = note3 + "\n";
                }
                note3 = note3 + phoneNumbers[i2];
            }
            i = ContactFields.PHONE_KEYS.length;
        }
        for (int i3 = 0; i3 < i; i3++) {
            putIfNotEmpty(intent, ContactFields.PHONE_KEYS[i3], phoneNumbers[i3]);
        }
        // Unlike phone numbers, emails beyond the available keys are dropped rather than moved to
        // the notes.
        int j = Math.min(emails != null ? emails.length : 0, ContactFields.EMAIL_KEYS.length);
        for (int i4 = 0; i4 < j; i4++) {
            putIfNotEmpty(intent, ContactFields.EMAIL_KEYS[i4], emails[i4]);
        }
        putIfNotEmpty(intent, "notes", note3);
        putIfNotEmpty(intent, "postal", AddressBookResult.joinWithSeparator(address, "\n"));
        putIfNotEmpty(intent, "company", org);
        putIfNotEmpty(intent, "job_title", title);
        // The newer path goes through launchIntent, so a start failure shows the error dialog
        // instead of triggering the fallback.
        if (newVersion) {
            launchIntent(intent);
            return;
        }
        // The legacy path calls startActivity directly, so a failure reaches addContact instead
        // of showing a dialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        this.context.startActivity(intent);
    }

    final void sendEmail(String email, String subject, String body) {
        sendEmailIntent("mailto:" + email, email, subject, body);
    }

    /**
     * The URI and the recipient are separate so callers can pass a full mailto URI; a null email
     * omits the EMAIL extra and empty subject or body are left out.
     */
    final void sendEmailIntent(String uri, String email, String subject, String body) {
        Intent intent = new Intent("android.intent.action.SEND", Uri.parse(uri));
        if (email != null) {
            intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
        }
        putIfNotEmpty(intent, "android.intent.extra.SUBJECT", subject);
        putIfNotEmpty(intent, "android.intent.extra.TEXT", body);
        intent.setType("text/plain");
        launchIntent(intent);
    }

    final void sendSms(String phone, String body) {
        sendSmsIntent("smsto:" + phone, body);
    }

    /**
     * compose_mode is always set; an empty body is omitted rather than sent as "".
     */
    final void sendSmsIntent(String uri, String body) {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(uri));
        putIfNotEmpty(intent, "sms_body", body);
        intent.putExtra("compose_mode", true);
        launchIntent(intent);
    }

    final void sendMms(String phone, String subject, String body) {
        sendMmsIntent("mmsto:" + phone, subject, body);
    }

    /**
     * A null or empty subject is replaced by the default MMS subject string, so the subject extra
     * is always present.
     */
    final void sendMmsIntent(String uri, String subject, String body) {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(uri));
        if (subject == null || subject.length() == 0) {
            putIfNotEmpty(intent, "subject", this.context.getString(StringIds2.defaultMmsSubject));
        } else {
            putIfNotEmpty(intent, "subject", subject);
        }
        putIfNotEmpty(intent, "sms_body", body);
        intent.putExtra("compose_mode", true);
        launchIntent(intent);
    }

    /**
     * Expects a bare number: the direct path adds "tel:" itself, and for USSD codes
     * DialClickListener adds it and encodes '#'; the warning's cancel button has no listener and
     * only dismisses.
     */
    final void confirmCall(String number) {
        if (isUssdCode(number)) {
            AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this.context);
            builder.setTitle(number.replace("tel:", ""));
            builder.setMessage(StringIds2.ussdWarning);
            builder.setIcon(DrawableIds.alertIcon);
            builder.setPositiveButton(StringIds2.accept, new DialClickListener(this, number));
            builder.setNegativeButton(StringIds2.cancel, (DialogInterface.OnClickListener) null);
            builder.show();
            return;
        }
        launchIntent(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number)));
    }

    /**
     * Expects a number already in URI form, since it is parsed unchanged; for a USSD code it
     * returns false because dialing waits on the dialog, whose accept, decline and cancel all
     * finish the Activity, and true once the dialer is launched.
     */
    final boolean callPhone(String number) {
        if (isUssdCode(number)) {
            AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this.context);
            builder.setTitle(number.replace("tel:", ""));
            builder.setMessage(StringIds2.ussdWarning);
            builder.setIcon(DrawableIds.alertIcon);
            builder.setPositiveButton(StringIds2.accept, new DialAndFinishClickListener(this, number));
            builder.setNegativeButton(StringIds2.cancel, new FinishClickListener(this));
            builder.setOnCancelListener(new FinishCancelListener(this));
            builder.show();
            return false;
        }
        launchIntent(new Intent("android.intent.action.DIAL", Uri.parse(number)));
        return true;
    }

    final boolean isUssdCode(String phone) {
        // Trimmed input must start with '*', optionally after "tel:", and contain '#' raw or as
        // "%23": "*100#" and "tel:*100%23" match, "100#" does not.
        return (phone.trim().startsWith("tel:*") || phone.trim().startsWith("*")) && (phone.contains("#") || phone.contains("%23"));
    }

    final void showLocationOnMap(double latitude, double longitude) {
        // Both coordinates go through formatCoordinate so the query holds dot-decimal values.
        launchIntent(new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/?q=" + formatCoordinate(latitude) + "," + formatCoordinate(longitude))));
    }

    static final String formatCoordinate(double value) {
        // Converts by string concatenation and swaps any comma for a dot, so -3.7 becomes "-3.7".
        return (value + "").replace(",", ".");
    }

    final void showMapActivity(double latitude, double longitude) {
        // Coordinates travel as strings, and the read-only flag is set on every launch from here.
        Intent intent = QrdLib.createIntent(this.context, Mapa.class);
        intent.putExtra(Mapa.EXTRA_LATITUDE, String.valueOf(latitude));
        intent.putExtra(Mapa.EXTRA_LONGITUDE, String.valueOf(longitude));
        intent.putExtra(Mapa.EXTRA_READ_ONLY, true);
        launchIntent(intent);
    }

    final void showLocationQuery(String query, String title) {
        if (title != null && title.length() > 0) {
            // Query "cafe" with title "Main" becomes "cafe (Main)", which Uri.encode turns into
            // "cafe%20(Main)" in the geo:0,0 query.
            query = query + " (" + title + ')';
        }
        launchIntent(new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q=" + Uri.encode(query))));
    }

    final void showDirections(double latitude, double longitude) {
        // The country domain comes from LocaleDomains for this context; the coordinates use plain
        // double formatting, not formatCoordinate.
        launchIntent(new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google." + LocaleDomains.getMapsCountryTld(this.context) + "/maps?f=d&daddr=" + latitude + "," + longitude)));
    }

    final void searchProducts(String queryString) {
        launchIntent(new Intent("android.intent.action.VIEW", Uri.parse("http://www.google." + LocaleDomains.getProductSearchCountryTld(this.context) + "/m/products?q=" + queryString + "&tbm=shop")));
    }

    final void searchBooks(String isbn) {
        launchIntent(new Intent("android.intent.action.VIEW", Uri.parse("https://www.google." + LocaleDomains.getBookSearchCountryTld(this.context) + "/search?q=" + isbn + "&btnG=Search+Books&bksoutput=html_text&tbm=bks&tbo=1")));
    }

    final void searchBookContents(String isbn) {
        // The explicit class name sends this custom action to SearchBookContentsActivity inside
        // this app; an empty ISBN leaves the extra out.
        Intent intent = new Intent("la.droid.qr.SEARCH_BOOK_CONTENTS");
        intent.setClassName(this.context, SearchBookContentsActivity.class.getName());
        putIfNotEmpty(intent, "ISBN", isbn);
        launchIntent(intent);
    }

    /**
     * First starts a BROWSABLE VIEW directly, where a failure reaches the catch instead of a
     * dialog; the fallback retries a plain VIEW through launchIntent, which shows the error dialog
     * if that also fails.
     */
    final void openUrl(String url) {
        try {
            // A URL ending with this path has "/competition.aspx" appended before it is opened.
            if (url.endsWith("api.campaign.example/mwc")) {
                url = url + "/competition.aspx";
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(url));
            this.context.startActivity(intent);
        } catch (Exception e) {
            Intent intent2 = new Intent("android.intent.action.VIEW");
            intent2.setData(Uri.parse(url));
            launchIntent(intent2);
        }
    }

    final void searchGoogle(String query) {
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+', so "a b" becomes "a+b".
        openUrl("http://www.google.com/search?hl=en&site=&q=" + URLEncoder.encode(query));
    }

    final void searchWeb(String query) {
        searchGoogle(query);
    }

    /**
     * Instance entry point used by the helpers and listeners; it always targets this handler's
     * context.
     */
    void launchIntent(Intent intent) {
        startActivitySafely(this.context, intent);
    }

    /**
     * A null Intent is ignored; any exception from startActivity, such as no matching app, becomes
     * an error dialog with a single OK button.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (intent != null) {
            // Marks the started activity to be cleared when this task is reset, so relaunching the
            // app from the launcher drops it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                AlertDialog.Builder builder = CommonUtil.createAlertBuilder(context);
                builder.setTitle(StringIds2.error);
                builder.setMessage(StringIds2.noAppAvailable);
                builder.setPositiveButton(StringIds2.ok, (DialogInterface.OnClickListener) null);
                builder.show();
            }
        }
    }

    public static void launchIntent(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static void confirmAction(Context context, DialogInterface.OnClickListener listener) {
        showExternalWarning(context, listener);
    }

    private static void putIfNotEmpty(Intent intent, String key, String value) {
        // Null and empty values are skipped, so receiving apps never get empty extras.
        if (value != null && value.length() > 0) {
            intent.putExtra(key, value);
        }
    }

    /**
     * If the "no warnings" flag is stored, runs the listener at once with a null dialog and 0;
     * otherwise shows a warning with a checkbox whose accept button may store the flag and then
     * runs the listener, while cancel does nothing. Listeners must accept a null dialog.
     */
    public static void showExternalWarning(Context context, DialogInterface.OnClickListener listener) {
        // SaveAvisoClickListener writes the same literal key, so both must change together.
        String KEY_NO_WARNINGS = "la.droid.qr.aviso_externo";
        // Uses the private preferences file named by QrdLib.prefsName, not the default preferences
        // that loadSearchTemplate reads.
        SharedPreferences prefs = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_NO_WARNINGS, false)) {
            listener.onClick(null, 0);
            return;
        }
        AlertDialog.Builder builder = CommonUtil.createAlertBuilder(context);
        builder.setTitle(StringIds2.warning);
        LinearLayout v = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(LayoutIds2.checkboxDialog, (ViewGroup) null);
        ((TextView) v.findViewById(ViewIds.message)).setText(StringIds2.externalAppWarning);
        ((TextView) v.findViewById(ViewIds.secondaryText)).setVisibility(View.GONE);
        builder.setView(v);
        CheckBox cb = (CheckBox) v.findViewById(ViewIds.checkbox);
        cb.setText(StringIds2.dontShowAgain);
        builder.setPositiveButton(StringIds2.accept, new SaveAvisoClickListener(cb, prefs, listener));
        builder.setNegativeButton(StringIds2.cancel, new NoOpClickListener());
        builder.show();
    }

    private String loadSearchTemplate() {
        String template = PreferenceManager.getDefaultSharedPreferences(this.context).getString("pref_busqueda", (String) null);
        // Keeps an unset value (null) or one whose trimmed length is at least 11; a shorter value
        // such as "  abc" is discarded and returns null.
        if (template == null || template.trim().length() >= 11) {
            return template;
        }
        return null;
    }

    String buildSearchUrl(String query) {
        // Every "%s" is replaced by the query as given, without encoding; template "q=%s&f=%f"
        // with query "abc" and a QR_CODE raw result gives "q=abc&f=QR_CODE".
        String urlFormat = this.searchTemplate.replace("%s", query);
        if (this.rawResult != null) {
            return urlFormat.replace("%f", this.rawResult.getBarcodeFormat().toString());
        }
        return urlFormat;
    }
}
