/*
 * Configuration screen for a shortcut widget: the user picks one of four targets, the choice is
 * stored as a number under a key ending with the widget id, and the widget is drawn before OK is
 * reported to the host. The result starts as canceled, so leaving without pressing OK reports
 * cancel.
 */
package la.droid.qr.wid;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import la.droid.qr.priva.R;

public class Short1Setup extends Activity implements View.OnClickListener {
	private int appWidgetId = 0;
	/**
	 * Codes in spinner order: position 0 (scan) saves 1, history 2, create 3 and more 4.
	 */
	private int[] shorts = new int[] { 1, 2, 3, 4}; 
	public final static String PREF_SHORT = "la.droid.qr.priva.nombre_prefs.wid.short1_";
	private Spinner spinShort;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setResult(RESULT_CANCELED);
		setContentView(R.layout.short1_config);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If they gave us an intent without the widget id, just bail.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		spinShort = (Spinner)findViewById(R.id.spin_short);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { getString(R.string.tab_menu_scan), 
					getString(R.string.menu_historial), getString(R.string.tab_menu_create), getString(R.string.tab_menu_more) });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinShort.setAdapter(adapter);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			SharedPreferences.Editor edit = getSharedPreferences("la.droid.qr.priva.nombre_prefs", MODE_PRIVATE).edit();
			// The spinner position indexes shorts directly, so the adapter's four labels must stay
			// in the same order as this array.
			edit.putInt(PREF_SHORT + appWidgetId, shorts[spinShort.getSelectedItemPosition()]);
			edit.commit();
			
			final AppWidgetManager am = AppWidgetManager.getInstance(this);
			// Calls onUpdate directly on a new provider instance for this id only, after the
			// choice is committed, so the stored value already exists when it runs.
			new Shortcut1WidgetProvider().onUpdate(this, am, new int[] { appWidgetId });
			
			// Make sure we pass back the original appWidgetId
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			
			setResult(RESULT_OK, resultValue);
			finish();
			break;
		}
	}
}
