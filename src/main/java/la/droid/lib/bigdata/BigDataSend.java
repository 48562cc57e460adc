/*
 * Turns a decoded QR or barcode result into a typed DataItem holder and hands it to BigDataWriter.
 * The write happens at once when a location is already known, or later once a GPS fix arrives.
 * send picks the holder by the result's type, fills in the scan flag, size and keywords, and then
 * either inserts the item with the given location or parks it in the static pendingItems map under
 * its GPS id. requestGps starts an external GPS service, and GpsReceiver later calls sendQueue
 * with the fix, which updates history and, on the final fix, flushes the parked items. If the
 * service cannot be started, the parked item is written with an empty location instead.
 */
package la.droid.lib.bigdata;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.zenlaro.bigdata.BigDataType;
import com.zenlaro.bigdata.BigDataWriter;
import com.zenlaro.bigdata.log.Logger;
import com.zenlaro.bigdata.queue.QueueStore;
import com.zenlaro.bigdata.io.object.DataItem;

import java.io.Serializable;
import java.util.ArrayList;

import app.droid.lib.LeerQr;
import app.droid.lib.QrdLib;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.StringIds2;
import la.droid.lib.bigdata.remote.objects.BarCode;
import la.droid.lib.bigdata.remote.objects.BookHolder;
import la.droid.lib.bigdata.remote.objects.Calendar;
import la.droid.lib.bigdata.remote.objects.CalendarHolder;
import la.droid.lib.bigdata.remote.objects.Contact;
import la.droid.lib.bigdata.remote.objects.ContactHolder;
import la.droid.lib.bigdata.remote.objects.Email;
import la.droid.lib.bigdata.remote.objects.EmailHolder;
import la.droid.lib.bigdata.remote.objects.Geo;
import la.droid.lib.bigdata.remote.objects.GeoHolder;
import la.droid.lib.bigdata.remote.objects.Phone;
import la.droid.lib.bigdata.remote.objects.PhoneHolder;
import la.droid.lib.bigdata.remote.objects.ProductHolder;
import la.droid.lib.bigdata.remote.objects.Sms;
import la.droid.lib.bigdata.remote.objects.SmsHolder;
import la.droid.lib.bigdata.remote.objects.Text;
import la.droid.lib.bigdata.remote.objects.TextHolder;
import la.droid.lib.bigdata.remote.objects.Url;
import la.droid.lib.bigdata.remote.objects.UrlHolder;
import la.droid.lib.bigdata.remote.objects.WiFi;
import la.droid.lib.bigdata.remote.objects.WiFiHolder;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.dialog.InstallationId;
import la.droid.lib.zxing.result.ParsedResult;

public class BigDataSend {

	public static void init(final Context context) {

	}

	public static void initPreferences(final Context context,
			SharedPreferences prefs) {

	}

	// Returns true when big data collection is turned off; queued data is
	// then discarded.
	public static boolean isBigDataEnabled(final Context context) {
		boolean isEnabled = false;

		// Any base package containing this substring counts as disabled without reading the
		// preference; otherwise the preference defaults to on when it has never been set.
		if (QrdLibApplication.getBasePackage().contains("priva")) {
			isEnabled = false;
		} else {
			isEnabled = PreferenceManager.getDefaultSharedPreferences(context)
					.getBoolean("pref_bigdata", true);
			Logger.log("isBigDataEnabled", "" + isEnabled);
		}
		// Every call made while the feature is off clears all QueueStore entries, including the
		// calls made just to build a writer in send and sendFromQueue.
		if (!isEnabled) {
			QueueStore.deleteByType(context, BigDataType.ALL);
		}
		return !isEnabled;
	}

	/**
	 * Every mapping branch in send checks this, so while it returns false each holder gets an
	 * empty data object and only the scan flag, size, keywords and location carry information.
	 */
	public static boolean isContactSendEnabled() {
		return false;
	}

	/** Whether a created code's own data (as the Waze link's place) goes into its item: the same rule as isContactSendEnabled. */
	public static boolean isEnabled() {
		return isContactSendEnabled();
	}

	/** The settings screens of la.droid.lib call init under this name when they stop after a change. */
	public static void send(final Context context) {
		init(context);
	}

	public static void reportStatus(final Context context, final String action,
			final String msg, final String error) {

	}

	public static void reportStatusDetailed(final Context context,
			final String action, final String msg1, final String msg2,
			final String error) {

	}

	/**
	 * Passing a null item and empty content makes the other overload build both from the parsed
	 * result.
	 */
	public static void send(ParsedResult parsedResult, final boolean scanned,
			final String geo, final int idGps, final Context context) {
		DataItem item = null;
		String content = "";

		send(parsedResult, scanned, geo, idGps, context, item, content);
	}

	/**
	 * When the caller supplies an item, type mapping is skipped and the given content alone drives
	 * size and keywords; a result whose type matches no branch leaves item null, so nothing is
	 * written or queued.
	 */
	public static void send(ParsedResult parsedResult, final boolean scanned,
			final String geo, final int idGps, final Context context,
			DataItem item, String content) {
		// Types are matched by comparing enum names as strings, so each branch below is chosen by
		// the name of the result's type.
		final String type = parsedResult.getType().toString();

		if (item == null) {
			if (ParsedResultType.ADDRESSBOOK.toString().equals(type)) {
				final AddressBookParsedResult result = (AddressBookParsedResult) parsedResult
						.getParsedResult();
				// The display text is kept only for size and keywords; for example, the display
				// text "hello world" later gives a size of 11.
				content = result.getDisplayResult();
				final Contact data = new Contact();
				if (isContactSendEnabled()) {
					// Only the first name is kept; a null or empty names array leaves the name
					// unset.
					if (result.getNames() != null
							&& result.getNames().length > 0) {
						data.setName(result.getNames()[0]);
					}
					data.setAddress(result.getAddresses());
					data.setEmail(result.getEmails());
					// The organization and website are each wrapped in a one-element array, so a
					// null getter result becomes an array holding a single null.
					data.setOrganization(new String[] { result.getOrg() });
					data.setPhone(result.getPhoneNumbers());
					data.setWebsite(new String[] { result.getURL() });
					data.setNote(result.getNote());
				}
				final ContactHolder holder = new ContactHolder();
				holder.setContact(data);
				item = holder;
			} else if (ParsedResultType.CALENDAR.toString().equals(type)) {
				final CalendarParsedResult result = (CalendarParsedResult) parsedResult
						.getParsedResult();
				content = result.getDisplayResult();
				final Calendar data = new Calendar();
				if (isContactSendEnabled()) {
					data.setDescription(result.getDescription());
					data.setEndTime(result.getEnd());
					data.setLocation(result.getLocation());
					data.setStartTime(result.getStart());
					data.setTitle(result.getSummary());
				}
				final CalendarHolder holder = new CalendarHolder();
				holder.setCalendar(data);
				item = holder;
			} else if (ParsedResultType.EMAIL_ADDRESS.toString().equals(type)) {
				final EmailAddressParsedResult result = (EmailAddressParsedResult) parsedResult
						.getParsedResult();
				content = result.getDisplayResult();
				final Email data = new Email();
				if (isContactSendEnabled()) {
					data.setBody(result.getBody());
					data.setSubject(result.getSubject());
					data.setTo(result.getEmailAddress());
				}
				final EmailHolder holder = new EmailHolder();
				holder.setEmail(data);
				item = holder;
			} else if (ParsedResultType.GEO.toString().equals(type)) {
				final GeoParsedResult result = (GeoParsedResult) parsedResult
						.getParsedResult();
				content = result.getDisplayResult();
				final Geo data = new Geo();
				if (isContactSendEnabled()) {
					data.setLatitude(String.valueOf(result.getLatitude()));
					data.setLongitude(String.valueOf(result.getLongitude()));
					data.setQuery(result.getQuery());
				}
				final GeoHolder holder = new GeoHolder();
				holder.setGeo(data);
				item = holder;
			} else if (ParsedResultType.ISBN.toString().equals(type)) {
				final ISBNParsedResult result = (ISBNParsedResult) parsedResult
						.getParsedResult();
				content = result.getDisplayResult();
				// ISBN and product results share the BarCode data type but go into different
				// holders, which is what separates books from products.
				final BarCode data = new BarCode();
				if (isContactSendEnabled()) {
					data.setBarcode(result.getISBN());
				}
				final BookHolder holder = new BookHolder();
				holder.setBook(data);
				item = holder;
			} else if (ParsedResultType.PRODUCT.toString().equals(type)) {
				final ProductParsedResult result = (ProductParsedResult) parsedResult
						.getParsedResult();
				content = result.getDisplayResult();
				final BarCode data = new BarCode();
				if (isContactSendEnabled()) {
					data.setBarcode(result.getNormalizedProductID());
				}
				final ProductHolder holder = new ProductHolder();
				holder.setProduct(data);
				item = holder;
			} else if (ParsedResultType.SMS.toString().equals(type)) {
				final SMSParsedResult result = (SMSParsedResult) parsedResult
						.getParsedResult();
				content = result.getDisplayResult();
				final Sms data = new Sms();
				if (isContactSendEnabled()) {
					data.setMessage(result.getBody());
					// Only the first recipient number is kept; a null or empty list leaves the
					// phone unset.
					if (result.getNumbers() != null
							&& result.getNumbers().length > 0) {
						data.setPhone(result.getNumbers()[0]);
					}
				}
				final SmsHolder holder = new SmsHolder();
				holder.setSms(data);
				item = holder;
			} else if (ParsedResultType.TEL.toString().equals(type)) {
				final TelParsedResult result = (TelParsedResult) parsedResult
						.getParsedResult();
				content = result.getDisplayResult();
				final Phone data = new Phone();
				if (isContactSendEnabled()) {
					data.setPhone(result.getNumber());
				}
				final PhoneHolder holder = new PhoneHolder();
				holder.setPhone(data);
				item = holder;
			} else if (ParsedResultType.TEXT.toString().equals(type)) {
				final TextParsedResult result = (TextParsedResult) parsedResult
						.getParsedResult();
				content = result.getDisplayResult();
				final Text data = new Text();
				if (isContactSendEnabled()) {
					data.setText(result.getText());
				}
				final TextHolder holder = new TextHolder();
				holder.setText(data);
				item = holder;
			} else if (ParsedResultType.URI.toString().equals(type)) {
				final URIParsedResult result = (URIParsedResult) parsedResult
						.getParsedResult();
				content = result.getDisplayResult();
				final Url data = new Url();
				if (isContactSendEnabled()) {
					data.setUrl(result.getURI());
				}
				final UrlHolder holder = new UrlHolder();
				holder.setUrl(data);
				item = holder;
			} else if (ParsedResultType.WIFI.toString().equals(type)) {
				final WifiParsedResult result = (WifiParsedResult) parsedResult
						.getParsedResult();
				content = result.getDisplayResult();
				final WiFi data = new WiFi();
				if (isContactSendEnabled()) {
					data.setSsid(result.getSsid());
					data.setEncryptionType(result.getNetworkEncryption());
				}
				final WiFiHolder holder = new WiFiHolder();
				holder.setWifi(data);
				item = holder;
			}
		}
		if (item != null) {
			item.setScanned(scanned);
			item.setSize(content.length());
			// The writer gets the installation id and the result of isBigDataEnabled, so building
			// it also runs that method's queue-clearing side effect.
			BigDataWriter writer = new BigDataWriter(context,
					InstallationId.getInstallationId(context),
					isBigDataEnabled(context));
			item.setKeywords(writer.extractKeywords(content));
			// Scanned codes are recorded as SCAN and created ones as CREATE.
			BigDataType bigDataType = BigDataType.SCAN;
			if (!scanned) {
				bigDataType = BigDataType.CREATE;
			}
			// A geo string containing a comma counts as a ready location, so "40.1,12.5" is stored
			// and inserted now; a null or comma-less geo parks the item under idGps until a fix
			// for that id arrives.
			if (geo != null && geo.contains(",")) {
				item.setLocation(geo);
				writer.insert(context, item, bigDataType);
			} else {
				addToQueue(item, idGps, bigDataType);
			}
		}
	}

	public static void requestGps(Context context, int gpsId) {
		ComponentName result = null;
		boolean success = false;
		try {
			Logger.log("GPS", "requestGps");
			// A Looper is prepared only on a thread that lacks one, because Looper.prepare throws
			// on a thread that already has one.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			// The id extra travels with the request, and GpsReceiver reads its id list under this
			// same key to match the fix back to parked items.
			Intent intent = new Intent("la.droid.qr.gps.service");
			intent.putExtra("la.droid.qr.gps.ID", gpsId);
			// Start the service
			result = context.startService(intent);

			// startService returns null when no service matches the intent action.
			if (result == null) {
				Logger.log("GPS", "Service not found");
			} else {
				success = true;
				Logger.log("GPS", "Started: " + result.getClassName());
			}
		} catch (Exception e) {
			Logger.log("GPS", "", e);
		}

		// When the service is missing or throws, the parked item is flushed with an empty
		// location; this finds something only if send already parked an item under the same id.
		if (!success) {
			sendFromQueue(context, gpsId, "");
		}
	}

	// Items waiting for a location, keyed by GPS request id
	private static final SparseArray<DataItemType> pendingItems = new SparseArray<DataItemType>();

	private static void addToQueue(DataItem item, int idGps, BigDataType type) {
		// SparseArray replaces an existing entry on a duplicate key, so a second item parked under
		// the same id discards the first.
		pendingItems.append(idGps, new DataItemType(item, type));
		Logger.log("addToQueueGps", "" + idGps);
	}

	private static void sendFromQueue(Context context, int idGps, String geo) {
		// An id with no parked item is ignored, which makes repeated or stale fixes harmless here.
		DataItemType dataType = pendingItems.get(idGps);
		if (dataType != null) {
			BigDataWriter writer = new BigDataWriter(context,
					InstallationId.getInstallationId(context),
					isBigDataEnabled(context));
			dataType.item.setLocation(geo);
			writer.insert(context, dataType.item, dataType.type);
			// The entry is removed only after insert returns, so an exception from insert leaves
			// it parked.
			pendingItems.remove(idGps);
			Logger.log("sendQueueGps", "" + idGps);
		}
	}

	public static void sendQueue(Context context, String geo,
			ArrayList<Integer> idList, boolean end) {
		// The fix is shown on the current scan screen only while one is registered.
		if (LeerQr.current != null) {
			LeerQr.current.showMessage(geo);
		}
		// History rows are updated for every fix, but parked items are written only when end is
		// true, so earlier fixes only refresh history.
		QrdLib.updateHistoryGeo(context, idList, geo);
		if (end) {
			for (Integer id : idList) {
				sendFromQueue(context, id, geo);
			}
		}
	}

	public static void showGpsInstallDialog(final Context context) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			// A missing package throws and a package without services has a null array, which also
			// throws here; both cases leave installed false.
			installed = pm.getPackageInfo("la.droid.gps",
					PackageManager.GET_SERVICES).services.length > 0;
		} catch (Exception e) {

		}
		// An installed GPS package only gets a short toast, while a missing one gets an install
		// prompt.
		if (installed) {
			CommonUtil.showToastResource(context,
					StringIds2.gpsInstalled, Toast.LENGTH_SHORT);
		} else {
			final AlertDialog.Builder alert = CommonUtil
					.createAlertBuilder(context);
			alert.setTitle(StringIds2.gpsTitle);
			alert.setMessage(StringIds2.gpsInstallMessage);
			alert.setPositiveButton(StringIds2.install,
					new GpsInstallListener(context));
			// A null listener means Cancel just dismisses the dialog.
			alert.setNegativeButton(StringIds2.cancel, null);
			alert.show();
		}
	}

	/**
	 * Pairs a parked item with its SCAN or CREATE type so sendFromQueue can insert it with the
	 * same type later; the Gson names fix the field keys if the pair is serialized.
	 */
	private static class DataItemType implements Serializable {

		@SerializedName("item")
		public DataItem item;

		@SerializedName("type")
		public BigDataType type;

		public DataItemType(DataItem item, BigDataType type) {
			this.item = item;
			this.type = type;
		}
	}
}
