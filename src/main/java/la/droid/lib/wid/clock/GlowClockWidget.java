/*
 * App widget provider for the first glow clock. It drives the ClockGlowUpdater service: each
 * update starts it once and schedules a repeating alarm that starts it again every minute, a few
 * milliseconds after the minute turns. Enabling the first widget also schedules the alarm, and
 * disabling the last one cancels it using a PendingIntent built the same way. Deleting widgets
 * removes their ClockSetup settings from the shared preferences file.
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

public class GlowClockWidget extends AppWidgetProvider {

	/**
	 * Seconds (0-59) and milliseconds (0-999) of the current time, read as text and parsed in
	 * getDelayToNextMinute.
	 */
	private final DateFormat secondsFormat = new SimpleDateFormat("s");
	private final DateFormat millisFormat = new SimpleDateFormat("S");

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// The service is started with no widget id extra.
		final Intent reloadWidgetsIntent = QrdLib.createIntentWithSuffix(context, ClockGlowUpdater.class, "wid.clock");
		context.startService(reloadWidgetsIntent);

		// Rescheduling with an equal PendingIntent replaces the previous alarm rather than adding
		// a second one.
		this.scheduleAlarm(context);
	}

	@Override
	public void onEnabled(final Context context) {
		super.onEnabled(context);
		CommonUtil.startFlurrySession(context);

		this.scheduleAlarm(context);
	}

	private void scheduleAlarm(final Context context) {
		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.MILLISECOND, this.getDelayToNextMinute());

		// RTC alarms do not wake the device; the first run lands just after the next whole minute
		// and then repeats every 60000 ms.
		alarmManager
				.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 60000, this.createUpdateIntent(context));
	}

	/**
	 * Example: at 08:30:12.900, 60 - 12 = 48, times 1000 is 48000, minus 900 is 47100, plus 3
	 * gives 47103 ms. At exactly :00.000 the result is 60003.
	 */
	private int getDelayToNextMinute() {
		final Date date = new Date();
		// Delay to clock actualization.
		int delay = 60 - Integer.parseInt(secondsFormat.format(date));
		delay *= 1000;
		delay -= Integer.parseInt(millisFormat.format(date));

		// A few milliseconds past the start of the next minute.
		return delay + 3;
	}

	/**
	 * Same intent and request code 0 on every call, so the alarm set in scheduleAlarm and the one
	 * cancelled in onDisabled match.
	 */
	private PendingIntent createUpdateIntent(final Context context) {
		final Intent reloadWidgetsIntent = QrdLib.createIntentWithSuffix(context, ClockGlowUpdater.class, "wid.clock");
		return PendingIntent.getService(context, 0, reloadWidgetsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onDisabled(final Context context) {
		super.onDisabled(context);

		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Called when the last glow widget is removed, ending the minute ticks for this provider.
		alarmManager.cancel(this.createUpdateIntent(context));

		CommonUtil.endFlurrySession(context);
	}

	@Override
	public void onDeleted(final Context context, final int[] appWidgetIds) {
		// Null or empty id arrays leave the preferences untouched.
		if ((null != appWidgetIds) && (appWidgetIds.length > 0)) {
			final SharedPreferences.Editor prefsEditor = context.getSharedPreferences(MostrarQr.PREFS_NAME, Context.MODE_PRIVATE).edit();

			for (final int widgetId : appWidgetIds) {
				prefsEditor.remove(ClockSetup.t4Key + widgetId);
				prefsEditor.remove(ClockSetup.colorKey + widgetId);
				prefsEditor.remove(ClockSetup.dateKey + widgetId);
				prefsEditor.remove(ClockSetup.amKey + widgetId);
			}

			// All removals for every deleted id are saved in one synchronous commit.
			prefsEditor.commit();
		}

		super.onDeleted(context, appWidgetIds);
	}
}
