/*
 * Configuration screen shown when a picture-frame widget is placed: the user picks an image
 * folder, a refresh interval, whether arrows show and where they sit. Pressing OK stores these in
 * shared preferences under keys ending with the widget id. It then reschedules the repeating
 * 10-second alarm that starts FrameUpdater and starts that service once for this widget. Only
 * after all this is the result switched from canceled to OK with the widget id.
 */
package la.droid.qr.wid;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

import la.droid.qr.priva.R;
import la.droid.qr.view.FolderPicker;

public class FrameSetup extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {
	/**
	 * Each key is a prefix with the widget id appended, e.g. PREF_DIR + 12, so every placed widget
	 * keeps its own settings; FrameUpdater reads them and FrameWidget removes them.
	 */
	public static final String PREF_DIR = "la.droid.qr.priva.nombre_prefs.wid.frame_dir_";
	public static final String PREF_REFRESH = "la.droid.qr.priva.nombre_prefs.wid.frame_refresh_";
	public static final String PREF_SHOW_ARROWS = "la.droid.qr.priva.nombre_prefs.wid.frame_arrows_";
	public static final String PREF_POS_BOTTOM = "la.droid.qr.priva.nombre_prefs.wid.frame_posbtm_";
	public static final String PREF_CURR_INDEX = "la.droid.qr.priva.nombre_prefs.wid.curr_index_";
	public static final String PREF_LAST_UPDATE = "la.droid.qr.priva.nombre_prefs.wid.frame_lupdate_";

	
	/**
	 * Refresh choices in seconds, in spinner order; 0 is labelled manual update and turns off
	 * timed refresh in FrameUpdater.
	 */
	private static final int[] intervals = new int[] { 0, 10, 20, 30, 45, 60, 90, 120, 180, 300, 450, 600, 900, 1800, 3600 };
	
	private int appWidgetId = 0;
	
	private CheckBox chkArrows;
	private Spinner spinRefresh;
	private Spinner spinPos;
	private FolderPicker folderDialog;
	private String path;

	private TextView txtBrowse;

	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setResult(RESULT_CANCELED);
		setContentView(R.layout.frame_config);
		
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
		
		spinPos = (Spinner)findViewById(R.id.spin_pos);
		spinRefresh = (Spinner)findViewById(R.id.spin_refresh);
		chkArrows = (CheckBox)findViewById(R.id.chk_show_arrows);
		txtBrowse = (TextView)findViewById(R.id.txt_browse);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_browse).setOnClickListener(this);
		txtBrowse.setOnClickListener(this);
		
		chkArrows.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				chkArrows.setText(isChecked ? R.string.show_browse_arrows : R.string.touch_pic_change);
			}
		});
		
		// spinner con intervalo de refresco
		String[] texts = new String[intervals.length];
		// Labels follow the order of intervals, so a spinner position indexes straight back into
		// the array when saving.
		for(int i = 0 ; i < intervals.length ; i++) {
			texts[i] = getVisibleInterval(intervals[i]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, texts);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinRefresh.setAdapter(adapter);
		
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { getString(R.string.bottom), getString(R.string.corners) });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinPos.setAdapter(adapter);
	}
	
	/**
	 * Formats seconds as mm:ss, e.g. 90 gives 1 minute with 30 left, so 01:30, and 3600 gives
	 * 60:00; 0 or less gives the manual-update text.
	 */
	private String getVisibleInterval(int nSec) {
		String res = nSec <= 0 ? getString(R.string.manual_update) : null;
		if ( res == null ) {
			int minutes =(int)( nSec / 60 );
			nSec -= minutes * 60;
			res = addZero(minutes) + ":" + addZero(nSec);
		}
		
		return res;
	}
	
	/**
	 * Prefixes a 0 for values below 10: 5 becomes 05, while 45 stays 45.
	 */
	private static String addZero(int d) {
		String res = "";
		if ( d < 10 ) res += "0";
		res += d;
		return res;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// With no folder chosen, a message is shown and the picker is reopened through the
			// browse branch instead of saving.
			if ( this.path == null ) {
				Toast.makeText(this, R.string.use_pics_directory_no, Toast.LENGTH_LONG).show();
				onClick(txtBrowse);
				break;
			}
			
			boolean ok;
			try {
				// At least one file must pass the image filter; a null listing from a missing or
				// unreadable folder throws here and counts as not ok.
				ok = new File(path).listFiles(FrameUpdater.imagesFileFilter).length > 0;
			} catch (Exception ex) {
				ok = false;
			}
			
			if ( !ok ) {
				Toast.makeText(this, R.string.use_pics_directory_images, Toast.LENGTH_LONG).show();
				onClick(txtBrowse);
				break;
			}

			SharedPreferences.Editor edit = getSharedPreferences("la.droid.qr.priva.nombre_prefs", MODE_PRIVATE).edit();
			synchronized (edit) {
				edit.putString(PREF_DIR + appWidgetId, path);
				// Saves the interval in seconds, not the spinner position; for spinPos, position 0
				// means bottom and any other means corners.
				edit.putInt(PREF_REFRESH + appWidgetId, intervals[spinRefresh.getSelectedItemPosition()]);
				edit.putBoolean(PREF_SHOW_ARROWS + appWidgetId, chkArrows.isChecked());
				edit.putBoolean(PREF_POS_BOTTOM + appWidgetId, spinPos.getSelectedItemPosition() == 0 ? true : false);
				edit.commit();
				
				AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
			    Calendar calendar = Calendar.getInstance();
			    calendar.setTimeInMillis(System.currentTimeMillis());
		    	
			    // Uses the same PendingIntent as FrameWidget.createFrameUpdateIntent, so this
			    // replaces the existing alarm rather than adding one; it fires now and then every
			    // 10000 ms.
			    alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 
		    			10000, FrameWidget.createFrameUpdateIntent(this));		    	

			}
				
			
			Intent intent = new Intent(this, FrameUpdater.class);
			// A page extra for this id makes FrameUpdater skip its time check and step one image
			// forward, so a picture appears at once.
			intent.putExtra(FrameUpdater.PARAM_PAGE + appWidgetId, FrameUpdater.PAGE_RIGHT);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			startService(intent);

			// Make sure we pass back the original appWidgetId
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			
			setResult(RESULT_OK, resultValue);
			finish();
			break;
		case R.id.btn_browse:
		case R.id.txt_browse:
			
			folderDialog = new FolderPicker(this,this, 0);
			folderDialog.setFolder(path);
			folderDialog.show();
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Picker callback: path takes whatever the picker returns, even null, but the label only
		// changes for a non-null path.
		this.path = folderDialog.getPath();
		if ( path != null ) txtBrowse.setText(path);
	}
}
