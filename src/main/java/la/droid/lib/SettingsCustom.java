/*
 * A settings screen built from five index-aligned arrays. setUpSettingsItems creates one
 * SettingsItem per row id, gives rows that open sub-screens their own click listener, and links
 * the sync toggle to the sync-items row once both exist. Checkbox rows save to the matching key in
 * the default preferences. The sync toggle instead goes through onSyncCheckChanged, which may open
 * a SyncDialogHelper whose activity results return through onActivityResult. onCreate also repairs
 * out-of-range action choices and converts old multi-select strings into per-code booleans.
 * settingsChanged is cleared in onStart and set by the writes made here; in onStop it triggers
 * BigDataSend and the upload of a regenerated settings file.
 */
package la.droid.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.comun.ActivityResultHelper;
import la.droid.lib.comun.SyncDialogHelper;
import la.droid.lib.comun.SyncUtil;
import la.droid.lib.qrsync.QRsyncService;
import la.droid.lib.qrsync.SyncWatcher;
import la.droid.lib.zapper.ui.ListPreferenceMultiSelect;
import app.droid.lib.QrdLib;

public class SettingsCustom extends QrdLib {

    /**
     * Ensures setUpSyncItems runs only once during each setUpSettingsItems pass.
     */
    private boolean syncInitDone = false;
    private SettingsItem syncRow, syncItemsRow;

    SharedPreferences defaultPrefs, appPrefs;
    Toast toast;
    private ActivityResultHelper helper;
    /**
     * When false, toggling sync just saves the preference, without opening the sync dialog.
     */
    boolean syncCheckReady = true;
    boolean settingsChanged = false;

    private BroadcastReceiver updateReceiver;

    /**
     * These ids line up by index with itemPrefKeys, itemIcons, itemTitles and itemDescriptions.
     * Adding a row means inserting into all five arrays at the same position. Index 0 must stay
     * the sync toggle, because itemPrefKeys[0] is read directly as the sync key.
     */
    private static final int[] itemIds = new int[]{
            R.id.itm_sync,
            R.id.itm_sync_items,
            R.id.itm_language,
            R.id.itm_default_screen,
            R.id.itm_scan_engine,
            R.id.itm_cross_hairs,
            R.id.itm_default_action,
            R.id.itm_tips_tricks,
            R.id.itm_copy,
            R.id.itm_beep,
            R.id.itm_vibrate,
            R.id.itm_history_scanned,
            R.id.itm_history_created,
            R.id.itm_push_wear
    };

    /**
     * Keys in the default preferences; a checkbox row reads its key with a default of false.
     */
    private static final String[] itemPrefKeys = new String[]{
            "pref_qrd_sync_enable",
            "pref_sync_items",
            "pref_language",
            "pref_default_activity",
            "pref_scan_engine",
            "pref_crosshairs",
            "pref_accion",
            "pref_show_tips",
            "pref_accion_copiar",
            "pref_beep",
            "pref_vibrate",
            "pref_historia_in",
            "pref_historia_out",
            "pref_wear_actions"
    };

    private static final int[] itemIcons = new int[]{
            R.drawable.settings_sync,
            R.drawable.ic_xml_settings_sync_items,
            R.drawable.settings_language,
            R.drawable.settings_start_screen,
            R.drawable.settings_engine,
            R.drawable.settings_cross_hairs,
            R.drawable.settings_default_action,
            R.drawable.settings_tips,
            R.drawable.settings_copy,
            R.drawable.settings_beep,
            R.drawable.settings_vibrate,
            R.drawable.settings_scanned_qr,
            R.drawable.settings_created_qr,
            R.drawable.settings_wear
    };

    private static final int[] itemTitles = new int[]{
            R.string.sync_enable,
            R.string.sync_items,
            R.string.opciones_idioma,
            R.string.default_activity,
            R.string.scan_engine,
            R.string.pref_crosshairs,
            R.string.pref_accion_default,
            R.string.show_tips_tricks,
            R.string.pref_accion_copiar,
            R.string.pref_beep,
            R.string.pref_vibrate,
            R.string.pref_historia_in,
            R.string.pref_historia_out,
            R.string.push_to_wear
    };

    private static final int[] itemDescriptions = new int[]{
            R.string.sync_enable_desc,
            R.string.sync_items_desc,
            R.string.language_desc,
            R.string.default_activity_detail,
            R.string.scan_engine_detail,
            R.string.pref_crosshairs_info,
            R.string.pref_accion_detalle,
            R.string.show_tips_tricks_summary,
            R.string.pref_accion_copiar_detalle,
            R.string.beep_select_description,
            R.string.pref_vibrate_detail,
            R.string.pref_historia_in_detalle,
            R.string.pref_historia_out_detalle,
            R.string.push_to_wear_summary
    };

    private SyncDialogHelper syncDialog;
    private SyncWatcher syncWatcher;

    @Override
    public void onCreate(Bundle savedInstances) {

        super.onCreate(savedInstances);

        setContentView(R.layout.settings_custom);

        // The logger is set up before trackScreen and the other Logger calls in this class use it.
        la.droid.lib.comun.Logger.setUp(this);
        QrdLib.initTitleBar(this);

        ((TextView) findViewById(R.id.txt_titlebar)).setText(R.string.pref_titulo);

        setTitle(R.string.pref_titulo);

        la.droid.lib.comun.Logger.trackScreen("Settings");

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        appPrefs = getSharedPreferences(QrdLib.PREFS_FILE, Context.MODE_PRIVATE);

        // Repairs stored values before any row is built from them.
        fixInvalidPrefs();

        setUpSettingsItems();

        setUpSocialLinks();

        // The receiver is created only once, so a reload that runs onCreate again keeps the same
        // instance that onStart registers and onStop unregisters.
        syncWatcher = new SyncWatcher(this);
        if (updateReceiver == null) {
            updateReceiver = new SettingsUpdateReceiver(this);
        }

    }

    /**
     * Rebuilds the whole screen by running onCreate again with no saved state; any exception
     * during the rebuild is ignored.
     */
    final void reload() {
        try {
            onCreate(null);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Maps the crosshair action "2" to "1" and resets the book and product actions to "0" when
     * their index is past the end of their arrays. For example, with a 4-entry array and no custom
     * search, stored "4" is reset. If pref_busqueda is longer than nine characters and contains
     * "%s", one extra slot counts and "4" is kept. The editor is committed once, and only when
     * something changed.
     */
    private void fixInvalidPrefs() {
        // La longitud de las acciones puede ser cambiante. Lo controlamos.
        SharedPreferences.Editor editor = defaultPrefs.edit();
        boolean modified = false;
        if ("2".equals(defaultPrefs.getString("pref_accion_crosshairs", "0"))) {
            editor.putString("pref_accion_crosshairs", "1");
            modified = true;
        }
        int prefLibro = la.droid.lib.comun.Logger.parseInt(defaultPrefs.getString("pref_accion_libro", "0"));
        int prefProducto = la.droid.lib.comun.Logger.parseInt(defaultPrefs.getString("pref_accion_producto", "0"));
        int arrLibro = getResources().getStringArray(R.array.pref_accion_libro).length;
        int arrProducto = getResources().getStringArray(R.array.pref_accion_producto).length;
        String busquedaPref = defaultPrefs.getString("pref_busqueda", null);
        boolean addSearch = false;
        if (busquedaPref != null && busquedaPref.length() > 9 && busquedaPref.contains("%s")) {
            addSearch = true;
        }
        if (addSearch) {
            arrLibro++;
            arrProducto++;
        }
        if (prefLibro >= arrLibro) {
            editor.putString("pref_accion_libro", "0");
            modified = true;
        }
        if (prefProducto >= arrProducto) {
            editor.putString("pref_accion_producto", "0");
            modified = true;
        }
        if (modified) {
            editor.commit();
            settingsChanged = true;
        }
    }

    /**
     * A single listener instance serves all four views.
     */
    private void setUpSocialLinks() {
        View.OnClickListener l = new SocialClickListener(this);
        findViewById(R.id.img_twitter).setOnClickListener(l);
        findViewById(R.id.img_facebook).setOnClickListener(l);
        findViewById(R.id.img_share).setOnClickListener(l);
        findViewById(R.id.txt_advanced_settings).setOnClickListener(l);
    }

    private void setUpSettingsItems() {
        // Clears the sync state so a reload wires the sync rows again from scratch.
        syncInitDone = false;
        syncRow = null;
        syncItemsRow = null;

        for (int i = 0; i < itemIds.length; i++) {
            SettingsItem item = newItem(itemIds[i], itemIcons[i], itemTitles[i],
                    itemDescriptions[i], itemPrefKeys[i]);
            // The two sync rows are only remembered here. Rows with no branch keep just the
            // checkbox handling set up in newItem.
            if (R.id.itm_sync == itemIds[i]) {
                syncRow = item;
            } else if (R.id.itm_sync_items == itemIds[i]) {
                syncItemsRow = item;
            } else if (R.id.itm_language == itemIds[i]) {
                setUpLanguage(item);
            } else if (R.id.itm_default_screen == itemIds[i]) {
                setUpDefaultScreen(item);
            } else if (R.id.itm_scan_engine == itemIds[i]) {
                setUpScanEngine(item);
            } else if (R.id.itm_cross_hairs == itemIds[i]) {
                setUpCrossHairs(item);
            } else if (R.id.itm_default_action == itemIds[i]) {
                setUpDefaultAction(item);
            } else if (R.id.itm_push_wear == itemIds[i]) {
                setUpSmartwatch(item);
            } else if (R.id.itm_beep == itemIds[i]) {
                setUpBeep(item);
            }
            // Fires on the first iteration where both sync rows are known (index 1 with the
            // current order), whichever of the two comes first.
            if (!syncInitDone && syncRow != null && syncItemsRow != null) {
                syncInitDone = true;
                setUpSyncItems(syncItemsRow, syncRow);
            }
        }

    }

    private void setUpBeep(SettingsItem item) {
        item.row.setOnClickListener(new BeepClickListener(this));
    }

    private void setUpDefaultAction(SettingsItem item) {
        item.row.setOnClickListener(new DefaultActionClickListener(this));
    }

    private void setUpLanguage(SettingsItem item) {
        item.row.setOnClickListener(new LanguageClickListener(this));
    }

    private void setUpDefaultScreen(SettingsItem item) {
        item.row.setOnClickListener(new DefaultScreenClickListener(this));
    }

    private void setUpCrossHairs(SettingsItem item) {
        item.row.setOnClickListener(new CrossHairsClickListener(this));
    }

    private void setUpScanEngine(SettingsItem item) {
        item.row.setOnClickListener(new ScanEngineClickListener(this));

    }

    /**
     * Disabling the icon, title and description as well as the row greys out the whole row.
     */
    private void setSyncItemsEnabled(boolean enabled) {
        la.droid.lib.comun.Logger.log("SettingsCustom", "setSyncItemsAndPriorityEnabled: " + enabled);
        if (syncItemsRow != null) {
            syncItemsRow.row.setEnabled(enabled);
            syncItemsRow.icon.setEnabled(enabled);
            syncItemsRow.title.setEnabled(enabled);
            syncItemsRow.description.setEnabled(enabled);
        } else {
            la.droid.lib.comun.Logger.log("SettingsCustom", "setSyncItemsAndPriorityEnabled: syncItemsView=NULL!");
        }
    }

    /**
     * Converts the old single pref_wear_actions string. Every code is first set to false, then
     * each code found among the parsed values is set to true. For example, with codes A, B and C
     * and a saved "B", the result is A false, B true, C false.
     */
    private void setUpSmartwatch(SettingsItem item) {
        String[] codes = getResources().getStringArray(R.array.pref_wear_actions_codes);
        // Realizamos la migracion
        String wear = defaultPrefs.getString("pref_wear_actions", null);
        la.droid.lib.comun.Logger.log("SettingsCustom", "setUpSmartwatch: " + wear);
        if (wear != null && wear.length() > 0) {
            SharedPreferences.Editor editor = defaultPrefs.edit();
            for (String key : codes) {
                editor.putBoolean("pref_wear_actions" + key, false);
            }
            editor.commit();
            settingsChanged = true;
            String[] vals = ListPreferenceMultiSelect.parseValues(wear);
            for (String saved : vals) {
                for (String key : codes) {
                    if (key.equals(saved)) {
                        editor.putBoolean("pref_wear_actions" + key, true);
                        la.droid.lib.comun.Logger.log("SettingsCustom", "setUpSmartwatch: pref_wear_actions" + key);
                    }
                }
            }
            // Writing null removes the key, so on later runs wear is null and the conversion is
            // skipped.
            editor.putString("pref_wear_actions", null);
            editor.commit();
            settingsChanged = true;
        }
        item.row.setOnClickListener(new SmartwatchClickListener(this));
    }

    /**
     * The sync-items row starts enabled only if sync is on. pref_sync_items is then converted in
     * the same way as the wear actions.
     */
    private void setUpSyncItems(SettingsItem syncItemsItem, SettingsItem syncQrdItem) {

        setSyncItemsEnabled(defaultPrefs.getBoolean(itemPrefKeys[0], false));

        String[] codes = getResources().getStringArray(R.array.pref_sync_items_codes);
        // Realizamos la migracion
        String prefs = defaultPrefs.getString("pref_sync_items", null);
        if (prefs != null && prefs.length() > 0) {
            SharedPreferences.Editor editor = defaultPrefs.edit();
            for (String key : codes) {
                editor.putBoolean("pref_sync_items" + key, false);
            }
            editor.commit();
            settingsChanged = true;
            String[] vals = ListPreferenceMultiSelect.parseValues(prefs);
            for (String saved : vals) {
                for (String key : codes) {
                    if (key.equals(saved)) {
                        editor.putBoolean("pref_sync_items" + key, true);
                    }
                }
            }
            editor.putString("pref_sync_items", null);
            editor.commit();
            settingsChanged = true;
        }

        // Only the toggle gets the custom listener; newItem skips PrefCheckListener for the sync
        // id.
        syncQrdItem.checkBox.setOnCheckedChangeListener(new SyncCheckListener(this, syncQrdItem));
        syncItemsItem.row.setOnClickListener(new SyncClickListener(this));

    }

    /**
     * Synchronized so overlapping toggles are handled one at a time. Returns true when the change
     * is final, and false when the sync dialog decides the outcome.
     */
    protected synchronized boolean onSyncCheckChanged(Boolean isChecked, CheckBox checkBox) {
        boolean handled;
        if (!syncCheckReady) {
            defaultPrefs.edit().putBoolean(itemPrefKeys[0], isChecked).commit();
            settingsChanged = true;
            handled = true;
            la.droid.lib.comun.Logger.log("SettingsCustom", "onCheckSyncChanged false, done");
        } else {
            handled = onCheckChangedQrdSync(isChecked, checkBox);
        }
        return handled;
    }

    /**
     * Unchecking disables the sync-items row and saves false at once. Checking creates a
     * SyncDialogHelper with success and failure callbacks that receive the checkbox, enables the
     * row and returns false; the preference is not written here.
     */
    private boolean onCheckChangedQrdSync(Boolean isChecked, CheckBox checkBox) {
        la.droid.lib.comun.Logger.log("SettingsCustom", "onCheckChangedQrdSync: " + isChecked);
        boolean handled = true;
        if (!isChecked) {
            setSyncItemsEnabled(false);
            defaultPrefs.edit().putBoolean("pref_qrd_sync_enable", false).commit();
            settingsChanged = true;
            la.droid.lib.comun.Logger.log("SettingsCustom", "onCheckchangeQrdSync false, done");
        } else {
            syncDialog = new SyncDialogHelper(this, true,
                    new SyncSuccessCallback(this, checkBox),
                    new SyncFailureCallback(this, checkBox));
            setSyncItemsEnabled(true);
            settingsChanged = true;
            handled = false;
        }
        return handled;
    }

    /**
     * Only rows with a checkbox get their stored state (default false) and an ItemClickListener. A
     * later setOnClickListener in setUpSettingsItems replaces that listener for the same row.
     */
    private SettingsItem newItem(int id, int iconId, int titleId, int descriptionId, String prefKey) {

        SettingsItem item = new SettingsItem(id, this);
        item.icon.setImageResource(iconId);
        item.title.setText(titleId);
        item.description.setText(descriptionId);
        if (item.checkBox != null) {
            item.checkBox.setChecked(defaultPrefs.getBoolean(prefKey, false));
            item.row.setOnClickListener(new ItemClickListener(this, item));

            // Checkbox with preference automatically saved (the sync toggle has a custom implementation)
            if (R.id.itm_sync != id) {
                item.checkBox.setOnCheckedChangeListener(new PrefCheckListener(this, prefKey));
            }
        }

        return item;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QrdLib.updateLayout(this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results go to the sync dialog first, then to helper, and only if neither handles them to
        // the superclass. A non-OK result handled by helper disables the sync-items row.
        if (syncDialog == null || !syncDialog.handleActivityResult(requestCode, resultCode, data)) {
            if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                if (resultCode != RESULT_OK) {
                    setSyncItemsEnabled(false);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (toast != null) {
            try {
                toast.cancel();
                toast = null;
            } catch (Exception e) {
                // Ignore
            }
        }
        // If sync is on and an enable is still pending, all files are synced and the pending flag
        // is cleared so the sync runs only once.
        if (defaultPrefs.getBoolean("pref_qrd_sync_enable", false)) {
            if (defaultPrefs.getBoolean("la.droid.qr.sync.enable.pending", false)) {
                QRsyncService.syncFiles(getApplicationContext(), SyncUtil.Files.ALL);
                defaultPrefs.edit().putBoolean("la.droid.qr.sync.enable.pending", false).commit();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        la.droid.lib.comun.Logger.onActivityStart(this);
        // Reset here so that only changes made while the screen is visible trigger the work in
        // onStop.
        settingsChanged = false;
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
                new IntentFilter("la.droid.qr.Settings.update_action"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        la.droid.lib.comun.Logger.onActivityStop(this);
        // Sends the collected data and uploads a regenerated settings file. If the file cannot be
        // generated, the failure is only logged.
        if (settingsChanged) {
            BigDataSend.send(this);
            try {
                new SyncUtil(this).createSettingsFile();
                QRsyncService.sendFiles(getApplicationContext(), SyncUtil.Files.SETTINGS);
            } catch (Exception e) {
                la.droid.lib.comun.Logger.log("Preferencias", "Can't generate Settings file");
            }
        }

        // Matches the registration made in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

}
