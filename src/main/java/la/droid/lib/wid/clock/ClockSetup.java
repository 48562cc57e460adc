/*
 * Configuration screen shown when a clock widget is added. It reads the widget id from the
 * launching intent, fills three spinners and a checkbox, and on OK saves the choices under
 * preference keys suffixed with that id. It then starts the updater service for the widget and
 * returns RESULT_OK. getUpdaterClass, overridden by subclasses, picks which service is started and
 * whether the color choice is offered. The 12/24-hour spinner shares the am checkbox with
 * ClockSetupSpinnerListener, which shows it only for the 12-hour entry.
 */
package la.droid.lib.wid.clock;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.droid.lib.ColorRes;
import app.droid.lib.LayoutIds2;
import app.droid.lib.MostrarQr;
import app.droid.lib.QrdLib;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;

public class ClockSetup extends Activity implements View.OnClickListener {

	/**
	 * Stays INVALID_APPWIDGET_ID when the intent has no extras or no id extra, and onCreate then
	 * finishes the activity.
	 */
	private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	private Spinner colorSpinner;
	private Spinner hourSpinner;
	private Spinner dateSpinner;

	/**
	 * Package-visible so ClockSetupSpinnerListener can show or hide it.
	 */
	CheckBox amCheckBox;

	/**
	 * Indexed by the color spinner position, so the order must match the white, black and extra
	 * labels built in onCreate.
	 */
	private int[] colorValues = {android.R.color.white, android.R.color.black, ColorRes.clockExtraColor};
	/**
	 * Indexed by the date spinner position; the order must match the preview strings built in
	 * onCreate.
	 */
	private int[] dateFormatIds = {StringIds2.dateFormat1, StringIds2.dateFormat2, StringIds2.dateFormat3,
			StringIds2.dateFormat4, StringIds2.dateFormat5, StringIds2.dateFormat6,
			StringIds2.dateFormat7, StringIds2.dateFormat8};

	/**
	 * Per-widget preference key prefixes; the widget id is appended, e.g. colorKey + 42, and the
	 * widget providers remove the same four keys when widgets are deleted.
	 */
	public static final String t4Key = MostrarQr.PREFS_NAME + ".wid.clock.t4_";
	public static final String amKey = MostrarQr.PREFS_NAME + ".wid.clock.am_";
	public static final String colorKey = MostrarQr.PREFS_NAME + ".wid.clock.color_";
	public static final String dateKey = MostrarQr.PREFS_NAME + ".wid.clock.date_";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first so that leaving the screen without pressing OK reports a cancelled
		// configuration.
		setResult(RESULT_CANCELED);

		setContentView(LayoutIds2.clockSetup);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		findViewById(ViewIds.okButton).setOnClickListener(this);

		colorSpinner = (Spinner) findViewById(ViewIds.colorSpinner);
		dateSpinner = (Spinner) findViewById(ViewIds.dateSpinner);
		hourSpinner = (Spinner) findViewById(ViewIds.hourSpinner);
		amCheckBox = (CheckBox) findViewById(ViewIds.amCheckBox);

		// Only the plain ClockUpdater widget stores a color; other updaters hide the spinner and
		// its label.
		if (ClockUpdater.class.equals(getUpdaterClass())) {
			String[] colorStrings = new String[]{getString(StringIds2.colorWhite), getString(StringIds2.colorBlack),
					getString(StringIds2.colorExtra)};

			ArrayAdapter<String> colorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, colorStrings);
			colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			colorSpinner.setAdapter(colorAdapter);
		} else {
			colorSpinner.setVisibility(View.GONE);
			findViewById(ViewIds.colorLabel).setVisibility(View.GONE);
		}

		// Position 0 is 12-hour and position 1 is 24-hour; onClick stores position 1 as the t4
		// flag.
		String[] hourStrings = new String[]{getString(StringIds2.format12Hour), getString(StringIds2.format24Hour)};

		ArrayAdapter<String> hourAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, hourStrings);
		hourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		hourSpinner.setAdapter(hourAdapter);
		hourSpinner.setOnItemSelectedListener(new ClockSetupSpinnerListener(this));

		// Each entry previews the current time in one pattern, in the same order as dateFormatIds.
		String[] dateStrings = new String[]{formatDate(StringIds2.dateFormat1), formatDate(StringIds2.dateFormat2),
				formatDate(StringIds2.dateFormat3), formatDate(StringIds2.dateFormat4), formatDate(StringIds2.dateFormat5),
				formatDate(StringIds2.dateFormat6), formatDate(StringIds2.dateFormat7), formatDate(StringIds2.dateFormat8)};

		ArrayAdapter<String> dateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dateStrings);
		dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dateSpinner.setAdapter(dateAdapter);

		// ClockGlow2Updater starts with the second date format preselected; the others start at
		// the first.
		if (ClockGlow2Updater.class.equals(this.getUpdaterClass())) {
			dateSpinner.setSelection(1);
		}
	}

	/**
	 * Formats the present moment with the pattern held in the given string resource.
	 */
	private String formatDate(final int resId) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat(getString(resId));
		return dateFormat.format(cal.getTime());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.okButton) {
			// Keys get the widget id appended so several widgets keep separate settings.
			SharedPreferences.Editor prefsEditor = getSharedPreferences(MostrarQr.PREFS_NAME, Context.MODE_PRIVATE).edit();

			if (ClockUpdater.class.equals(this.getUpdaterClass())) {
				// Stores the resolved color int, not the resource id.
				prefsEditor.putInt(colorKey + widgetId, getResources().getColor(colorValues[colorSpinner.getSelectedItemPosition()]));
			}

			prefsEditor.putBoolean(t4Key + widgetId, (1 == hourSpinner.getSelectedItemPosition()));
			prefsEditor.putBoolean(amKey + widgetId, amCheckBox.isChecked());
			// Stores the pattern text itself, not the preview shown in the spinner.
			prefsEditor.putString(dateKey + widgetId, getString(dateFormatIds[dateSpinner.getSelectedItemPosition()]));
			// commit writes synchronously, so the values are saved before the updater service is
			// started below.
			prefsEditor.commit();

			// Starts the updater for this widget id so it is drawn with the new settings right
			// away.
			Intent determineThemeIntent = QrdLib.createIntentWithSuffix(this, this.getUpdaterClass(), "wid.clock");
			determineThemeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			startService(determineThemeIntent);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_OK, resultValue);

			finish();
		}
	}

	/**
	 * Overridden by subclasses; it decides whether the color choice is shown and which service
	 * onClick starts.
	 */
	protected Class<? extends Service> getUpdaterClass() {
		return ClockUpdater.class;
	}
}
