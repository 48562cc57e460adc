/*
 * Provider for the picture-frame widget that hands all drawing to FrameUpdater. Host updates start
 * the service with force. While any instance exists, a repeating alarm starts it every 10 seconds
 * with no extras, so the service applies each widget's own interval. Deleting instances removes
 * their settings from the shared preferences file.
 */
package la.droid.lib.wid;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import app.droid.lib.MostrarQr;
import app.droid.lib.QrdLib;
import la.droid.lib.comun.CommonUtil;

public class FrameWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Intent updateSize = QrdLib.createIntentWithSuffix(context, FrameUpdater.class, "wid");
		// No widget id is passed, so the updater redraws every frame widget in place without
		// advancing.
		updateSize.putExtra(FrameUpdater.forceKey, true);
		context.startService(updateSize);
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		CommonUtil.startFlurrySession(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// The first instance arms the alarm, starting immediately.
		alarmManager.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), 10000 , alarmPendingIntent(context));
	}
	
	/**
	 * Request code 0 and an extras-free intent make this match the PendingIntent FrameSetup arms
	 * and the one cancelled in onDisabled.
	 */
	public static PendingIntent alarmPendingIntent(Context context) {
		Intent serviceIntent = QrdLib.createIntentWithSuffix(context, FrameUpdater.class, "wid");
		return PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling matches an equal PendingIntent, so the alarm stops when the last instance
		// goes.
		alarmManager.cancel(alarmPendingIntent(context));
		CommonUtil.endFlurrySession(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			SharedPreferences prefs = context.getSharedPreferences(MostrarQr.PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			for (int appWidgetId: appWidgetIds) {
				// Each key FrameSetup writes, plus the stored index and last-update time, is
				// removed for every deleted id in a single commit.
				editor.remove(FrameSetup.currIndexKeyPrefix+appWidgetId);
				editor.remove(FrameSetup.dirKeyPrefix+appWidgetId);
				editor.remove(FrameSetup.lastUpdateKeyPrefix+appWidgetId);
				editor.remove(FrameSetup.posBottomKeyPrefix+appWidgetId);
				editor.remove(FrameSetup.refreshKeyPrefix+appWidgetId);
				editor.remove(FrameSetup.arrowsKeyPrefix+appWidgetId);
			}
			editor.commit();
		}
		super.onDeleted(context, appWidgetIds);
	}
}
