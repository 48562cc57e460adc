/*
 * Configuration screen for a newly placed clock widget. It reads the widget id from the launching
 * intent and lets the user pick a colour, 12- or 24-hour mode, AM/PM visibility and a date
 * pattern. On OK it writes four preferences, each named by a prefix plus the widget id, then
 * starts the update service for that one id and returns RESULT_OK with the id.
 * getClockServiceClass chooses the service, and the subclasses override it. Only the base service
 * gets a colour choice, and the Glow2 service preselects the second date pattern.
 */
package la.droid.qr.wid.clock;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import la.droid.qr.priva.R;

public class ClockSetup extends Activity implements View.OnClickListener {

	// 4 preferencias por widget, seguidas del id del widget
	// t4_
	// color_
	// date_
	// am_
	public static final String PREF_24_H = 
		"la.droid.qr.priva.nombre_prefs.wid.clock.t4_";
	/**
	 * Each key is a prefix followed by the decimal widget id, so id 42 gives a key ending in
	 * "color_42"; the widget providers remove the same four keys when a widget is deleted.
	 */
	public static final String PREF_COLOR = 
		"la.droid.qr.priva.nombre_prefs.wid.clock.color_";
	public static final String PREF_DATE_FORMAT = 
		"la.droid.qr.priva.nombre_prefs.wid.clock.date_";
	public static final String PREF_SHOW_AM = 
		"la.droid.qr.priva.nombre_prefs.wid.clock.am_";
    
	/**
	 * Widget ID
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	private Spinner spinColor;
	private Spinner spinDate;
	private Spinner spin24;
	private CheckBox chkAm;
	/**
	 * This array is parallel to the colour spinner labels: position 0 is white, 1 black and 2
	 * green. The resource is resolved to an ARGB int only when saving.
	 */
	private int[] colors = new int[] {
			android.R.color.white,
			android.R.color.black,
			R.color.verde,
	}; 

	/**
	 * This array is parallel to the date spinner entries, and the selected pattern string itself
	 * is stored rather than its index.
	 */
	private int[] dates = new int[] {
			R.string.date_format,
			R.string.date_format_2,
			R.string.date_format_3,
	    	R.string.date_format_4,
	    	R.string.date_format_5,
	    	R.string.date_format_6,
	    	R.string.date_format_7,
	    	R.string.date_format_8,
	}; 
    
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	// Setting this first means that backing out, or any early finish, reports a cancel and the
    	// host discards the new widget.
    	setResult(RESULT_CANCELED);
        setContentView(R.layout.clock_config);
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        // finish() only schedules the close, so the rest of onCreate still runs.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) { 
        	//Si no es un widget válido, no continuo
        	finish();
        }
        
        findViewById(R.id.btn_ok).setOnClickListener(this);
        
        spinColor = (Spinner) findViewById(R.id.spin_color);
        spinDate = (Spinner) findViewById(R.id.spin_date_format);
        spin24 = (Spinner) findViewById(R.id.spin_24_pm);
        chkAm = (CheckBox) findViewById(R.id.chk_show_am_pm);
        
        // Colour is offered only for the base updater. For subclasses the spinner and its label
        // are hidden, and onClick skips the colour key.
        if (ClockUpdater.class.equals(getClockServiceClass())) {
        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
        		android.R.layout.simple_spinner_item, 
        		new String[] {
        				getString(R.string.white),
        			    getString(R.string.black),
        			    getString(R.string.green),
        		});
			adapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item);
			spinColor.setAdapter(adapter);
        } else {
        	spinColor.setVisibility(View.GONE);
        	findViewById(R.id.lbl_color).setVisibility(View.GONE);
        }
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
        		android.R.layout.simple_spinner_item, 
        		new String[] {
        				getString(R.string.time_format_am),
        			    getString(R.string.time_format_24),
        		});
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spin24.setAdapter(adapter);
		// Position 0 is the 12-hour entry; the AM/PM checkbox only applies there, so it is hidden
		// when 24-hour is chosen.
		spin24.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				chkAm.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}
		});
		
        // Each entry shows today's date rendered with one pattern, and the order must match the
        // dates array because the selected position indexes it.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
        		android.R.layout.simple_spinner_item, 
        		new String[] {
        				getDateExample(R.string.date_format),
        			    getDateExample(R.string.date_format_2),
        			    getDateExample(R.string.date_format_3),
        			    getDateExample(R.string.date_format_4),
        			    getDateExample(R.string.date_format_5),
        			    getDateExample(R.string.date_format_6),
        			    getDateExample(R.string.date_format_7),
        			    getDateExample(R.string.date_format_8),
        		});
        adapter1.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
        spinDate.setAdapter(adapter1);
        
        //El widget Glow2 usa por defecto el segundo formato de fecha
        if(ClockGlow2Updater.class.equals(getClockServiceClass())){
        	spinDate.setSelection(1);
        }
    }
    
    /**
     * Formats the current time with the pattern held in the string resource, giving the user a
     * concrete sample instead of the raw pattern.
     */
    private String getDateExample(int source) {
        SimpleDateFormat fDate = new SimpleDateFormat(getString(source));
        return fDate.format(Calendar.getInstance().getTime());
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				SharedPreferences.Editor editor = 
					getSharedPreferences("la.droid.qr.priva.nombre_prefs", 
						Context.MODE_PRIVATE).edit();
				
				if (ClockUpdater.class.equals(getClockServiceClass())) {
					editor.putInt(PREF_COLOR + appWidgetId, 
						getResources().getColor(
							colors[spinColor.getSelectedItemPosition()]));
				}
				// The value is true only for position 1, the 24-hour entry.
				editor.putBoolean(PREF_24_H + appWidgetId,
					(1 == spin24.getSelectedItemPosition())); //0: AM/PM
				// This is saved even when the box is hidden for 24-hour mode.
				editor.putBoolean(PREF_SHOW_AM + appWidgetId, chkAm.isChecked());
				editor.putString(PREF_DATE_FORMAT + appWidgetId, 
						getString(dates[spinDate.getSelectedItemPosition()]));
				// commit stores the values synchronously, so they are in place before the update
				// service started below reads them.
				editor.commit();
				
				// Actualizar el widget configurado
				Intent service = new Intent(this, getClockServiceClass());
				// Pass the original appWidgetId as an int extra
				service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				startService(service);
				
				
				// The host needs RESULT_OK carrying the same id to keep the widget.
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Subclasses override this to choose the update service, and the choice also decides whether
	 * the colour option appears and which date pattern is preselected.
	 */
	protected Class<? extends Service> getClockServiceClass(){
		return ClockUpdater.class;
	}
	
}
