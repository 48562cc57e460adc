/*
 * Widget provider for the plain clock. Every update request starts ClockUpdater with no widget id,
 * so all instances are refreshed. The first instance placed schedules a repeating alarm that
 * restarts the same service once a minute, aligned just past a minute boundary, and removing the
 * last instance cancels it. Deleting instances also clears their four configuration keys.
 */
package la.droid.qr.wid.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import la.droid.qr.comun.Util;

/**
 * Widget de reloj
 *
 */
public class ClockWidget extends AppWidgetProvider {
	
	private final DateFormat formatSeconds = new SimpleDateFormat("s");
	private final DateFormat formatMiliseconds = new SimpleDateFormat("S");

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		context.startService(new Intent(context, ClockUpdater.class));
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Util.FlurryAgent_onStartSession(context);
	    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(System.currentTimeMillis());
	    calendar.add(Calendar.MILLISECOND, getNextMinuteInMilis());
	    // INTERVAL_FIFTEEN_MINUTES / 15 is 60000 ms. RTC does not wake the device, so a tick that
	    // falls due while it is asleep is delivered at the next wake.
	    am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 
	    		AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, createClockTickIntent(context));
	}

	/**
	 * Returns the milliseconds to the next minute boundary plus 3; the variable minutes holds the
	 * seconds field. At 10:15:42.350 it gives 60000 - 42000 - 350 + 3 = 17653 ms, which lands at
	 * 10:16:00.003.
	 */
	private int getNextMinuteInMilis(){
		Date n = new Date();
		int minutes = Integer.parseInt(formatSeconds.format(n));
		int miliSegs = Integer.parseInt(formatMiliseconds.format(n));
		return 60000 - (minutes * 1000) - miliSegs + 3;
	}
	
	/**
	 * The component, request code 0 and lack of extras are the same on every call, so the intent
	 * built in onDisabled matches the one the alarm was set with and cancel removes it.
	 */
	private PendingIntent createClockTickIntent(Context context) {  
	    Intent intent = new Intent(context, ClockUpdater.class);  
	    PendingIntent pendingIntent = PendingIntent.getService(
			context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);  
	    return pendingIntent;  
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    am.cancel(createClockTickIntent(context));
	    
		Util.FlurryAgent_onEndSession(context);
	    
	}
	
	/**
	 * All four keys for each deleted id are removed in one editor and committed once.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		if (appWidgetIds!=null && appWidgetIds.length>0) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"la.droid.qr.priva.nombre_prefs", Context.MODE_PRIVATE).edit();
			for (int id : appWidgetIds) {
				editor.remove(ClockSetup.PREF_24_H + id);
				editor.remove(ClockSetup.PREF_COLOR + id);
				editor.remove(ClockSetup.PREF_DATE_FORMAT + id);
				editor.remove(ClockSetup.PREF_SHOW_AM + id);
			}
			editor.commit();
		}
		super.onDeleted(context, appWidgetIds);
	}
	
}
