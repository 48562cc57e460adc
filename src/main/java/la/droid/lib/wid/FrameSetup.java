/*
 * Configuration screen for a picture-frame widget. The user picks a folder, a refresh interval,
 * whether arrows show and where they sit. Saving checks the folder, stores these choices under
 * keys ending in the widget id, arms the repeating alarm and starts FrameUpdater to draw the first
 * picture. FrameUpdater reads the key prefixes declared here and FrameWidget deletes them. The
 * result stays cancelled unless Save succeeds.
 */
package la.droid.lib.wid;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

import app.droid.lib.LayoutIds2;
import app.droid.lib.MostrarQr;
import app.droid.lib.QrdLib;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.FolderPicker;

public class FrameSetup extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {
	
	public static final String refreshKeyPrefix = MostrarQr.PREFS_NAME + ".wid.frame_refresh_";
	public static final String posBottomKeyPrefix = MostrarQr.PREFS_NAME + ".wid.frame_posbtm_";
	public static final String dirKeyPrefix = MostrarQr.PREFS_NAME + ".wid.frame_dir_";
	public static final String lastUpdateKeyPrefix = MostrarQr.PREFS_NAME + ".wid.frame_lupdate_";
	public static final String arrowsKeyPrefix = MostrarQr.PREFS_NAME + ".wid.frame_arrows_";
	public static final String currIndexKeyPrefix = MostrarQr.PREFS_NAME + ".wid.curr_index_";
	
	private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	private TextView folderText;
	private Spinner positionSpinner, refreshSpinner;
	CheckBox arrowsCheckBox;
	
	/**
	 * Seconds offered in the refresh spinner, in the same order as its items; 0 means no timed
	 * refresh.
	 */
	private static final int[] refreshIntervals = {0, 10, 20, 30, 45, 60, 90, 120, 180, 300, 450, 600, 900, 1800, 3600};
	private String folder;
	private FolderPicker folderPicker;
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Cancelled is set first, so leaving by any route other than a successful save reports
        // failure to the widget host.
        setResult(RESULT_CANCELED);
        setContentView(LayoutIds2.frame_setup);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
        	widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
        	finish();
        }

        positionSpinner = (Spinner) findViewById(ViewIds.spinner_position);
        refreshSpinner = (Spinner) findViewById(ViewIds.spinner_refresh);
        arrowsCheckBox = (CheckBox) findViewById(ViewIds.chk_arrows);
        folderText = (TextView) findViewById(ViewIds.txt_folder);
        
        findViewById(ViewIds.btn_save).setOnClickListener(this);
        findViewById(ViewIds.btn_folder).setOnClickListener(this);
        folderText.setOnClickListener(this);
        arrowsCheckBox.setOnCheckedChangeListener(new CheckTextListener(this));


        // Each interval becomes a label, e.g. 450 gives "07:30" and 0 gives the no-refresh text.
        String[] arr = new String[refreshIntervals.length];
        for (int i=0; i<refreshIntervals.length; i++) {
        	arr[i] = formatInterval(refreshIntervals[i]);
        }
        ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        refreshSpinner.setAdapter(ad);
        
        // Position 0 is bottom and position 1 is top; the save step relies on this order when it
        // stores bottom as position == 0.
        ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{getString(StringIds2.position_bottom), getString(StringIds2.position_top)});
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        positionSpinner.setAdapter(ad);

    }
    
    
    
    /**
     * Renders seconds as zero-padded minutes and seconds: 90 gives mins 1 and seconds 30, so
     * "01:30". 3600 gives "60:00" because minutes are never split into hours, and zero or less
     * gives the no-refresh string.
     */
    private String formatInterval(int seconds) {
    	String val = "";
    	if (seconds <= 0) {
    		val = getString(StringIds2.no_refresh);
    	} else {
    		int mins = seconds/60;
    		seconds -= (mins*60);
	    	val += padTwoDigits(mins);
	    	val += ":";
	    	val += padTwoDigits(seconds);
    	}
    	return val;
    	
    }
    
    
    /**
     * Adds a leading zero below 10: 5 becomes "05" and 12 stays "12".
     */
    private static String padTwoDigits(int val) {
    	String ret = "";
    	if (val < 10) { ret += "0"; }
    	ret += val;
    	return ret;
    }
    
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    
    
    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	
    	// The picker opens at the folder chosen so far, and its result arrives in
    	// onClick(DialogInterface, int).
    	if (id == ViewIds.txt_folder || id == ViewIds.btn_folder) {
    		folderPicker = new FolderPicker(this, this, 0);
    		folderPicker.setCurrentPath(folder);
	        folderPicker.show();
    	}
    	
    	else if (id == ViewIds.btn_save) {
    		// Without a folder, a toast is shown and the picker is reopened through this same
    		// handler.
    		if (folder == null) {
    			CommonUtil.showToastResource(this, StringIds2.no_folder_selected, Toast.LENGTH_LONG);
    			onClick(folderText);
    		} else {
    			boolean validFolder;
    			try {
    				File dir = new File(folder);
    				// A folder counts only if it lists at least one file that FrameUpdater's image
    				// filter accepts. listFiles gives null for a path that is not a readable
    				// directory, and the exception that follows is caught and treated as invalid.
    				validFolder = dir.listFiles(FrameUpdater.imageFilter).length > 0;
    			} catch (Exception e) {
    				validFolder = false;
    			}
    			if (!validFolder) {
    				CommonUtil.showToastResource(this, StringIds2.folder_without_images, Toast.LENGTH_LONG);
					onClick(folderText);
    			} else {
    				SharedPreferences prefs = getSharedPreferences(MostrarQr.PREFS_NAME, MODE_PRIVATE);
    				SharedPreferences.Editor editor = prefs.edit();
    				synchronized (editor) {
    					editor.putString(dirKeyPrefix + widgetId, folder);
    					// The spinner position indexes refreshIntervals directly, e.g. position 4
    					// stores 45 seconds.
    					editor.putInt(refreshKeyPrefix + widgetId, refreshIntervals[refreshSpinner.getSelectedItemPosition()]);
    					editor.putBoolean(arrowsKeyPrefix + widgetId, arrowsCheckBox.isChecked());
						editor.putBoolean(posBottomKeyPrefix + widgetId, positionSpinner.getSelectedItemPosition() == 0);
						editor.commit();
    					AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
    					Calendar cal = Calendar.getInstance();
    					cal.setTimeInMillis(System.currentTimeMillis());
    					// The alarm starts FrameUpdater every 10 seconds whatever interval was
    					// chosen, and the updater skips widgets whose own interval hasn't passed.
    					// It uses the same PendingIntent as FrameWidget, so it replaces that alarm
    					// rather than adding a second one.
    					alarmManager.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), 10000 , FrameWidget.alarmPendingIntent(this));
					}
    				

    				
    				Intent serviceIntent = QrdLib.createIntentWithSuffix(this, FrameUpdater.class, "wid");
					// Page 2 means step forward, so the stored index, which a new widget does not
					// have (read as -1), moves to 0 and the first picture is shown.
					serviceIntent.putExtra(FrameUpdater.pageKeyPrefix+widgetId, 2);
					serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
					this.startService(serviceIntent);
		        	
					
					Intent resultValue = new Intent();
					resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
					// Returning the widget id with RESULT_OK tells the host that configuration
					// succeeded.
					setResult(RESULT_OK, resultValue);
			        finish();
    			}
    		}
    	}
    	
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null selection also clears folder while the old text stays on screen, so Save will
		// prompt for a folder again.
		folder = folderPicker.getSelectedPath();
		if (folder != null) {
			folderText.setText(folder);
		}
	}

	
}
