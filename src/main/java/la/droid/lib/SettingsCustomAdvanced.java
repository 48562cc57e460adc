/*
 * Builds an advanced settings screen from parallel arrays, one entry per row, binding each row
 * view to a preference key, an icon, a title and on/off summaries. setupItems walks the arrays,
 * hides rows the device or app variant cannot use, builds each row through createItem and attaches
 * listener objects that receive this activity. The two store rows are wired only once both exist.
 * The package-visible show methods each read a stored code, find its index in a code array and
 * open a dialog. The settingsChanged flag, cleared in onStart, decides in onStop whether data is
 * sent and the custom settings file regenerated; a local receiver is registered only between
 * onStart and onStop.
 */
package la.droid.lib;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.store.StoreGroup;
import la.droid.lib.store.StoreRange;
import la.droid.lib.store.StoreRegistry;
import la.droid.lib.comun.Logger;
import la.droid.lib.comun.SyncUtil;
import la.droid.lib.qrsync.QRsyncService;
import la.droid.lib.zapper.ui.ListPreferenceMultiSelect;
import app.droid.lib.Preferencias;
import app.droid.lib.QrdLib;
import app.droid.lib.QrdLibApplication;

public class SettingsCustomAdvanced extends QrdLib {

	/**
	 * Row view ids. The arrays itemIds, prefKeys, iconIds, titleIds, summaryIds and summaryOffIds
	 * are parallel, 23 entries each: index i in every array describes the same row, and setupItems
	 * indexes all of them by the bounds of itemIds. Adding or moving a row means editing every
	 * array at the same position.
	 */
	private final static int itemIds[] = { R.id.itm_export, R.id.itm_import,
			R.id.itm_sync_priority, R.id.itm_date_format,
			R.id.itm_anonymous_data, R.id.itm_gsb, R.id.itm_batch_scan, R.id.itm_flashlight,
			R.id.itm_zoom, R.id.itm_camera_orientation, R.id.itm_frontal_camera,
			R.id.itm_parse_links, R.id.itm_stores_country, R.id.itm_stores_stores, R.id.itm_custom_search,
			R.id.itm_escape_special, R.id.itm_preview_web, R.id.itm_media_scan,
			R.id.itm_max_number_items, R.id.itm_keep_repeated, R.id.itm_custom_csv,
			R.id.itm_vibrate_smartwatch, R.id.itm_keep_screen_on }
							;
	/**
	 * Preference keys, read by createItem only for rows whose layout has a checkbox; for other
	 * rows the key is passed but unused there.
	 */
	private final static String prefKeys[] = { "pref_sync_export", "pref_sync_import",
			"pref_sync_priority", "pref_date_format", "pref_bigdata",
			"pref_gsb", "pref_batch_scan", "pref_mostrar_flash", "pref_zoom_enabled", "pref_orientacion",
			"pref_espejo", "pref_parse_links",
					"pref_stores_country", "pref_stores_stores", "pref_busqueda", "pref_escape_chars",
					"pref_web_preview", "pref_mediascan",
			"pref_history_max", "pref_history_keep_repeated", "pref_custom_csv", "pref_wear_vibrate",
			"pref_wear_screen_on" }
							;
	private final static int iconIds[] = { R.drawable.settings_export,
			R.drawable.settings_import, R.drawable.ic_xml_settings_sync_priority,
			R.drawable.settings_dateformat, R.drawable.settings_anonymous,
			R.drawable.settings_safe, R.drawable.settings_batchscan, R.drawable.settings_flashlight,
			R.drawable.settings_zoom, R.drawable.settings_cameraorientation,
			R.drawable.settings_frontcamera, R.drawable.settings_parselinks,
			R.drawable.settings_country, R.drawable.ic_xml_settings_stores,
			R.drawable.settings_customsearch, R.drawable.settings_escape,
			R.drawable.settings_preview, R.drawable.settings_mediascan,
			R.drawable.settings_maxitems, R.drawable.settings_repeated,
			R.drawable.settings_customcsv, R.drawable.settings_watch_vibrate,
			R.drawable.settings_screenon }
							;
	private final static int titleIds[] = { R.string.export, R.string.sync_manual_restore,
			R.string.sync_priority, R.string.date_format,
			R.string.bigdata_allow_title, R.string.gsb_title, R.string.batch_scan_title
			, R.string.pref_mostrar_flash, R.string.zoom_enable,
					R.string.pref_orientacion_titulo, R.string.pref_espejo,
					R.string.parse_links, R.string.store_country,
					R.string.store_stores,
			R.string.pref_accion_busqueda,
					R.string.escape_chars, R.string.pref_web_preview_titulo,
					R.string.pref_media_scan_titulo, R.string.history_limit,
					R.string.repeated_items, R.string.history_custom, R.string.wear_vibrate,
			R.string.wear_screen_on }
							;
	/**
	 * Summary shown when a row's checkbox is on, and the only summary for rows without a checkbox.
	 */
	private final static int summaryIds[] = {
			R.string.sync_manual_summary, R.string.sync_manual_restore_summary,
			R.string.sync_priority_desc, R.string.date_format_desc,
			R.string.bigdata_allow_desc, R.string.gsb_detail, R.string.batch_scan_desc_on
			, R.string.pref_mostrar_flash_detalle, R.string.zoom_on,
					R.string.pref_orientacion_detalle,
					R.string.pref_espejo_detalle, R.string.parse_links_detail,
					R.string.store_country_desc, R.string.store_stores_desc,
			R.string.pref_accion_busqueda_detalle,
					R.string.escape_chars_desc,
					R.string.pref_web_preview_detalle,
					R.string.msj_media_scan, R.string.history_limit_desc,
					R.string.repeated_items_on, R.string.history_custom_detail,
					R.string.wear_vibrate_summary, R.string.wear_screen_on_summary }
							;
	/**
	 * Summary shown when the checkbox is off; where an entry equals its summaryIds counterpart,
	 * that row's text does not change when toggled.
	 */
	private final static int summaryOffIds[] = {
			R.string.sync_manual_summary, R.string.sync_manual_restore_summary,
			R.string.sync_priority_desc, R.string.date_format_desc,
			R.string.bigdata_allow_desc, R.string.gsb_detail, R.string.batch_scan_desc_off
			, R.string.pref_mostrar_flash_detalle_no, R.string.zoom_off,
					R.string.pref_orientacion_detalle, R.string.pref_espejo_detalle,
					R.string.parse_links_detail,
					R.string.store_country_desc, R.string.store_stores_desc,
			R.string.pref_accion_busqueda_detalle,
					R.string.escape_chars_desc,
					R.string.pref_web_preview_detalle,
					R.string.msj_media_scan, R.string.history_limit_desc,
					R.string.repeated_items_off, R.string.history_custom_detail,
					R.string.wear_vibrate_summary, R.string.wear_screen_on_summary }
							;
	/**
	 * Default shared preferences, assigned in onCreate before setupItems, which reads them.
	 */
	SharedPreferences prefs;
	/**
	 * Holds the export dialog from showExportDialog; the other dialogs use local builders.
	 */
	AlertDialog dialog = null;
	/**
	 * Guards handleIntentExtras so it runs once per setupItems pass, as soon as both store rows
	 * have been created.
	 */
	private boolean storesReady = false;
	private SettingsItem countryItem;
	private SettingsItem storesItem;
	/**
	 * Created once and kept across reload, so the instance registered in onStart is the same one
	 * unregistered in onStop.
	 */
	private BroadcastReceiver updateReceiver;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_custom_advanced);
		Logger.init(this);
		QrdLib.setupActivity(this);

		((TextView) findViewById(R.id.txt_titlebar)).setText(R.string.pref_titulo);
		setTitle(R.string.pref_titulo);

		Logger.logScreen("SettingsAdvanced");
		// Must be set before setupItems, which reads checkbox states and the sync flag from it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setupItems();
		// reload calls onCreate again while the receiver may be registered; replacing it here
		// would leave the old instance registered and make onStop unregister one that never was.
		if (updateReceiver == null) {
			updateReceiver = new SettingsUpdateReceiver2(this);
		}
	}

	/**
	 * Rebuilds the layout and every row from current preferences by re-running onCreate with no
	 * saved state. Any exception is swallowed, so the screen keeps whatever part of the rebuild
	 * finished.
	 */
	protected void reload() {
		try {
			onCreate(null);
		} catch (Exception ex) {
			// ignore failed reload
		}
	}

	/**
	 * Reset first because reload runs this again; stale row references would otherwise stop
	 * handleIntentExtras from running on the new views.
	 */
	private void setupItems() {
		SettingsItem item;
		boolean hiddenPrivacy = false;
		storesReady = false;
		countryItem = null;
		storesItem = null;

		for (int i = 0; i < itemIds.length; i++) {
			// Hidden rows skip createItem through continue, so they get no listener and their
			// preference is not read.
			if (itemIds[i] == R.id.itm_flashlight && !hasCameraFlash()) {
				findViewById(R.id.itm_flashlight).setVisibility(View.GONE);
				findViewById(R.id.sep_flashlight).setVisibility(View.GONE);
				continue;
			}
			if (itemIds[i] == R.id.itm_camera_orientation && !Preferencias.isOrientationSupported()) {
				findViewById(R.id.itm_camera_orientation).setVisibility(View.GONE);
				findViewById(R.id.sep_camera_orientation).setVisibility(View.GONE);
				continue;
			}
			// On variants whose name contains "priva", the anonymous data and safe browsing rows,
			// their separators and the privacy header are hidden. hiddenPrivacy makes the hiding
			// happen on the first of the two rows; the second only continues.
			if ((itemIds[i] == R.id.itm_anonymous_data || itemIds[i] == R.id.itm_gsb)
					&& QrdLibApplication.getAppVariant().contains("priva")) {
				if (!hiddenPrivacy) {
					findViewById(R.id.txt_privacy).setVisibility(View.GONE);
					findViewById(R.id.itm_anonymous_data).setVisibility(View.GONE);
					findViewById(R.id.sep_anonymous_data).setVisibility(View.GONE);
					findViewById(R.id.itm_gsb).setVisibility(View.GONE);
					findViewById(R.id.sep_gsb).setVisibility(View.GONE);
					hiddenPrivacy = true;
				}
				continue;
			}
			// When sync is off, the priority row's icon, checkbox, title, description and
			// container are disabled. The row is still built below, so the checkbox shows its
			// stored value.
			if (itemIds[i] == R.id.itm_sync_priority) {
				boolean isEnabled = prefs.getBoolean("pref_qrd_sync_enable", false);
				View master = findViewById(R.id.itm_sync_priority);
				View subItem = master.findViewById(R.id.img_icon);
				subItem.setEnabled(isEnabled);
				subItem = master.findViewById(R.id.chk_check);
				subItem.setEnabled(isEnabled);
				subItem = master.findViewById(R.id.txt_title);
				subItem.setEnabled(isEnabled);
				subItem = master.findViewById(R.id.txt_description);
				subItem.setEnabled(isEnabled);
				master.setEnabled(isEnabled);
			}
			item = createItem(itemIds[i], iconIds[i], titleIds[i], summaryIds[i],
					summaryOffIds[i], prefKeys[i]);
			// Rows not matched here keep only the listeners createItem set. The country and stores
			// rows get theirs later, from handleIntentExtras and updateStores.
			if (R.id.itm_export == itemIds[i]) {
				item.layout.setOnClickListener(new ExportClickListener(this));
			} else if (R.id.itm_import == itemIds[i]) {
				item.layout.setOnClickListener(new ImportClickListener(this));
			} else if (R.id.itm_date_format == itemIds[i]) {
				item.layout.setOnClickListener(new DateFormatClickListener(this));
			} else if (R.id.itm_camera_orientation == itemIds[i]) {
				item.layout.setOnClickListener(new OrientationClickListener(this));
			} else if (R.id.itm_frontal_camera == itemIds[i]) {
				item.layout.setOnClickListener(new FrontalCameraClickListener(this));
			} else if (R.id.itm_custom_search == itemIds[i]) {
				item.layout.setOnClickListener(new CustomSearchClickListener(this));
			} else if (R.id.itm_preview_web == itemIds[i]) {
				item.layout.setOnClickListener(new WebPreviewClickListener(this));
			} else if (R.id.itm_media_scan == itemIds[i]) {
				item.layout.setOnClickListener(new MediaScanClickListener(this));
			} else if (R.id.itm_max_number_items == itemIds[i]) {
				item.layout.setOnClickListener(new MaxItemsClickListener(this));
			} else if (R.id.itm_custom_csv == itemIds[i]) {
				item.layout.setOnClickListener(new CustomCsvClickListener(this));
			} else if (R.id.itm_stores_country == itemIds[i]) {
				countryItem = item;
			} else if (R.id.itm_stores_stores == itemIds[i]) {
				storesItem = item;
			}
			// stores_country and stores_stores are adjacent in itemIds: index 12 sets countryItem,
			// index 13 sets storesItem, and handleIntentExtras then runs while the loop goes on to
			// later rows. If either row were skipped, it would never run.
			if (!storesReady && countryItem != null && storesItem != null) {
				storesReady = true;
				handleIntentExtras();
			}
		}
	}

	/**
	 * Asks the package manager whether the device reports a camera flash.
	 */
	private boolean hasCameraFlash() {
		PackageManager pm = getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	/**
	 * Selects the radio item whose code equals the stored value (default "250"). If the value
	 * matches no code, idx ends at codes.length, one past the last item. The label and code arrays
	 * must share order, since the index links them and the listener gets the codes.
	 */
	final void showHistoryLimitDialog() {
		String[] zapperCodes = getResources().getStringArray(R.array.pref_history_items_codes);
		String current = prefs.getString("pref_history_max", "250");
		int idx = 0;
		for (; idx < zapperCodes.length; idx++) {
			if (current.equals(zapperCodes[idx])) {
				break;
			}
		}
		AlertDialog.Builder dialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		dialog.setTitle(R.string.history_limit);
		dialog.setSingleChoiceItems(getResources().getStringArray(R.array.pref_history_items), idx,
				new HistoryLimitChoiceListener(this, zapperCodes));
		dialog.show();
	}

	/**
	 * Same lookup as the history dialog, over media scan codes with default "2".
	 */
	final void showMediaScanDialog() {
		String[] zapperCodes = getResources().getStringArray(R.array.pref_media_scan_codigos);
		String current = prefs.getString("pref_mediascan", "2");
		int idx = 0;
		for (; idx < zapperCodes.length; idx++) {
			if (current.equals(zapperCodes[idx])) {
				break;
			}
		}
		AlertDialog.Builder dialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		dialog.setTitle(R.string.pref_media_scan_titulo);
		dialog.setSingleChoiceItems(getResources().getStringArray(R.array.pref_media_scan), idx,
				new MediaScanChoiceListener(this, zapperCodes));
		dialog.show();
	}

	/**
	 * Same lookup over web preview codes with default "0".
	 */
	final void showWebPreviewDialog() {
		String[] zapperCodes = getResources().getStringArray(R.array.pref_web_preview_codigos);
		String current = prefs.getString("pref_web_preview", "0");
		int idx = 0;
		for (; idx < zapperCodes.length; idx++) {
			if (current.equals(zapperCodes[idx])) {
				break;
			}
		}
		AlertDialog.Builder dialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		dialog.setTitle(R.string.pref_web_preview_titulo);
		dialog.setSingleChoiceItems(getResources().getStringArray(R.array.pref_web_preview), idx,
				new WebPreviewChoiceListener(this, zapperCodes));
		dialog.show();
	}

	final void showSearchDialog() {
		String searchTerm = prefs.getString("pref_busqueda", "");

		if (searchTerm.trim().length() < 8) {
			searchTerm = "http://";
		}
		AlertDialog.Builder dialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		dialog.setTitle(R.string.pref_accion_busqueda);
		final EditText edtBusqueda = new EditText(this);
		edtBusqueda.setText(searchTerm);
		dialog.setView(edtBusqueda);
		dialog.setPositiveButton(R.string.ok, new CustomSearchConfirmListener(this, edtBusqueda));
		dialog.setNegativeButton(R.string.cancelar, null);
		dialog.show();
	}

	/**
	 * Refreshes the store state without clearing the selection, attaches the country listener,
	 * then may open a row at once by simulating a click. EXTRA_SHOW_STORES wins over
	 * EXTRA_SHOW_COUNTRY when both are set.
	 */
	private void handleIntentExtras() {
		updateStores(false);
		countryItem.layout.setOnClickListener(new CountryItemClickListener(this));
		if (getIntent() != null && getIntent().getBooleanExtra(Preferencias.EXTRA_SHOW_STORES, false)) {
			storesItem.layout.performClick();
		} else if (getIntent().getBooleanExtra(Preferencias.EXTRA_SHOW_COUNTRY, false)) {
			countryItem.layout.performClick();
		}
	}

	/**
	 * Default country code "A". The index lookup is logged with the code, and the current code is
	 * also handed to the listener with the full code list.
	 */
	final void showCountryDialog() {
		String[] countryCodes = getResources().getStringArray(R.array.pref_stores_country_codes);
		String currCountry = prefs.getString("pref_stores_country", "A");
		int idx = 0;
		for (; idx < countryCodes.length; idx++) {
			if (currCountry.equals(countryCodes[idx])) {
				break;
			}
		}
		Logger.log("SettingsCustomAdvanced", "Curr country: " + currCountry + " / Idx: " + idx);
		AlertDialog.Builder dialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		dialog.setTitle(R.string.store_country);
		dialog.setSingleChoiceItems(getResources().getStringArray(R.array.pref_stores_countries), idx,
				new CountryChoiceListener(this, countryCodes, currCountry));
		dialog.show();
	}

	/**
	 * Migrates the old single value into numbered keys, finds the country's stores and enables the
	 * stores row only when there are more than five. Example: a stored value splitting into three
	 * stores writes pref_stores_stores0 to 2, removes 3 and 4 and drops the combined key. Seven
	 * stores keep only the first five.
	 */
	private void updateStores(boolean force) {
		String currStores = prefs.getString("pref_stores_stores", null);
		if (currStores != null && currStores.length() > 0) {
			Logger.log("SettingsCustom", "updateCountryStores: " + currStores);
			// move the stores into numbered prefs and delete the old pref
			SharedPreferences.Editor editor = prefs.edit();
			int storesCount = 0;
			String[] stores = ListPreferenceMultiSelect.splitValues(currStores);
			for (String store : stores) {
				editor.putString("pref_stores_stores" + storesCount, store);
				storesCount++;
				// Caps the numbered keys at five (0 to 4), matching the loops below and the 5 used
				// in the row texts.
				if (storesCount >= 5) {
					break;
				}
			}
			for (int i = storesCount; i < 5; i++) {
				editor.remove("pref_stores_stores" + i);
			}
			// Numbered keys, removals and deletion of the combined key go through one editor and
			// are committed together, so the migration runs only once.
			editor.remove("pref_stores_stores").commit();
			settingsChanged = true;
		}

		// Uses the first group whose country code matches. A null code or no match leaves the list
		// empty, which disables the stores row below.
		String countryCode = StoreRegistry.getStoreCountry(this);
		Logger.log("SettingsCustomAdvanced", "setUpCountryStores: " + countryCode);

		List<String> countryStores = new ArrayList<>();
		if (countryCode != null) {
			for (StoreGroup registry : StoreRegistry.groups) {
				if (countryCode.equals(registry.getCountryCode())) {
					Logger.log("SettingsCustomAdvanced", "Country: " + countryCode + " / "
							+ registry.getRanges().size() + " stores");
					countryStores.clear();
					for (StoreRange store : registry.getRanges()) {
						// Each range's start value is used as a string resource id and resolved to
						// a display name.
						countryStores.add(getString(store.getStart()));
					}
					break;
				}
			}
		}

		// With force, all five numbered selections are cleared. handleIntentExtras passes false,
		// so opening the screen keeps the user's choice.
		if (force) {
			SharedPreferences.Editor editor = prefs.edit();
			for (int i = 0; i < 5; i++) {
				editor.remove("pref_stores_stores" + i);
			}
			editor.commit();
			settingsChanged = true;
		}

		// With more than five stores the row is enabled and its listener gets the name list. With
		// five or fewer it is disabled and no new listener is attached.
		if (countryStores.size() > 5) {
			setStoresEnabled(true);
			storesItem.layout.setOnClickListener(new StoresItemClickListener(this, countryStores));
		} else {
			setStoresEnabled(false);
		}
	}

	/**
	 * Does nothing when the stores row was not created. The enabled summary is formatted with 5,
	 * the same count used in the title.
	 */
	private void setStoresEnabled(boolean enabled) {
		if (storesItem != null) {
			storesItem.layout.setEnabled(enabled);
			storesItem.iconView.setEnabled(enabled);
			storesItem.titleView.setEnabled(enabled);
			storesItem.summaryView.setEnabled(enabled);
			String txtSummary = enabled ? getString(R.string.store_stores_desc, 5)
					: getString(R.string.store_stores_desc_off);
			storesItem.summaryView.setText(txtSummary);
		}
	}

	/**
	 * Same index lookup over mirror codes for pref_espejo, default "2".
	 */
	final void showMirrorDialog() {
		String[] code = getResources().getStringArray(R.array.pref_espejo_codigos);
		String pref = prefs.getString("pref_espejo", "2");
		int idx = 0;
		for (; idx < code.length; idx++) {
			if (pref.equals(code[idx])) {
				break;
			}
		}
		AlertDialog.Builder dialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		dialog.setTitle(R.string.pref_espejo);
		dialog.setSingleChoiceItems(getResources().getStringArray(R.array.pref_espejo), idx,
				new MirrorChoiceListener(this, code));

		dialog.show();
	}

	/**
	 * A message dialog with a single OK button, whose listener receives this activity.
	 */
	final void showMirrorWarning() {
		AlertDialog.Builder dialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		dialog.setTitle(R.string.pref_espejo);
		dialog.setMessage(R.string.pref_espejo_advertencia);
		dialog.setPositiveButton(getString(R.string.ok), new MirrorWarningConfirmListener(this));
		dialog.show();
	}

	/**
	 * Same index lookup over orientation codes, default "2".
	 */
	final void showOrientationDialog() {
		String[] orientationCodes = getResources().getStringArray(R.array.pref_orientacion_codigos);
		String prefOrientacion = prefs.getString("pref_orientacion", "2");
		int idxOrientacion = 0;
		for (; idxOrientacion < orientationCodes.length; idxOrientacion++) {
			if (prefOrientacion.equals(orientationCodes[idxOrientacion])) {
				break;
			}
		}
		AlertDialog.Builder dialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		dialog.setTitle(R.string.pref_orientacion);
		dialog.setSingleChoiceItems(getResources().getStringArray(R.array.pref_orientacion), idxOrientacion,
				new OrientationChoiceListener(this, orientationCodes));
		dialog.show();
	}

	/**
	 * Each pattern is formatted with the current time, so the list shows sample dates rather than
	 * patterns, in the default locale. The selection matches on pattern strings, defaulting to the
	 * first one. The listener gets the patterns so a chosen index maps back to a pattern, not to
	 * rendered text.
	 */
	final void showDateFormatDialog() {
		String[] formats = getResources().getStringArray(R.array.date_formats);
		String[] values = new String[formats.length];
		Date now = new Date();
		int i = 0;
		for (String format : formats) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			values[i++] = sdf.format(now);
		}
		String currentFormat = prefs.getString("pref_date_format", formats[0]);
		int selected = 0;
		for (; selected < formats.length; selected++) {
			if (currentFormat.equals(formats[selected])) {
				break;
			}
		}
		// show dialog
		AlertDialog.Builder dialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		dialog.setTitle(R.string.date_format);
		dialog.setSingleChoiceItems(values, selected,
				new DateFormatChoiceListener(this, formats));
		dialog.show();
	}

	/**
	 * A null listing, such as a missing or unreadable backup directory, and a directory with no
	 * file named QrDroid_backup_*.qrd both end in the same toast with no dialog.
	 */
	final void showImportDialog() {
		// count files
		int files = 0;
		if (Preferencias.backupDir.list() == null) {
			Logger.toast(this, R.string.import_error_nofile, Toast.LENGTH_LONG);
			return;
		}
		for (String filename : Preferencias.backupDir.list()) {
			if (filename.startsWith("QrDroid_backup_") && filename.endsWith(".qrd")) {
				files++;
			}
		}
		if (files == 0) {
			Logger.toast(this, R.string.import_error_nofile, Toast.LENGTH_LONG);
			return;
		}
		// add file names
		CharSequence[] fileNames = new CharSequence[files];
		// Fills the array from its end, so names appear in reverse listing order: matching a, b, c
		// gives c, b, a.
		for (String filename : Preferencias.backupDir.list()) {
			if (filename.startsWith("QrDroid_backup_") && filename.endsWith(".qrd")) {
				fileNames[--files] = filename;
			}
		}
		AlertDialog.Builder editNameDialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		editNameDialog.setTitle(R.string.sync_file_import);

		editNameDialog.setItems(fileNames,
				new ImportFileChoiceListener(this, fileNames));

		editNameDialog.setNegativeButton(R.string.cancelar, null);
		editNameDialog.show();
	}

	/**
	 * The last export choice is stored as pipe-separated flags, default "1|0|1|1", and each "1"
	 * checks the item at that position. The stored string needs at least four fields. The code
	 * list starts with codes 0, 2 and 3, the same items the default flags select. One boolean
	 * array is shared by the dialog and the export listener.
	 */
	final void showExportDialog() {
		// sync items choice
		String lastItems = prefs.getString("pref_last_items_export", "1|0|1|1");
		String[] lastItemsArray = lastItems.split("\\|");
		final boolean[] selectedSyncItems = new boolean[]{
				"1".equals(lastItemsArray[0]), "1".equals(lastItemsArray[1]),
				"1".equals(lastItemsArray[2]), "1".equals(lastItemsArray[3])
		};
		final String[] syncCodes = getResources().getStringArray(
				R.array.pref_sync_items_codes);
		final List<String> selectedSyncItemsCodes = new ArrayList<>();
		selectedSyncItemsCodes.add(syncCodes[0]);
		selectedSyncItemsCodes.add(syncCodes[2]);
		selectedSyncItemsCodes.add(syncCodes[3]);
		dialog = Logger
				.dialogBuilder(SettingsCustomAdvanced.this)
				.setTitle(R.string.sync_what_export)
				.setMultiChoiceItems(R.array.pref_sync_items,
						selectedSyncItems,
						new SyncItemsChoiceListener(this, selectedSyncItemsCodes, syncCodes))
				.setPositiveButton(R.string.export,
						new SyncExportConfirmListener(this, selectedSyncItems))
				.setNegativeButton(R.string.cancelar,
						null).show();
	}

	/**
	 * Wraps the row view in a SettingsItem, sets icon and title, and branches on whether the
	 * layout has a checkbox. The stores row title is formatted with 5.
	 */
	private SettingsItem createItem(int id, int icon, int title, int summaryOn, int summaryOff,
			String keyCheck) {
		SettingsItem item = new SettingsItem(id, this);
		item.iconView.setImageResource(icon);

		if (id == R.id.itm_stores_stores) {
			item.titleView.setText(getString(title, 5));
		} else {
			item.titleView.setText(title);
		}
		if (item.checkBox != null) {
			// A missing key reads as false, so new rows start unchecked with the off summary.
			boolean chkd = prefs.getBoolean(keyCheck, false);
			item.checkBox.setChecked(chkd);
			// The sync priority row ignores its checkbox while sync is off and shows a message
			// built from the sync and settings titles.
			if (R.string.sync_priority_desc == summaryOn
					&& !prefs.getBoolean("pref_qrd_sync_enable", false)) {
				item.summaryView.setText(getString(R.string.sync_disabled_settings,
						getString(R.string.sync_title), getString(R.string.pref_titulo)));
			} else {
				item.summaryView.setText(chkd ? summaryOn : summaryOff);
			}
			item.layout.setOnClickListener(new SettingsItemClickListener(this, item));
			item.checkBox
					.setOnCheckedChangeListener(new SettingsItemCheckListener(this, item, summaryOn,
							summaryOff, keyCheck));
		} else {
			// with custom search, show the placeholders as %s and %f
			if (id == R.id.itm_custom_search) {
				item.summaryView.setText(
						getString(summaryOn).replace("[s]", "%s").replace("[f]",
								"%f"));
			} else {
				item.summaryView.setText(summaryOn);
			}
		}
		return item;
	}

	/**
	 * A warning with only an OK button; its listener receives this activity.
	 */
	final void showZoomWarning() {
		AlertDialog.Builder dialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
		dialog.setTitle(getString(R.string.zoom_enable));
		dialog.setMessage(R.string.zoom_warning);
		dialog.setPositiveButton(getString(R.string.ok), new ZoomWarningConfirmListener(this));
		dialog.show();
	}

	/**
	 * Shown only while KEY_SHOW_FLASH_HELP is true; a missing key reads as false and nothing
	 * opens. The inflated layout adds a checkbox whose listener receives this activity.
	 */
	final void showFlashDialog() {
		if (prefs.getBoolean(Preferencias.KEY_SHOW_FLASH_HELP, false)) {
			AlertDialog.Builder flashDialog = Logger.dialogBuilder(SettingsCustomAdvanced.this);
			flashDialog.setTitle(getString(R.string.pref_mostrar_flash));
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.alert_texto_no_mostrar,
					null);
			((TextView) layout.findViewById(R.id.txt_mostrar)).setText(getString(R.string.pref_mostrar_flash_ayuda));
			flashDialog.setView(layout);
			((CheckBox) layout.findViewById(R.id.chk_no_msj_camara))
					.setOnCheckedChangeListener(new FlashMessageCheckListener(this));
			flashDialog.setNegativeButton(getString(R.string.cerrar),
					new CancelClickListener(this));
			flashDialog.show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the layout through QrdLib.updateLayout after the configuration change.
		QrdLib.updateLayout(this, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While sync is enabled, every pause asks the sync service to sync the priority files.
		if (prefs.getBoolean("pref_qrd_sync_enable", false)) {
			QRsyncService.syncFiles(getApplicationContext(), SyncUtil.Files.PRIORITY);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		Logger.activityStart(this);
		// Cleared at each start, so onStop only acts on changes made while the screen was visible.
		settingsChanged = false;

		// register receiver for settings updates
		LocalBroadcastManager.getInstance(this).registerReceiver(
				updateReceiver, new IntentFilter("la.droid.qr.Settings.update_action"));
	}

	/**
	 * Set by updateStores; package access lets classes in the same package set it too.
	 */
	boolean settingsChanged = false;

	@Override
	protected void onStop() {
		super.onStop();
		Logger.activityStop(this);
		// After changes, sends data and regenerates the custom settings file. A failure there is
		// logged and not rethrown, so the receiver below is still unregistered.
		if (settingsChanged) {
			BigDataSend.send(this);
			// generate custom file
			try {
				SyncUtil sync = new SyncUtil(SettingsCustomAdvanced.this);
				sync.updateCustomFile();
			} catch (Exception ex) {
				Logger.log("Preferencias", "Can't generate Settings file");
			}
		}

		// Pairs with the registration in onStart on the same receiver instance.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
	}


}
