/*
 * Configuration screen for a single-shortcut widget. The user picks one of four actions, and Save
 * stores its type number under a key ending in the widget id. It then draws the widget through
 * Shortcut1WidgetProvider and reports success to the host. Otherwise the result stays cancelled.
 */
package la.droid.lib.wid;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.droid.lib.LayoutIds2;
import app.droid.lib.MostrarQr;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;

public class Short1Setup extends Activity implements View.OnClickListener {
	
	public static final String shortcutKeyPrefix = MostrarQr.PREFS_NAME + ".wid.short1_";
	private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private Spinner typeSpinner;
	/**
	 * Type numbers by spinner position, in the order scan, history, create, more;
	 * Shortcut1WidgetProvider maps each number to the same action.
	 */
	private int[] shortcutTypes = {1, 2, 3, 4};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Cancelled is set first, so any exit other than Save reports failure to the host.
        setResult(RESULT_CANCELED);
        setContentView(LayoutIds2.short1_setup);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
        	widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
        	finish();
        }
        
        findViewById(ViewIds.btn_save).setOnClickListener(this);
        typeSpinner = (Spinner) findViewById(ViewIds.spinner_shortcut);
        ArrayAdapter<String> ad = new ArrayAdapter<String>(
        		this, 
        		android.R.layout.simple_spinner_item, 
        		new String[]{
        				getString(StringIds2.shortcut_scan), 
        				getString(StringIds2.history), 
        				getString(StringIds2.shortcut_create), 
        				getString(StringIds2.shortcut_more)
        		});
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(ad);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.btn_save) {
			SharedPreferences prefs = getSharedPreferences(MostrarQr.PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// For example, position 1 (history) stores type 2.
			editor.putInt(shortcutKeyPrefix+widgetId, shortcutTypes[typeSpinner.getSelectedItemPosition()]);
			editor.commit();
			// Calling onUpdate directly draws the widget now instead of waiting for the host's
			// next update.
			new Shortcut1WidgetProvider().onUpdate(this, AppWidgetManager.getInstance(this), new int[]{widgetId});
			
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// Returning the widget id with RESULT_OK tells the host that configuration succeeded.
			setResult(RESULT_OK, resultValue);
			finish();
		}
	}
}
