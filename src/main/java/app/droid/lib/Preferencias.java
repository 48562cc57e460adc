/*
 * Hosts the settings screen. It loads the preference XML and adapts it to the device and build,
 * hiding the flash, orientation or data-sharing entries, fills the date-format and store lists,
 * and repairs stale saved values before any of that. Clicks on the share, rate, CSV, about and
 * social entries start other activities through onPreferenceClick. Changes to a few keys, observed
 * only between onResume and onPause, raise help dialogs or rebuild the store list. Intent extras
 * can open the store or country dialog at once, and when the screen was opened from the camera,
 * the camera is started again on Back.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.store.StoreGroup;
import la.droid.lib.store.StoreRange;
import la.droid.lib.store.StoreRegistry;
import la.droid.lib.zapper.ui.ListPreference;
import la.droid.lib.zapper.ui.ListPreferenceMultiSelect;
import la.droid.lib.zapper.ui.ListPreferenceShow;

public class Preferencias extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    /**
     * When true the flash help dialog is suppressed; onSharedPreferenceChanged checks it before
     * calling showFlashDialog.
     */
    static final String flashHelpKey = QrdLib.getAppPackage() + ".pref.no_mostar_ayuda_flash";
    /**
     * Boolean intent extras: the first opens the store multi-select dialog, the second the country
     * dialog, checked in that order at the end of onCreate.
     */
    protected static final String selectStoresKey = QrdLib.getAppPackage() + ".param_start_select_stores";
    protected static final String focusStoresKey = QrdLib.getAppPackage() + ".param_start_focus_stores";
    private static int hash = 489652395;

    /* The same keys under the names the la.droid.lib settings screens use */
    /** Whether the flash help shows from the la.droid.lib settings (the opposite sense of flashHelpKey). */
    public static final String KEY_SHOW_FLASH_HELP = QrdLib.getAppPackage() + ".pref.mostrar_ayuda_flash";
    /**
     * Aliases of selectStoresKey and focusStoresKey that carry the same key strings.
     */
    public static final String EXTRA_SHOW_STORES = selectStoresKey;
    public static final String EXTRA_SHOW_COUNTRY = focusStoresKey;
    /** Where the manual backups (QrDroid_backup_*.qrd) are written and read. */
    public static final File backupDir = Environment.getExternalStorageDirectory();
    /**
     * The default shared preferences backing the preference screen; mainPrefs is the separate
     * MostrarQr.prefsName file.
     */
    protected SharedPreferences prefs;
    private ListPreferenceMultiSelect storesPref;
    private ListPreferenceShow countryPref;
    private PreferenceCategory actionCategory;
    /**
     * Copied from the launching intent's extras and used only by onBackPressed to return to
     * DeCamara with the same flag.
     */
    private boolean fromCamera = false, fromCameraFlag = false;
    protected SharedPreferences mainPrefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.initActivity(this);
        mainPrefs = getSharedPreferences(MostrarQr.prefsName, Context.MODE_PRIVATE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Migration runs before addPreferencesFromResource so the screen is built from already
        // corrected values.
        migratePreferences();

        setContentView(LayoutRes.preferences);
        QrdLib.setupButtons(this);

        ((TextView) findViewById(IdRes.header_title)).setText(StringRes.settings_title);
        setTitle(StringRes.settings_title);
        getListView().setSelector(getResources().getDrawable(DrawableIds.list_selector));

        CommonUtil.logFlurryEvent("Settings");

        addPreferencesFromResource(DimenIds.preferences);
        ListPreference lstDateFormat = (ListPreference) ((PreferenceCategory) findPreference("pref_display")).findPreference("pref_date_format");
        String[] dfArr = getResources().getStringArray(ArrayRes.date_formats);
        String[] dfArrShow = new String[dfArr.length];
        Date date = new Date();
        int i = 0;
        // Each list entry shows today's date formatted by one pattern from ArrayRes.date_formats,
        // so the user picks a format by example; the entry values stay as the resource defines
        // them.
        for (String df : dfArr) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(df);
            dfArrShow[i] = dateFormat.format(date);
            i++;
        }
        lstDateFormat.setEntries(dfArrShow);
        // The flash and orientation entries are removed from the camera category when the device
        // has no flash or isOrientationSupported returns false.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            ((PreferenceCategory) findPreference("pref_camara_titulo")).removePreference(findPreference("pref_mostrar_flash"));
        }
        if (!isOrientationSupported()) {
            ((PreferenceCategory) findPreference("pref_camara_titulo")).removePreference(findPreference("pref_orientacion"));
        }

        // For a base package name containing "priva" the data-sharing entry is removed and its
        // stored value set to false, so it keeps no value the user can no longer see.
        if (QrdLibApplication.getBasePackage().contains("priva")) {
            PreferenceCategory cat = (PreferenceCategory) findPreference("pref_cat_bigdata");
            cat.removePreference(cat.findPreference("pref_bigdata"));
            prefs.edit().putBoolean("pref_bigdata", false).commit();
        } 
        
        actionCategory = ((PreferenceCategory) findPreference("pref_cat_action"));
        storesPref = (ListPreferenceMultiSelect) actionCategory.findPreference("pref_stores_stores");
        // 5 is the maximum store selection, and the same number feeds the title, the max message
        // and the threshold in updateStoreList.
        storesPref.setStoreSettings(5, getString(StringRes.stores_max_message, 5));
        countryPref = (ListPreferenceShow) actionCategory.findPreference("pref_stores_country");
        String storeTitle = getString(StringRes.stores_title, 5);
        storesPref.setTitle(storeTitle);
        storesPref.setDialogTitle(storeTitle);
        // false keeps any saved store choice at startup; only a later country change clears it.
        updateStoreList(false);

        findPreference("pref_acerca").setOnPreferenceClickListener(this);
        findPreference("pref_custom_csv").setOnPreferenceClickListener(this);
        findPreference("pref_calificar").setOnPreferenceClickListener(this);
        findPreference("pref_twitter").setOnPreferenceClickListener(this);
        findPreference("pref_facebook").setOnPreferenceClickListener(this);
        findPreference("pref_language").setOnPreferenceChangeListener(new PreferenceValueListener(this));
        Preference compartir = findPreference("pref_compartir");
        String oneGroup = getString(StringRes.share_text);
        // Long share text is cut to 42 characters plus "...", 45 in all, so a 60-character text
        // becomes 45 while one of 45 or fewer stays whole.
        if (oneGroup.length() > 45) {
            oneGroup = oneGroup.substring(0, 42) + "...";
        }
        compartir.setSummary(oneGroup);
        compartir.setOnPreferenceClickListener(this);
        EditTextPreference editTextPreference = (EditTextPreference) findPreference("pref_busqueda");
        // The summary's [s] and [f] placeholders are turned into %s and %f.
        editTextPreference.setSummary(getString(StringRes.search_summary).replace("[s]", "%s").replace("[f]", "%f"));

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Both DeCamara flags read as false when the extras lack them.
            fromCamera = getIntent().getExtras().getBoolean(DeCamara.fromCameraKey);
            fromCameraFlag = getIntent().getExtras().getBoolean(DeCamara.cameraFlagKey);
        }

        if (getIntent() != null) {
            // At most one dialog opens, and the stores flag takes precedence over the country
            // flag.
            if (getIntent().getBooleanExtra(selectStoresKey, false)) {
                storesPref.showMultiSelectDialog();
            } else if (getIntent().getBooleanExtra(focusStoresKey, false)) {
                countryPref.openDialog();
            }
        }
    }

    /**
     * Repairs saved values that no longer fit the current lists, committing only when something
     * changed. A crosshairs action of "2" becomes "1". Book and product action indexes must be
     * below the length of their resource arrays, plus one when a custom search is set (longer than
     * 9 characters and containing %s). With 3 book actions and a custom search, indexes 0 to 3 are
     * kept and 4 resets to "0".
     */
    private void migratePreferences() {
        boolean found = false;
        SharedPreferences.Editor editor = prefs.edit();
        if ("2".equals(prefs.getString("pref_accion_crosshairs", "0"))) {
            found = true;
            editor.putString("pref_accion_crosshairs", "1");
        }
        // CommonUtil.parseDigits turns the stored string into an int, with "0" used when the key
        // is unset.
        int pref_accion_libro = CommonUtil.parseDigits(prefs.getString("pref_accion_libro", "0"));
        int pref_accion_producto = CommonUtil.parseDigits(prefs.getString("pref_accion_producto", "0"));

        int defaultBooks = getResources().getStringArray(ArrayRes.book_actions).length;
        int defaultProducts = getResources().getStringArray(ArrayRes.product_actions).length;
        String search = prefs.getString("pref_busqueda", null);

        boolean hasCustomSearch = search != null && search.length() > 9 && search.contains("%s");
        if (hasCustomSearch) {
            defaultBooks++;
            defaultProducts++;
        }
        if (pref_accion_libro >= defaultBooks) {
            found = true;
            editor.putString("pref_accion_libro", "0");
        }
        if (pref_accion_producto >= defaultProducts) {
            found = true;
            editor.putString("pref_accion_producto", "0");
        }

        if (found) {
            editor.commit();
        }
    }

    /**
     * Returns false below API level 8 and for any device model matched by the list below, compared
     * against the uppercased Build.MODEL (an empty string when null); ST27 models are excluded
     * only on Honeycomb or later.
     */
    public static boolean isOrientationSupported() {
        if (Build.VERSION.SDK_INT < 8) {
            return false;
        }

        String model = (Build.MODEL == null ? "" : Build.MODEL.toUpperCase(Locale.US));
        return !(model.contains("GT-S6102")
                || model.contains("GT-S5360")
                || model.contains("GT-S5660")
                || model.contains("YP-G1")
                || model.contains("YP-G70")
                || model.contains("GT-S5830")
                || model.contains("GT-S5300")
                || model.startsWith("ST25")
                || (model.startsWith("ST27") && CommonUtil.isHoneycombOrLater())
                || model.startsWith("MT27")
                || model.startsWith("LT22"));
    }

    /**
     * Both simply delegate to isOrientationSupported, so they always return the same answer.
     */
    public static boolean isPortraitAllowed() {
        return isOrientationSupported();
    }

    public static boolean rotationEnabled() {
        return isOrientationSupported();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // QrdLib.handleMenuKey gets the first chance at every key, and only keys it leaves
        // unhandled reach the default handling.
        if (QrdLib.handleMenuKey(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtil.endFlurrySession(this);
        // BigDataSend.init runs on every stop, after the analytics session ends.
        BigDataSend.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonUtil.startFlurrySession(this);
    }

    /**
     * Dispatches by preference key and returns false for every key, so the click is never reported
     * as consumed. Start failures are caught, so a missing target activity or app does not crash
     * the screen.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("pref_compartir".equals(key)) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {});
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(StringRes.share_text));
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(StringRes.share_subject));
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getString(StringRes.share_via)));
        } else if ("pref_calificar".equals(key)) {
            try {
                // The market scheme is tried first, then the web URL, and a toast appears only if
                // both fail.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + QrdLibApplication.getBasePackage())));
            } catch (Exception e) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + QrdLibApplication.getBasePackage())));
                } catch (Exception e2) {
                    CommonUtil.showToastResource(this, StringRes.market_error, Toast.LENGTH_LONG);
                }
            }
        } else if ("pref_custom_csv".equals(key)) {
            try {
                startActivity(QrdLib.createIntent(this, CustomCsv.class));
            } catch (Exception e) {
                // DO NOTHING
            }
        } else if ("pref_acerca".equals(key)) {
            try {
                startActivity(QrdLib.createIntent(this, About.class));
            } catch (Exception e) {
                // DO NOTHING
            }
        } else if ("pref_twitter".equals(key)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.example/app_account")));
            } catch (Exception e) {
                // DO NOTHING
            }
        } else if ("pref_facebook".equals(key)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.example/app_page")));
            } catch (Exception e) {
                // DO NOTHING
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Language is reapplied here and in onConfigurationChanged, so the screen follows the
        // chosen locale after returning or rotating.
        QrdLib.applyLanguage(this, false);
        // Registered here and removed in onPause, so change callbacks only arrive while the screen
        // is in front.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        CommonUtil.logMessage("Preferencias", "onSharedPreferenceChanged: " + key);
        // Turning flash on or off shows help unless flashHelpKey suppresses it, and any error
        // showing it is ignored. A mirror value other than "2" (the default read here) shows a
        // dialog, enabling zoom shows one too, and a new country rebuilds the store list, clearing
        // the old selection.
        if ("pref_mostrar_flash".equals(key) && !sharedPreferences.getBoolean(flashHelpKey, false)) {
            try {
                showFlashDialog();
            } catch (Exception e) {
                // DO NOTHING
            }
        } else if ("pref_espejo".equals(key)) {
            if (!"2".equals(sharedPreferences.getString("pref_espejo", "2"))) {
                showMirrorDialog();
            }
        } else if ("pref_zoom_enabled".equals(key)) {
            if (sharedPreferences.getBoolean("pref_zoom_enabled", false)) {
                showZoomDialog();
            }
        } else if ("pref_stores_country".equals(key)) {
            updateStoreList(true);
        }
    }

    /**
     * Builds the store choices for the saved country, taking the ranges of the first group in
     * StoreRegistry.groups with that country code, or an empty list otherwise. Only more than 5
     * ranges enable the preference; with 6 ranges, each label comes from its range's start as a
     * string resource and the values are "0" to "5", positions into that list.
     */
    private void updateStoreList(boolean cleanPrev) {
        String country = StoreRegistry.getStoreCountry(this);
        List<StoreRange> stores = new ArrayList<StoreRange>();
        if (country != null) {
            for (StoreGroup group : StoreRegistry.groups) {
                if (country.equals(group.getCountryCode())) {
                    stores = group.getRanges();
                    break;
                }
            }
        }
        if (stores.size() > 5) {
            storesPref.setEnabled(true);
            storesPref.setSummary(getString(StringRes.stores_summary, 5));
            CharSequence[] values = new CharSequence[stores.size()];
            CharSequence[] availableValues = new CharSequence[stores.size()];
            int i = 0;
            for (StoreRange store : stores) {
                values[i] = getString(store.getStart());
                availableValues[i] = String.valueOf(i);
                i++;
            }
            if (cleanPrev) {
                // Saved values are positions, so after a country change they would point at
                // another country's stores; they are cleared.
                storesPref.setValue("");
            }
            storesPref.setEntries(values);
            storesPref.setEntryValues(availableValues);
        } else {
            // With 5 or fewer ranges, or no country set, the preference is disabled and shows an
            // unavailable summary.
            storesPref.setEnabled(false);
            storesPref.setSummary(StringRes.stores_unavailable);
        }
    }

    /**
     * The mirror and zoom dialogs differ only in their texts and in the listener given to the OK
     * button.
     */
    private void showMirrorDialog() {
        AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
        builder.setTitle(getString(StringRes.mirror_title));
        builder.setMessage(StringRes.mirror_message);
        builder.setPositiveButton(getString(StringRes.ok), new PreferencesCancelListener(this));
        builder.show();
    }

    private void showZoomDialog() {
        AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
        builder.setTitle(getString(StringRes.zoom_title));
        builder.setMessage(StringRes.zoom_message);
        builder.setPositiveButton(getString(StringRes.ok), new PreferencesDismissListener(this));
        builder.show();
    }

    /**
     * The flash help body is a custom view whose checkbox listener receives this activity; the
     * dialog offers only a close button.
     */
    private void showFlashDialog() {
        AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
        builder.setTitle(getString(StringRes.flash_help_title));
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(LayoutRes.help_dialog, null);
        ((TextView) view.findViewById(IdRes.dialog_message)).setText(getString(StringRes.flash_help_message));
        builder.setView(view);
        ((CheckBox) view.findViewById(IdRes.dialog_checkbox)).setOnCheckedChangeListener(new PreferenceCheckListener2(this));
        builder.setNegativeButton(getString(StringRes.close), new PreferencesNeutralListener(this));
        builder.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QrdLib.applyLanguage(this, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromCamera) {
            try {
                Intent i = QrdLib.createIntent(this, DeCamara.class);
                i.putExtra(DeCamara.cameraFlagKey, fromCameraFlag);
                startActivity(i);
            } catch (Exception e) {
                // DO NOTHING
            }
        }
    }
}
