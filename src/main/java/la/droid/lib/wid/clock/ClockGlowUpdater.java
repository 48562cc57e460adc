/*
 * Redraws the glow clock widgets: for each target widget it draws the current hour and minute as
 * digit images, sets the AM/PM image and the date text, and attaches PendingIntents to four action
 * buttons and to the clock area. One Date is taken per start, so the digits and the date agree.
 * Per-widget settings come from the shared preferences file, with keys formed by appending the
 * widget id to each setting key. Any exception for one widget is swallowed and the loop moves on
 * to the next widget.
 */
package la.droid.lib.wid.clock;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.droid.lib.DrawableIds;
import app.droid.lib.LayoutIds2;
import app.droid.lib.MostrarQr;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;

public class ClockGlowUpdater extends Service {

	private final DateFormat hourFormat = new SimpleDateFormat("h");
	private final DateFormat hour24Format = new SimpleDateFormat("HH");
	private final DateFormat minuteFormat = new SimpleDateFormat("mm");
	/**
	 * Locale.US makes the marker read AM or PM, so the test for "a" below does not depend on the
	 * device language.
	 */
	private final DateFormat amPmFormat = new SimpleDateFormat("a", Locale.US);

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	/**
	 * Values 1 to 9 map to their digit drawables. Anything else, including 0, gives digit_0, or
	 * digit_blank when forHour10th is set; for example, 10 gives digit_0.
	 */
	private Integer getDigitResource(final int digit, final boolean forHour10th) {
		Integer result;
		switch (digit) {
			case 1:
				result = DrawableIds.digit_1;
				break;
			case 2:
				result = DrawableIds.digit_2;
				break;
			case 3:
				result = DrawableIds.digit_3;
				break;
			case 4:
				result = DrawableIds.digit_4;
				break;
			case 5:
				result = DrawableIds.digit_5;
				break;
			case 6:
				result = DrawableIds.digit_6;
				break;
			case 7:
				result = DrawableIds.digit_7;
				break;
			case 8:
				result = DrawableIds.digit_8;
				break;
			case 9:
				result = DrawableIds.digit_9;
				break;
			default:
				result = (forHour10th) ? DrawableIds.digit_blank : DrawableIds.digit_0;
				break;
		}
		return result;
	}

	@Override
	public int onStartCommand(final Intent intentp, final int flags, final int startId) {

		CommonUtil.logFlurryEvent("ServiceGlowClockWidget");

		final Date currentDate = new Date();
		final AppWidgetManager appw = AppWidgetManager.getInstance(this);

		if (null != appw) {

			final String amPm = amPmFormat.format(currentDate).toLowerCase();

			int[] appWidgets = null;

			// With no intent, no extras or a widget id of 0, every GlowClockWidget instance is
			// redrawn; otherwise only the widget whose id was passed is redrawn.
			if (intentp == null || intentp.getExtras() == null
					|| 0 == intentp.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)) {
				final ComponentName componentName = new ComponentName(getApplicationContext(),
						QrdLibApplication.getBasePackage() + ".wid.clock.GlowClockWidget");
				appWidgets = appw.getAppWidgetIds(componentName);
			} else {
				appWidgets = new int[] { intentp.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) };
			}

			if (null != appWidgets && appWidgets.length > 0) {

				final SharedPreferences settings = getSharedPreferences(MostrarQr.PREFS_NAME, Context.MODE_PRIVATE);

				for (final int wid : appWidgets) {
					try {

						final RemoteViews views = new RemoteViews(getPackageName(), LayoutIds2.widget_clock_glow);
						boolean twelveHour = false;

						int intHours;
						// Keys end in the widget id, so each widget keeps its own 24-hour choice,
						// which defaults to off.
						if (settings.getBoolean(ClockSetup.t4Key + wid, false)) {
							// 24 hour format
							intHours = Integer.valueOf(hour24Format.format(currentDate));
							twelveHour = false;
							views.setViewVisibility(ViewIds.ampm_layout, View.GONE);
						} else {
							// 12 hour format
							intHours = Integer.valueOf(hourFormat.format(currentDate));
							twelveHour = true;

							// The AM/PM image is only set when the per-widget indicator setting,
							// on by default, is true.
							if (settings.getBoolean(ClockSetup.amKey + wid, true)) {
								views.setImageViewResource(ViewIds.ampm_image,
										(amPm.contains("a")) ? DrawableIds.glow_am
												: DrawableIds.glow_pm);
							}
						}
						final int minutes = Integer.valueOf(minuteFormat.format(currentDate));

						// At 12:40 in 12-hour mode the hour tens digit is 1 and is drawn as a
						// digit; at 3:40 it is 0 and is drawn blank.
						final int hour10th = intHours / 10;
						views.setImageViewResource(ViewIds.hour_tens_image, getDigitResource(hour10th, twelveHour));
						// Clearing the flag makes the hour units and minute digits draw a 0 image,
						// never a blank.
						twelveHour = false;

						final int hourUnits = intHours % 10;
						views.setImageViewResource(ViewIds.hour_units_image, getDigitResource(hourUnits, twelveHour));

						final int minute10th = minutes / 10;
						views.setImageViewResource(ViewIds.minute_tens_image,
								getDigitResource(minute10th, twelveHour));

						final int minuteUnits = minutes % 10;
						views.setImageViewResource(ViewIds.minute_units_image,
								getDigitResource(minuteUnits, twelveHour));

						// Uses the widget's stored date pattern, or the default format string
						// resource; an invalid pattern throws and this widget is left unchanged.
						final DateFormat sdf = new SimpleDateFormat(settings.getString(ClockSetup.dateKey + wid,
								getString(StringIds2.default_date_format)));
						views.setTextViewText(ViewIds.date_text, sdf.format(currentDate));

						// open app
						views.setOnClickPendingIntent(ViewIds.action_button,
								QrdLibApplication.getActionPendingIntent(this, "widgets.scan", 1));
						views.setOnClickPendingIntent(ViewIds.history_button,
								QrdLibApplication.getActionPendingIntent(this, "history", 2));
						views.setOnClickPendingIntent(ViewIds.create_button,
								QrdLibApplication.getActionPendingIntent(this, "create", 3));
						views.setOnClickPendingIntent(ViewIds.more_button,
								QrdLibApplication.getActionPendingIntent(this, "more", 4));

						// When no clock intent is available, the date, digits, separator and AM/PM
						// image get no click handler in this update.
						final PendingIntent pi_clock = ClockUpdater.getClockPendingIntent(this);
						if (null != pi_clock) {
							views.setOnClickPendingIntent(ViewIds.date_text, pi_clock);
							views.setOnClickPendingIntent(ViewIds.hour_tens_image, pi_clock);
							views.setOnClickPendingIntent(ViewIds.hour_units_image, pi_clock);
							views.setOnClickPendingIntent(ViewIds.minute_tens_image, pi_clock);
							views.setOnClickPendingIntent(ViewIds.minute_units_image, pi_clock);
							views.setOnClickPendingIntent(ViewIds.separator_image, pi_clock);
							views.setOnClickPendingIntent(ViewIds.ampm_image, pi_clock);
						}

						appw.updateAppWidget(wid, views);

					} catch (Exception e) {
					}
				}

			}
		}

		// stopSelf(startId) stops the service only when this is the latest start;
		// START_REDELIVER_INTENT has the system resend the intent if the process dies before this
		// point.
		stopSelf(startId);
		return START_REDELIVER_INTENT;
	}
}
