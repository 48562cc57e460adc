/*
 * Builds a contact form from one of three sources, then turns it into a MECARD string and shows or
 * stores it as a QR code. onCreate fills the eight CampoContacto fields from a shared vCard-like
 * file (each line goes through parseVCardValue), from the device contacts (the load* queries keyed
 * by contactId), or from a stored or passed code parsed by ResultParser2. onClick checks the name,
 * calls buildMeCard and routes the string through size checks and confirm dialogs to generateQr.
 * generateQr either starts a LookupTask2, or in own-profile mode stores the card in prefs under
 * profileKey, sends it through sendToBigData and opens ShowQrBizCard, or otherwise opens
 * MostrarQr. generateQr reads the first name row, so onCreate must leave at least one row in
 * fields[0].
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.bigdata.remote.objects.BizCard;
import la.droid.lib.bigdata.remote.objects.BizCardHolder;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;
import la.droid.lib.view.CampoContacto;
import la.droid.lib.view.FilaContacto;
import la.droid.lib.zxing.QrEncoder;
import la.droid.lib.zxing.result.AddressBookResult;
import la.droid.lib.zxing.result.ResultParser2;
import la.droid.lib.zxing.result.ParsedResult;

public class DeContacto extends QrdLib implements View.OnClickListener {

	/**
	 * Intent extra keys built on the app package name; ownProfileExtra and iceExtra are built on
	 * MostrarQr.PREFS_NAME instead and are also the SharedPreferences keys that profileKey
	 * returns.
	 */
	public static final String contactIdExtra = QrdLib.getAppPackage() + ".id_contacto";
	public static final String nameExtra = QrdLib.getAppPackage() + ".nombre_contacto";
	public static final String resultExtra = QrdLib.getAppPackage() + ".contacto_result";
	public static final String ownProfileModeExtra = QrdLib.getAppPackage() + ".modo_propio_perfil";
	public static final String ownProfileEditExtra = QrdLib.getAppPackage() + ".modo_propio_perfil_edicion";
	public static final String ownProfileNumberExtra = QrdLib.getAppPackage() + ".propio_perfil_numero";
	public static final String ownProfileExtra = MostrarQr.PREFS_NAME + ".propio_perfil";
	public static final String iceExtra = ownProfileExtra + ".ice";
	/** The stored business card (profileKey(false, 0)); cards 2 to 5 add their number to it. */
	public static final String BIZ_CARD_KEY = ownProfileExtra;
	/** The same keys under the names the business card screen deletes them by */
	public static final String bizCardPrefKey = ownProfileExtra;
	public static final String icePrefKey = iceExtra;
	/** Set when the screen is opened from a home-screen shortcut. */
	public static final String extraShortcut = QrdLib.getAppPackage() + ".shortcut";

	/**
	 * Mode flags read from the starting intent in onCreate. ownProfile selects the business card
	 * or ICE screen. ownProfileEdit keeps the form open instead of going straight to the code.
	 * profileNumber selects which stored card is read and written, with 0 for the first.
	 */
	private boolean ownProfile = false;
	private boolean ownProfileEdit = false;
	private int profileNumber = 0;
	/**
	 * Device contact that the load* methods query; 0 means none, and every loader call is guarded
	 * by a non-zero check.
	 */
	private long contactId = 0;
	/**
	 * Form fields by index: 0 name, 1 organization, 2 phone, 3 email, 4 address, 5 URL, 6 note, 7
	 * phonetic name; buildMeCard and every loader depend on this order.
	 */
	private CampoContacto[] fields = new CampoContacto[8];
	/**
	 * True when the localized phonetic label is non-empty; when false the phonetic field is hidden
	 * and no SOUND or pronunciation data is read into it.
	 */
	private boolean hasPhonetic;

	private ContentResolver resolver;
	/**
	 * Selects the ICE key in profileKey instead of the numbered business card key.
	 */
	private boolean isIce;

	private Spinner modeSpinner = null;
	/**
	 * A non-null alias means an existing code is being replaced, so the mode spinner is hidden and
	 * onClick asks for confirmation before saving; label is passed with the alias into
	 * SendDataTask.
	 */
	String alias = null, label = null;
	/**
	 * Only read when the caller passes replaceExtra as false; it then holds the content currently
	 * in the code being edited.
	 */
	private String sourceData = null;
	private boolean usesRawData = true;
	ProgressDialog progressDialog;
	LookupTask2 qrTask;

	/**
	 * Maps a profile to its SharedPreferences key. ICE ignores n and always returns iceExtra.
	 * Otherwise n of 0 gives ownProfileExtra itself, and n of 2 gives ownProfileExtra followed by
	 * "2".
	 */
	static public String profileKey(boolean isIce, int n) {
		String number = ownProfileExtra;
		if (isIce) {
			number = iceExtra;
		} else if (n > 0) {
			number += n;
		}
		return number;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(LayoutRes.contact_form);

		if (this.getIntent() != null) {
			// A code opened for replacement passes its alias and parameter; without them the
			// screen builds a new contact code.
			alias = this.getIntent().getStringExtra(XqrCodesActivity.codeExtra);
			label = this.getIntent().getStringExtra(XqrCodesActivity.paramExtra);
			usesRawData = this.getIntent().getBooleanExtra(XqrCodesActivity.replaceExtra, true);
			if (!usesRawData) {
				sourceData = this.getIntent().getStringExtra(XqrCodesActivity.currentContentExtra);
			}
		}

		modeSpinner = (Spinner) findViewById(IdRes.mode_spinner);
		// The output mode spinner only applies to new codes, so it is hidden while an alias is
		// being edited.
		modeSpinner.setVisibility(alias == null ? View.VISIBLE : View.GONE);

		if (alias != null) {
			findViewById(IdRes.mode_label).setVisibility(View.GONE);
		}

		fields[0] = (CampoContacto) this.findViewById(IdRes.contact_name);
		fields[7] = (CampoContacto) this.findViewById(IdRes.contact_phonetic);
		fields[1] = (CampoContacto) this.findViewById(IdRes.contact_organization);
		fields[2] = (CampoContacto) this.findViewById(IdRes.contact_phone);
		fields[3] = (CampoContacto) this.findViewById(IdRes.contact_email);
		fields[4] = (CampoContacto) this.findViewById(IdRes.contact_address);
		fields[5] = (CampoContacto) this.findViewById(IdRes.contact_url);
		fields[6] = (CampoContacto) this.findViewById(IdRes.contact_note);

		// The phonetic name feature is switched by the translation: a locale with an empty
		// phonetic label hides the field and skips reading pronunciations.
		if (this.getString(StringRes.phonetic_name_label).length() == 0) {
			hasPhonetic = false;
			fields[7].container.setVisibility(View.GONE);
		} else {
			hasPhonetic = true;
		}

		resolver = this.getContentResolver();
		Bundle extras = getIntent().getExtras();
		boolean hasName = false;
		boolean hasPronunciation = false;
		if (extras != null) {
			this.ownProfile = extras.getBoolean(ownProfileModeExtra, false);
			this.ownProfileEdit = extras.getBoolean(ownProfileEditExtra, false);
			this.profileNumber = extras.getInt(ownProfileNumberExtra, 0);
			// isIce comes from ShowQrBizCard.EDIT_MODE_KEY, the same key generateQr sets again
			// when it opens that screen.
			this.isIce = extras.getBoolean(ShowQrBizCard.EDIT_MODE_KEY, false);

			// Source one is a file shared into the app. Its text is read as vCard-style lines and
			// takes precedence over any contact id or result in the extras.
			Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
			if (null != uri) {
				// Intent started with file
				try {
					// Any read or parse failure is swallowed by the catch below, leaving whatever
					// rows were already added.
					InputStream in = resolver.openInputStream(uri);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					int n;
					while ((n = in.read(chunk)) != -1) {
						out.write(chunk, 0, n);
					}
					byte[] buffer = out.toByteArray();
					int size = buffer.length;
					if (size > 0) {
						// The whole stream is read until its end before it is parsed.
						// Lines are matched on their prefix in this order. A line matching
						// none of them is ignored, and SOUND lines are ignored when phonetic
						// names are off.
						for (String line : new String(buffer, 0, size, charset)
								.split("\n")) {
							if (line.startsWith("FN")) {
								// Each value passes through parseVCardValue; for example
								// "TEL;TYPE=CELL:555;123" becomes the phone row "555 123".
								fields[0].addRow(parseVCardValue(line));
								hasName = true;
							} else if (hasPhonetic && line.startsWith("SOUND")) {
								fields[7].addRow(parseVCardValue(line));
								hasPronunciation = true;
							} else if (line.startsWith("TEL")) {
								fields[2].addRow(parseVCardValue(line));
							} else if (line.startsWith("EMAIL")) {
								fields[3].addRow(parseVCardValue(line));
							} else if (line.startsWith("ADR")) {
								fields[4].addRow(parseVCardValue(line));
							} else if (line.startsWith("ORG")) {
								fields[1].addRow(parseVCardValue(line));
							} else if (line.startsWith("URL")) {
								fields[5].addRow(parseVCardValue(line));
							} else if (line.startsWith("NOTE")) {
								fields[6].addRow(parseVCardValue(line));
							}
						}
					}
					in.close();
				} catch (Exception e) {
				}
			} else if (!ownProfile && null == extras.get(resultExtra)) {
				// Load contact
				try {
					// Source two is a device contact, used when not in own-profile mode and no
					// resultExtra is given. The name comes from the intent rather than from a
					// query, and each other field kind is read by its own query.
					contactId = extras.getLong(contactIdExtra, 0);
					if (0 != contactId) {
						fields[0].addRow(this.getIntent().getExtras().getCharSequence(nameExtra));
						hasName = true;
						if (hasPhonetic) {
							// loadPhoneticName reports whether it added a row, so the placeholder
							// below is only added when the contact has no pronunciation.
							hasPronunciation = loadPhoneticName();
						}
						loadPhoneNumbers();
						loadNotes();
						loadEmails();
						loadAddresses();
						loadOrganization();
						loadWebsites();
					}
				} catch (Exception e) {
				}
			} else {
				// Source three is a stored own-profile card or a code passed in resultExtra,
				// parsed as QR content.
				try {
					String content;
					if (ownProfile) {
						String key = profileKey(isIce, profileNumber);
						// An own profile that was never saved yields "" here, which leads to the
						// contact id fallback in the else branch below.
						content = prefs.getString(key, "");
						((TextView) findViewById(IdRes.profile_hint))
								.setText(isIce ? StringRes.ice_profile_hint : StringRes.business_card_hint);
					} else {
						content = extras.getString(resultExtra);
					}
					if (content.length() > 0) {
						// Only contact results fill the form; any other result leaves it empty
						// apart from the placeholder rows added later.
						ParsedResult result = ResultParser2.parse(this, new Result(content,
								null, null, BarcodeFormat.QR_CODE));
						if (result instanceof AddressBookResult) {
							AddressBookParsedResult rawContact =
								(AddressBookParsedResult) ((AddressBookResult) result).getParsedResult();

							// fill names
							if (rawContact.getNames() != null) {
								for (int i = 0; i < rawContact.getNames().length; i++)
								fields[0].addRow(rawContact.getNames()[i]);
								hasName = true;
							}

							if (hasPhonetic && rawContact.getPronunciation() != null) {
								fields[7].addRow(rawContact.getPronunciation());
								hasPronunciation = true;
							}

							// fill phone numbers
							if (rawContact.getPhoneNumbers() != null) {
								for (int i = 0; i < rawContact.getPhoneNumbers().length; i++)
								fields[2].addRow(rawContact.getPhoneNumbers()[i]);
							}

							// fill emails
							if (rawContact.getEmails() != null) {
								for (int i = 0; i < rawContact.getEmails().length; i++)
								fields[3].addRow(rawContact.getEmails()[i]);
							}

							// fill addresses
							if (rawContact.getAddresses() != null) {
								// Each structured address is flattened to a single row with its
								// parts joined by ", ".
								for (int i = 0; i < rawContact.getAddresses().length; i++)
								fields[4].addRow(AddressBookResult.formatAddress(rawContact
										.getAddresses()[i], ", "));
							}

							// fill organization
							if (rawContact.getOrg() != null
									&& rawContact.getOrg().length() > 0) {
								fields[1].addRow(rawContact.getOrg());
							}

							// fill urls
							if (rawContact.getURL() != null
									&& rawContact.getURL().length() > 0) {
								fields[5].addRow(rawContact.getURL());
							}

							// fill notes
							if (rawContact.getNote() != null
									&& rawContact.getNote().length() > 0) {
								fields[6].addRow(rawContact.getNote());
							}

							// A saved card opened for viewing skips the form: the code is
							// generated at once without animation, and onCreate returns before the
							// title, placeholders and button are set up.
							if (ownProfile && !ownProfileEdit) {
								generateQr(content, false, false, content);
								return;
							}
						}
					} else {
						// Load contact
						contactId = extras.getLong(contactIdExtra, 0);
						// Same contact loading as source two, reached when the stored or passed
						// content is empty.
						if (0 != contactId) {
							fields[0].addRow(this.getIntent().getExtras().getCharSequence(nameExtra));
							hasName = true;
							if (hasPhonetic) {
								hasPronunciation = loadPhoneticName();
							}
							loadPhoneNumbers();
							loadNotes();
							loadEmails();
							loadAddresses();
							loadOrganization();
							loadWebsites();
						}
					}
				} catch (Exception e) {
				}
			}
		}

		int titleText = 0;

		// The title and the analytics event name depend on the mode: ICE, business card or plain
		// contact.
		if (ownProfile) {
			CommonUtil.logFlurryEvent(isIce? "ICE":"BusinessCard");
			titleText = isIce? StringRes.ice_title: StringRes.business_card_title;
		} else {
			CommonUtil.logFlurryEvent("Contact");
			titleText = StringRes.contact_title;
		}
		QrdLib.applyActivitySettings(this);
		((TextView) findViewById(IdRes.header_title)).setText(titleText);
		this.setTitle(titleText);

		// Placeholder rows keep fields[0], and fields[7] when it is shown, non-empty; generateQr
		// relies on this when it reads the first name row.
		if (!hasName) {
			fields[0].addRow("|");
		}

		if (hasPhonetic && !hasPronunciation) {
			fields[7].addRow("|");
		}

		if (this.getIntent() != null) {
			Bundle se = this.getIntent().getExtras();
			if (se != null) {
				se.putBoolean(DeCamara.EXTRA_RETURN_TO_CAMERA, false);
			}
		}

		ImageView close = (ImageView) findViewById(IdRes.generate_button);
		close.setOnClickListener(this);
		close.setFocusable(true);

		// Own-profile cards are always built as contact codes, so the mode choice is hidden; for
		// new codes the spinner is set up from prefs.
		if (ownProfile) {
			findViewById(IdRes.mode_label).setVisibility(View.GONE);
			modeSpinner.setVisibility(View.GONE);
		} else if (alias == null) {
			Validator.setupSpinner(this, prefs, modeSpinner);
		}
	}

	/**
	 * Extracts the value of one vCard line. It takes the text after the first colon, turns
	 * semicolons into spaces and collapses runs of spaces, then decodes quoted-printable when the
	 * value holds "=". A null, empty or colon-free line comes back unchanged, and on any exception
	 * the line is returned as far as it had been transformed.
	 */
	private String parseVCardValue(String line) {
		try {
			int written = 0;
			if (null == line || 0 == line.length() || -1 == line.indexOf(":")) {
				return line;
			}
			line = line.substring(line.indexOf(":") + 1);
			line = line.replace(";", " ");

			// Repeats until no double space is left, so a run of three spaces also ends as one.
			while (-1 != line.indexOf("  ")) {
				line = line.replace("  ", " ");
			}

			int lineByteLen;
			// Values without "=" are not quoted-printable and are returned without byte
			// processing.
			if (-1 == line.indexOf("=")) {
				return line;
			}

			// Parse quoted-printable
			byte[] bytes = line.getBytes();
			// Decoding works in place: written never passes i, so each output byte overwrites one
			// that has already been read.
			lineByteLen = bytes.length;
			for (int i = 0; i < lineByteLen; i++) {
				// An escape needs two bytes after "="; for "=41=42" each pair becomes one byte,
				// giving "AB". A trailing "=" or "=4" falls through and is copied as it is.
				if (bytes[i] == '=' && lineByteLen - i > 2) {
					if (bytes[i + 1] == '\r' && bytes[i + 2] == '\n') {
						// It's a soft line break
						// =\r\n will be skipped so we add 2
						i += 2;
						continue;
					} else if (isHexDigit(bytes[i + 1]) && isHexDigit(bytes[i + 2])) {
						// isHexDigit accepts only 0 to 9 and upper-case A to F, so "=4a" is not
						// decoded and is copied literally.
						bytes[written] = (byte) (hexValue(bytes[i + 1]) * 16 + hexValue(bytes[i + 2]));
						i += 2;
						written++;
						continue;
					}
				}
				// Only printable ASCII, tab, CR and LF are kept; bytes of non-ASCII characters are
				// negative as Java bytes and are dropped, while bytes decoded from escapes were
				// already stored above.
				if ((bytes[i] >= 0x20 && bytes[i] <= 0x7f) || bytes[i] == 0x09 || bytes[i] == '\r' || bytes[i] == '\n') {
					bytes[written++] = bytes[i];
				}
			}
			try {
				// The bytes are read back with the class charset, so a pair such as "=C3=A9" forms
				// one character when that charset is UTF-8.
				line = new String(bytes, 0, written, charset).trim();
			} catch (Exception e) {
				line = new String(bytes, 0, written).trim(); // No matter if charset unsupported.
			}
			if (line.endsWith("=")) { // Strip trailer left by a soft line break
				line = line.substring(0, line.length() - 1);
			}
		} catch (Exception e) {
		}

		return line;
	}

	/**
	 * Upper-case hexadecimal digits only.
	 */
	private static boolean isHexDigit(byte value) {
		return (value >= '0' && value <= '9') || (value >= 'A' && value <= 'F');
	}

	/**
	 * Character.digit gives 0 to 15 for every digit isHexDigit accepts.
	 */
	private static byte hexValue(byte value) {
		return (byte) Character.digit((char) value, 16);
	}

	/**
	 * Only the first name row is used, and SOUND is only written for own profiles. TEL, ORG, EMAIL
	 * and ADR each get one entry per non-blank row, in that order. All URL rows are joined by
	 * spaces and all note rows by ". " into a single entry each. For a name and two phones the
	 * form is MECARD:N:<name>;TEL:<phone>;TEL:<phone>;; ending with the extra ";".
	 */
	public static String buildMeCard(CampoContacto[] fields, boolean ownProfile) {
		// Builds a MECARD string from the form fields
		CharSequence name = "";
		if (fields[0].filas.size() > 0) {
			name = fields[0].filas.get(0).text.getText();
		}

		// A null name is written as an empty N: entry.
		if (name == null) {
			name = "";
		}

		String result = "MECARD:";
		result += "N:" + QrEncoder.escape(name.toString()) + ";";

		if (ownProfile && fields[7].filas.size() > 0 && fields[7].filas.get(0).text != null &&
				fields[7].filas.get(0).text.getText().length() > 0) {
			result += "SOUND:" + QrEncoder.escape(fields[7].filas.get(0).text.getText().toString()) + ";";
		}

		for (FilaContacto row : fields[2].filas) {
			// Rows whose text is blank after trimming are skipped, but a kept value is written
			// untrimmed.
			if (row != null && row.text.getText().toString().trim().length() != 0) {
				result += "TEL:" + QrEncoder.escape(row.text.getText().toString()) + ";";
			}
		}

		for (FilaContacto row : fields[1].filas) {
			if (row != null && row.text.getText().toString().trim().length() != 0) {
				result += "ORG:" + QrEncoder.escape(row.text.getText().toString()) + ";";
			}
		}

		for (FilaContacto row : fields[3].filas) {
			if (row != null && row.text.getText().toString().trim().length() != 0) {
				result += "EMAIL:" + QrEncoder.escape(row.text.getText().toString()) + ";";
			}
		}

		for (FilaContacto row : fields[4].filas) {
			if (row != null && row.text.getText().toString().trim().length() != 0) {
				result += "ADR:" + QrEncoder.escape(row.text.getText().toString()) + ";";
			}
		}

		String urls = "";
		for (FilaContacto row : fields[5].filas) {
			if (row != null && row.text.getText().toString().trim().length() != 0) {
				if (urls.length() > 0) {
					urls += " ";
				}
				urls += row.text.getText();
			}
		}

		if (urls.length() > 0) {
			result += "URL:" + QrEncoder.escape(urls).
					replace("http\\://", "http://").replace("https\\://", "https://") + ";";
		}

		String notes = "";
		for (FilaContacto row : fields[6].filas) {
			if (row != null && row.text.getText().toString().trim().length() != 0) {
				if (notes.length() > 0) {
					notes += ". ";
				}
				notes += row.text.getText();
			}
		}
		if (notes.length() > 0) {
			result += "NOTE:" + QrEncoder.escape(notes) + ";";
		}

		// The card ends with two semicolons: the last field's own and this closing one.
		result += ";";
		return result;
	}

	/**
	 * Adds one phone row per number stored for contactId, in the order the provider returns them.
	 */
	private void loadPhoneNumbers() {
		Cursor phones = resolver.query(Phone.CONTENT_URI, null,
				Phone.CONTACT_ID + " = ?",
				new String[] { Long.toString(contactId) }, null);

		while (phones.moveToNext()) {
			String data = phones.getString(phones
					.getColumnIndex(Phone.NUMBER));
			fields[2].addRow(data);
		}
		phones.close();
	}

	/**
	 * Only the note column is projected, so cursor index 0 is the note text.
	 */
	private void loadNotes() {
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Note.NOTE,
		};
		String selection = ContactsContract.Data.CONTACT_ID + " = ?" +
				" AND " + ContactsContract.CommonDataKinds.Note.MIMETYPE + " = ?";
		String[] selectionArgs = new String[] { Long.toString(contactId), ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE };
		String sortOrder = null;

		Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		while (cursor.moveToNext()) {
			fields[6].addRow(cursor.getString(0));
		}
		cursor.close();
	}

	private void loadEmails() {
		Cursor mails = resolver.query(Email.CONTENT_URI, null,
				Email.CONTACT_ID + " = ?",
				new String[] { Long.toString(contactId) }, null);

		while (mails.moveToNext()) {
			String data = mails.getString(mails
					.getColumnIndex(Email.ADDRESS));
			fields[3].addRow(data);
		}
		mails.close();
	}

	/**
	 * The phonetic name is read from the structured-name data row. Only non-empty values are
	 * added, and the result tells onCreate whether to add a placeholder.
	 */
	private boolean loadPhoneticName() {
		boolean result = false;
		String[] projection = new String[] {
				"phonetic_name",
		};
		String selection = ContactsContract.Data.CONTACT_ID + " = ?" +
				" AND " + ContactsContract.Data.MIMETYPE + " = ?";
		String[] selectionArgs = new String[] { Long.toString(contactId), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE };
		String sortOrder = null;

		Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		while (cursor.moveToNext()) {
			String entry = cursor.getString(0);
			if (entry != null && entry.length() > 0) {
				fields[7].addRow(entry);
				result = true;
			}
		}
		cursor.close();

		return result;
	}

	/**
	 * Adds one address row per postal entry, built from street, city, region and postcode joined
	 * by single spaces with empty parts skipped. For example "1 Main St", "Town", no region and
	 * "12345" give "1 Main St Town 12345". An entry with all four parts empty adds an empty row.
	 */
	private void loadAddresses() {
		String[] selectionArgs = new String[] { Long.toString(contactId),
				ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
		Cursor addrCur = resolver.query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
				selectionArgs, null);

		while (addrCur.moveToNext()) {
			String data = "";
			String[] addressParts = { ContactsContract.CommonDataKinds.StructuredPostal.STREET,
					ContactsContract.CommonDataKinds.StructuredPostal.CITY,
					ContactsContract.CommonDataKinds.StructuredPostal.REGION,
					ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE };
			for (String part : addressParts) {
				String val = addrCur.getString(addrCur.getColumnIndex(part));
				if (val != null && val.length() > 0) {
					if (data.length() != 0) {
						data += " ";
					}
					data += val;
				}
			}
			fields[4].addRow(data);
		}
		addrCur.close();
	}

	/**
	 * One organization row per organization entry, using only the company column.
	 */
	private void loadOrganization() {
		String[] selectionArgs = new String[] { Long.toString(contactId),
				ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE };
		Cursor organizationCursor = resolver.query(
				ContactsContract.Data.CONTENT_URI,
				null,
				ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
				selectionArgs, null);
		while (organizationCursor.moveToNext()) {
			String org = organizationCursor
					.getString(organizationCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
			fields[1].addRow(org);
		}
		organizationCursor.close();
	}

	/**
	 * One URL row per website entry.
	 */
	private void loadWebsites() {
		String[] selectionArgs = new String[] { Long.toString(contactId),
				ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE };
		Cursor webSiteCur = resolver.query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
				selectionArgs, null);

		while (webSiteCur.moveToNext()) {
			String websiteName = "";
			websiteName = webSiteCur
					.getString(webSiteCur
							.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
			fields[5].addRow(websiteName);
		}
		webSiteCur.close();
	}

	/**
	 * The name is required. With a name, the card is built and goes down one of three paths: the
	 * replace confirmation when an alias is set, the over-size warning, or straight to generateQr.
	 */
	@Override
	public void onClick(View v) {
		if (fields[0].filas.size() == 0 || fields[0].filas.get(0).text.getText().toString().length() == 0) {
			CommonUtil.showToastWithDuration(this.getApplicationContext(), getString(StringRes.name_required), Toast.LENGTH_LONG);
		} else {
			String result = buildMeCard(fields, ownProfile);
			if (null != alias) {
				// The replace confirmation shows the code's address built from the alias, and
				// ContactoSaveClickListener receives the card for saving.
				String url = alias + ".qrlinks.example";
				AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
				builder.setMessage(getString(StringRes.replace_code_confirm, url))
						.setCancelable(false)
						.setPositiveButton(getString(StringRes.yes),
								new ContactoSaveClickListener(this, result))
						.setNegativeButton(getString(StringRes.no),
								new DialogCancelListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				int contactSize = 0;

				try {
					// Size is measured on the URL-encoded form, so a space counts 1 (as "+") and a
					// character such as ";" counts 3 (as "%3B"); if encoding fails, the plain
					// length is used.
					contactSize = URLEncoder.encode(result, "UTF-8").length();
				} catch (Exception e) {
					contactSize = result.length();
				}

				boolean isText = false;
				if (ownProfile) {
					isText = false;
				} else {
					// The spinner position picks the output. Position 1 always uses the text
					// lookup path, position 0 uses it only above 200 encoded characters, and any
					// other position keeps the contact code. The position is saved under
					// TextoLibre.spinKey.
					int pos = modeSpinner.getSelectedItemPosition();
					prefs.edit().putInt(TextoLibre.spinKey, pos).commit();

					if (1 == pos ||
							((0 == pos) && contactSize > 200)) {
						isText = true;
					}
				}

				// A contact code over 395 encoded characters needs confirmation first. The message
				// shows the excess, so 450 gives 55, and ConfirmClickListener continues with the
				// same card.
				if (!isText && contactSize > 395) {
					AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);

					builder.setMessage(
							getString(StringRes.content_too_long).replace("%1",
									String.valueOf(URLEncoder.encode(result).length() - 395)))
							.setCancelable(false)
							.setPositiveButton(getString(StringRes.yes),
									new ConfirmClickListener(this, result, isText))
							.setNegativeButton(getString(StringRes.no),
									new DismissCancelClickListener(this));

					AlertDialog alert = builder.create();
					alert.show();
				} else {
					// isText becomes generateQr's useLookUp here, and the card is also passed as
					// the source data.
					generateQr(result, true, isText, result);
				}
			}
		}
	}

	/**
	 * Runs SendDataTask with the alias, label, key and custom source under a cancelable progress
	 * dialog; cancelling it goes to TaskCancelListener with that task.
	 */
	protected void startEncoding(String source, String iv, String key, String customSource) {
		SendDataTask encodeTask = new SendDataTask(this, alias, label, key, customSource);

		progressDialog = ProgressDialog.show(this, "", getString(StringRes.please_wait), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new TaskCancelListener(this, encodeTask));
		progressDialog.show();

		CommonUtil.executeAsyncTask(encodeTask);
	}

	/**
	 * Reads the first name row, so fields[0] must hold at least one row. With useLookUp outside
	 * own-profile mode, it starts LookupTask2 on the card and on the display text of sourceData
	 * parsed as a code; otherwise it opens the result screen directly.
	 */
	public void generateQr(String result, boolean animate, boolean useLookUp, String sourceData) {
		CommonUtil.logMessage("DeContacto", "generateQr");
		String name = fields[0].filas.get(0).text.getText().toString();

		if (!ownProfile && useLookUp) {
			progressDialog = ProgressDialog.show(this, "", getString(StringRes.please_wait), true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new ContactoTaskCancelListener(this));
			progressDialog.show();

			try {
				qrTask = new LookupTask2(progressDialog, this);
				ParsedResult parsedResult = ResultParser2.parse(this, new Result(sourceData, null, null, BarcodeFormat.QR_CODE));
				CommonUtil.executeAsyncTask(qrTask, result, parsedResult.getParsedResult().getDisplayResult());
			} catch (Exception e) {
				try {
					// If parsing or starting the task fails, only the progress dialog is closed
					// and the form stays open.
					progressDialog.dismiss();
				} catch (Exception ignored) {
				}
			}
		} else {
			Intent showEncode = null;
			if (ownProfile) {
				CommonUtil.logMessage("DeContacto", "ownProfileMode");

				// The card is sent before it is stored, and sendToBigData needs it to parse as a
				// contact.
				sendToBigData(result);

				CommonUtil.logMessage("DeContacto", "sent to Bigdata");

				showEncode = QrdLib.createIntent(this, ShowQrBizCard.class);
				SharedPreferences.Editor ed = prefs.edit();
				// The card is saved under the key for this profile and page, and the widgets are
				// refreshed only after the commit, so they can read the new value.
				ed.putString(profileKey(isIce, profileNumber), result);
				showEncode.putExtra(ownProfileModeExtra, true);
				showEncode.putExtra(ShowQrBizCard.EDIT_MODE_KEY, isIce);
				showEncode.putExtra(MostrarQr.EXTRA_NAME, name);
				showEncode.putExtra(ShowQrBizCard.PAGE_KEY, profileNumber);
				ed.commit();
				ShowQrBizCard.refreshWidgets(this);
				showEncode.putExtra(MostrarQr.EXTRA_NO_HISTORY, true);
				// finish() does not stop this method, so the shared extras below are still added
				// and ShowQrBizCard is started.
				finish();
				if (!animate) {
					overridePendingTransition(0, 0);
				}
			} else {
				showEncode = QrdLib.createIntent(this, MostrarQr.class);
			}

			showEncode.putExtra(MostrarQr.EXTRA_DEFAULT_NAME, CommonUtil.sanitizeFileName(name));
			showEncode.putExtra(MostrarQr.EXTRA_CONVERT_CODE, result);
			showEncode.putExtra(DeCamara.EXTRA_RETURN_TO_CAMERA, true);
			// The original code is attached only when there is non-blank source text and Validator
			// accepts the new content.
			if (sourceData != null && sourceData.trim().length() > 0 && Validator.isValid(result)) {
				showEncode.putExtra(MostrarQr.EXTRA_ORIGINAL_QR, sourceData);
			}
			showEncode.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(showEncode);
			if (!animate) {
				overridePendingTransition(0, 0);
			}
		}
	}

	/**
	 * Parses the card back into contact fields and hands them to BigDataSend, with the page number
	 * as the card's order. When contact sending is off, the BizCard stays empty but the send still
	 * happens. The cast needs a contact result.
	 */
	private void sendToBigData(String content) {
		ParsedResult result = ResultParser2.parse(this, new Result(content,
				null, null, BarcodeFormat.QR_CODE));
		// Seconds since the epoch as an int; the same value is passed to both send and requestGps.
		int barcodeTimestamp = (int) (System.currentTimeMillis() / 1000);
		AddressBookParsedResult rawContact =
			(AddressBookParsedResult) result.getParsedResult();
		String x = rawContact.getDisplayResult();
		BizCard biz = new BizCard();
		if (BigDataSend.isContactSendEnabled()) {
			if (rawContact.getNames() != null && rawContact.getNames().length > 0) {
				biz.setName(rawContact.getNames()[0]);
			}
			biz.setAddress(rawContact.getAddresses());
			biz.setEmail(rawContact.getEmails());
			biz.setOrganization( new String[] { rawContact.getOrg()});
			biz.setPhone(rawContact.getPhoneNumbers());
			biz.setWebsite( new String[] { rawContact.getURL()});
			biz.setNote(rawContact.getNote());
			biz.setOrder(profileNumber);
		}

		BizCardHolder customdata = new BizCardHolder();
		customdata.setBizCard(biz);

		BigDataSend.send(result, false, null, barcodeTimestamp, this, customdata, x);
		BigDataSend.requestGps(this, barcodeTimestamp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The analytics session starts in onStart and ends in onStop, pairing each start with a stop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		CommonUtil.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.endFlurrySession(this);
	}

	@Override
	public void onBackPressed() {
		// An own-profile screen opened with the return flag goes to another activity instead of
		// just closing: MenuCreate when instanceCounter is 3, otherwise the camera activity chosen
		// by QrdLib.
		if (ownProfile
				&& this.getIntent() != null
				&& this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().getBoolean(DeCamara.EXTRA_RETURN_TO_CAMERA)) {
			Class<?> klass;
			if (instanceCounter == 3) {
				klass = MenuCreate.class;
			} else {
				klass = QrdLib.getCameraActivity(this);
			}
			Intent intent = QrdLib.createIntent(this, klass);
			intent.putExtra(DeCamara.EXTRA_RETURN_TO_CAMERA, true);
			startActivity(intent);
			finish();
			overridePendingTransition(0,0);
		} else {
			finish();
		}
	}

}
