/*
 * Widget provider for the Glow clock. Every update request starts ClockGlowUpdater without a
 * widget id, so all instances are refreshed. The first instance placed schedules a repeating alarm
 * that restarts that service each minute, just after a minute boundary, and removing the last
 * instance cancels it. Deleting instances clears the four configuration keys that ClockSetup
 * stores for each id.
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
 * Widget de reloj Glow
 *
 */
public class GlowClockWidget extends AppWidgetProvider {
	
	private final DateFormat formatSeconds = new SimpleDateFormat("s");
	private final DateFormat formatMiliseconds = new SimpleDateFormat("S");

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		context.startService(new Intent(context, ClockGlowUpdater.class));
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Util.FlurryAgent_onStartSession(context);
	    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(System.currentTimeMillis());
	    calendar.add(Calendar.MILLISECOND, getNextMinuteInMilis());
	    // The interval INTERVAL_FIFTEEN_MINUTES / 15 is 60000 ms. Because the alarm uses RTC, a
	    // tick that falls due while the device sleeps waits for the next wake.
	    am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 
	    		AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, createClockTickIntent(context));
	}

	/**
	 * Returns the milliseconds left to the next minute boundary plus 3; the variable minutes holds
	 * the seconds field. At 08:30:05.900 it gives 60000 - 5000 - 900 + 3 = 54103 ms, which lands
	 * at 08:31:00.003.
	 */
	private int getNextMinuteInMilis(){
		Date n = new Date();
		int minutes = Integer.parseInt(formatSeconds.format(n));
		int miliSegs = Integer.parseInt(formatMiliseconds.format(n));
		return 60000 - (minutes * 1000) - miliSegs + 3;
	}
	
	/**
	 * The intent is rebuilt identically each time (same service, request code 0, no extras), so
	 * the copy made in onDisabled matches the scheduled one and cancel removes the alarm.
	 */
	private PendingIntent createClockTickIntent(Context context) {  
	    Intent intent = new Intent(context, ClockGlowUpdater.class);  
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
	 * The four keys of every deleted id go through one editor, with a single commit at the end.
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
