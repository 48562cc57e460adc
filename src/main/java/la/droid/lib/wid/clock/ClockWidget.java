/*
 * App widget provider for the plain clock. Each update starts the ClockUpdater service and
 * schedules a repeating alarm that starts the same service every minute, just after the minute
 * turns. The alarm is set when the first widget is enabled and on every update, and it is
 * cancelled when the last widget is disabled. The PendingIntent is rebuilt the same way each time,
 * so the cancel and the rescheduling match the earlier alarm. Deleting widgets removes the
 * per-widget settings written by ClockSetup.
 */
package la.droid.lib.wid.clock;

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

import app.droid.lib.MostrarQr;
import app.droid.lib.QrdLib;
import la.droid.lib.comun.CommonUtil;

public class ClockWidget extends AppWidgetProvider {

	/**
	 * Seconds of the minute (0-59) and milliseconds of the second (0-999), used to work out the
	 * delay to the next minute.
	 */
	private final DateFormat secondsFormat = new SimpleDateFormat("s");
	private final DateFormat millisFormat = new SimpleDateFormat("S");

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The service is started with no widget id extra.
		Intent reloadWidgetsIntent = QrdLib.createIntentWithSuffix(context, ClockUpdater.class, "wid.clock");
		context.startService(reloadWidgetsIntent);

		// Setting an alarm with an equal PendingIntent replaces the earlier one, so repeated
		// updates do not stack alarms.
		scheduleAlarm(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		CommonUtil.startFlurrySession(context);

		scheduleAlarm(context);
	}

	private void scheduleAlarm(final Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.MILLISECOND, this.getDelayToNextMinute());

		// RTC does not wake the device; the first run falls just after the next minute boundary
		// and later runs come every 60 000 ms.
		alarmManager
				.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 1000 * 60, this.createUpdateIntent(context));
	}

	/**
	 * Example: at 10:15:45.250, 60 - 45 = 15, times 1000 is 15000, minus 250 is 14750, plus 3
	 * gives 14753 ms. At exactly :00.000 the result is 60003, a full minute ahead.
	 */
	private int getDelayToNextMinute() {
		Date date = new Date();
		// Delay to clock actualization.
		int delay = 60 - Integer.parseInt(this.secondsFormat.format(date));
		delay *= 1000;
		delay -= Integer.parseInt(this.millisFormat.format(date));

		// A few milliseconds past the start of the next minute.
		return delay + 3;
	}

	private PendingIntent createUpdateIntent(final Context context) {
		Intent reloadWidgetsIntent = QrdLib.createIntentWithSuffix(context, ClockUpdater.class, "wid.clock");
		// Request code 0 and the same intent each time give a matching PendingIntent, which lets
		// onDisabled cancel the alarm set here.
		return PendingIntent.getService(context, 0, reloadWidgetsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Runs when the last widget of this provider is removed, so no further minute ticks are
		// sent.
		alarmManager.cancel(createUpdateIntent(context));

		CommonUtil.endFlurrySession(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Null or empty id arrays skip the preferences edit entirely.
		if ((null != appWidgetIds) && (appWidgetIds.length > 0)) {
			SharedPreferences.Editor prefsEditor = context.getSharedPreferences(MostrarQr.PREFS_NAME, Context.MODE_PRIVATE).edit();

			for (int widgetId : appWidgetIds) {
				prefsEditor.remove(ClockSetup.t4Key + widgetId);
				prefsEditor.remove(ClockSetup.colorKey + widgetId);
				prefsEditor.remove(ClockSetup.dateKey + widgetId);
				prefsEditor.remove(ClockSetup.amKey + widgetId);
			}

			// All removals for every deleted id are written in one synchronous commit.
			prefsEditor.commit();
		}

		super.onDeleted(context, appWidgetIds);
	}
}
