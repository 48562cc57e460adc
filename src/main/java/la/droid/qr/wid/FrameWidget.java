/*
 * Provider for the picture-frame widget: it schedules and cancels the shared 10-second alarm that
 * starts FrameUpdater and forces a redraw of all instances on each update. It also clears a
 * removed widget's stored settings.
 */
package la.droid.qr.wid;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import la.droid.qr.comun.Util;

public class FrameWidget extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// FORCE with no widget id redraws every frame widget regardless of its timer, without
		// stepping the shown image.
		Intent intent = new Intent(context, FrameUpdater.class);
		intent.putExtra(FrameUpdater.FORCE, true);
		context.startService(intent);
    }

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Util.FlurryAgent_onStartSession(context);
		
		// programa el proceso para 10 segundos
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(System.currentTimeMillis());
    	
	    // Runs when the first instance is added. RTC does not wake a sleeping device, and the
	    // extra-less intent makes FrameUpdater check each widget's own interval.
	    alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 
    			10000, createFrameUpdateIntent(context));		    	
	}

	public static PendingIntent createFrameUpdateIntent(Context context) {
		final Intent intent = new Intent(context, FrameUpdater.class);

		// Request code 0 and an intent without extras make every call yield an equal
		// PendingIntent, so FrameSetup can reschedule this alarm and onDisabled can cancel it.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(createFrameUpdateIntent(context));		
		
		Util.FlurryAgent_onEndSession(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Drops all six per-widget keys for each removed id and commits once.
		if(appWidgetIds != null && appWidgetIds.length > 0) {
			SharedPreferences prefs = context.getSharedPreferences("la.droid.qr.priva.nombre_prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			for(int id : appWidgetIds) {
				edit.remove(FrameSetup.PREF_CURR_INDEX + id);
				edit.remove(FrameSetup.PREF_DIR + id);
				edit.remove(FrameSetup.PREF_LAST_UPDATE + id);
				edit.remove(FrameSetup.PREF_POS_BOTTOM + id);
				edit.remove(FrameSetup.PREF_REFRESH + id);
				edit.remove(FrameSetup.PREF_SHOW_ARROWS + id);
			}
			edit.commit();
		}

	    super.onDeleted(context, appWidgetIds);
	}    
}
