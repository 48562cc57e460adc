package la.droid.qr.priva;

import static la.droid.qr.priva.NavigationMenusTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.droid.lib.DeCamara;
import app.droid.lib.QrdLib;
import la.droid.lib.comun.SyncUtil;

/** The settings: the main settings screen, the default actions, and the newer settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

	/** A tap on a preference's row of the list, as the user does. */
	static void tap(PreferenceActivity screen, String key) {
		Preference pref = screen.findPreference(key);
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == pref) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError(key + " not shown");
	}

	/** Picks an item of the list dialog shown; a list preference then posts the dialog's dismissal, done here. */
	static void choose(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
		if (dialog.isShowing()) {
			dialog.dismiss();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Activity settingsFromOptions() throws Exception {
		Intent intent = QrdLib.createIntent(RuntimeEnvironment.getApplication(), app.droid.lib.Preferencias.class);
		intent.putExtra(DeCamara.fromMenuExtra, true);
		return start(intent);
	}

	/** Settings: the beep and the language are stored where the scanner and every screen read them. */
	@Test
	public void settingsStoreBeepAndLanguage() throws Exception {
		PreferenceActivity screen = (PreferenceActivity) settingsFromOptions();
		tap(screen, "pref_beep");
		assertFalse(settings.getBoolean("pref_beep", true));

		tap(screen, "pref_language");
		choose(2);
		assertEquals("es", app.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE).getString(QrdLib.languageKey, null));
		assertEquals("es", screen.getResources().getConfiguration().locale.getLanguage());
	}

	/** Settings > default actions: the action chosen for products is stored under the key the result screen reads. */
	@Test
	public void defaultActionPerTypeIsStored() throws Exception {
		PreferenceActivity screen = (PreferenceActivity) settingsFromOptions();
		tap(screen, "pref_acciones");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals("la.droid.qr.priva.PreferenciasAcciones", next.getComponent().getClassName());

		PreferenceActivity actions = (PreferenceActivity) start(next);
		tap(actions, "pref_accion_producto");
		choose(1);
		assertEquals("1", settings.getString("pref_accion_producto", null));
	}

	/** The result screen's "stores" entry opens the store picker; the stores ticked are stored where it reads them. */
	@Test
	public void storesPickedAreStored() throws Exception {
		settings.edit().putString("pref_stores_country", "CA").commit();
		Intent intent = QrdLib.createIntent(app, app.droid.lib.Preferencias.class);
		intent.putExtra(QrdLib.getAppPackage() + ".param_start_select_stores", true);
		start(intent);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(8, dialog.getListView().getCount());
		dialog.getListView().performItemClick(null, 0, 0);
		dialog.getListView().performItemClick(null, 2, 2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[0, 2]", java.util.Arrays.toString(la.droid.lib.zapper.ui.ListPreferenceMultiSelect
				.splitValues(settings.getString("pref_stores_stores", null))));
	}

	/** Stored choices that no longer fit the lists are set back when the settings open. */
	@Test
	public void outOfRangeChoicesAreReset() throws Exception {
		settings.edit().putString("pref_accion_libro", "9").putString("pref_accion_producto", "2")
				.putString("pref_accion_crosshairs", "2").commit();
		settingsFromOptions();
		assertEquals("0", settings.getString("pref_accion_libro", null));
		assertEquals("2", settings.getString("pref_accion_producto", null));
		assertEquals("1", settings.getString("pref_accion_crosshairs", null));
	}

	/** Newer settings: a toggle row stores its key; the start screen chosen is the one the launcher opens. */
	@Test
	public void newerSettingsStoreTogglesAndStartScreen() throws Exception {
		Activity screen = start(QrdLib.createIntent(app, la.droid.lib.SettingsCustom.class));
		CheckBox vibrate = (CheckBox) screen.findViewById(R.id.itm_vibrate).findViewById(R.id.chk_check);
		boolean shown = vibrate.isChecked();
		screen.findViewById(R.id.itm_vibrate).performClick();
		assertEquals(!shown, vibrate.isChecked());
		assertEquals(!shown, settings.getBoolean("pref_vibrate", shown));

		screen.findViewById(R.id.itm_default_screen).performClick();
		choose(1);
		assertEquals("H", settings.getString("pref_default_activity", null));

		Intent launcher = QrdLib.createIntent(app, la.droid.lib.Inigma.class).setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER);
		Activity inigma = start(launcher);
		assertEquals(".Historial", NavigationMenusTest.target(inigma));
		assertTrue(inigma.isFinishing());

		screen.findViewById(R.id.itm_default_action).performClick();
		assertEquals(".PreferenciasAcciones", NavigationMenusTest.target(screen));
	}

	/** Sync: turned on with a folder picked, a sync runs when the scanner starts. */
	@Test
	public void syncTurnedOnRunsWhenTheScannerStarts() throws Exception {
		Activity screen = start(QrdLib.createIntent(app, la.droid.lib.SettingsCustom.class));
		screen.findViewById(R.id.itm_sync).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ASync")));
		assertTrue(((CheckBox) screen.findViewById(R.id.itm_sync).findViewById(R.id.chk_check)).isChecked());

		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		start(QrdLib.createIntent(app, la.droid.lib.Inigma.class));
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("la.droid.qr.priva.QRsyncService", sync.getComponent().getClassName());
		assertEquals("qrsync:" + SyncUtil.Files.ALL.name, sync.getDataString());
	}

	/** Advanced settings: a history backup, exported and imported back, restores each record under its name. */
	@Test
	public void backupRestoresHistoryRecordsWithTheirNames() throws Exception {
		QrdLib.recordHistoryWithBarcode(app, "MECARD:N:Ann;;", "Ann", true, "QR_CODE", null, 1000);
		Activity settingsScreen = start(QrdLib.createIntent(app, la.droid.lib.SettingsCustom.class));
		settingsScreen.findViewById(R.id.txt_advanced_settings).performClick();
		Activity advanced = start(shadowOf(settingsScreen).getNextStartedActivity());
		advanced.findViewById(R.id.itm_export).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		QrdLib.deleteHistory(app, "MECARD:N:Ann;;");
		assertTrue(QrdLib.getHistory(app, null).isEmpty());

		advanced.findViewById(R.id.itm_import).performClick();
		choose(0);
		assertEquals("Ann", QrdLib.getHistory(app, null).get(0).label);
	}

	/** Beep: the row opens the list of beeps; the one chosen is stored where the scanner picks its sound. */
	@Test
	public void beepChosenIsStored() throws Exception {
		Activity settingsScreen = start(QrdLib.createIntent(app, la.droid.lib.SettingsCustom.class));
		settingsScreen.findViewById(R.id.itm_beep).performClick();
		Activity beeps = start(shadowOf(settingsScreen).getNextStartedActivity());
		ListView list = ((android.app.ListActivity) beeps).getListView();
		list.getAdapter().getView(3, null, list).performClick();
		assertEquals(3, app.getSharedPreferences(QrdLib.PREFS_FILE, Context.MODE_PRIVATE).getInt("la.droid.qr.BEEP_ITEM", 1));
	}

	/** Advanced settings: the custom search address typed is stored for the results' search action. */
	@Test
	public void customSearchIsStored() throws Exception {
		Activity settingsScreen = start(QrdLib.createIntent(app, la.droid.lib.SettingsCustom.class));
		settingsScreen.findViewById(R.id.txt_advanced_settings).performClick();
		Activity advanced = start(shadowOf(settingsScreen).getNextStartedActivity());
		advanced.findViewById(R.id.itm_custom_search).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("http://search.example/?q=%s");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://search.example/?q=%s", settings.getString("pref_busqueda", null));
	}
}
