/*
 * Rebuilds the clock widgets' views each time the service is started. It takes either the single
 * widget id carried by the intent or every placed instance of the ClockWidget provider. For each
 * one it renders the current time, the AM/PM mark and the date using that widget's stored 24-hour,
 * AM/PM, colour and date-pattern preferences, and wires the four action buttons. The time text
 * also gets a tap target from getAlarmAppPendingIntent. Each start does one pass and then stops
 * itself, so nothing but the three formatters outlives a pass.
 */
package la.droid.lib.wid.clock;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.droid.lib.MostrarQr;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.qr.priva.R;

/**
 * Servicio que actualiza la info del reloj periodicamente
 *
 */
public class ClockUpdater extends Service {
	
	/** Formato 24 horas de fecha: las horas **/
	private static final String HOUR_FORMAT_24 = "HH";
	/** Formato 24 horas de fecha: los minutos **/
	private static final String MINUTE_FORMAT = "mm";
	
	/** Formato 24 horas de hora y minutos **/
	private static final String TIME_FORMAT_24 = HOUR_FORMAT_24 +":" +MINUTE_FORMAT;
	/** Formato 12 horas de fecha **/
	private static final String HOUR_FORMAT_12 = "h";
	/** Formato 12 horas de hora y minutos **/
	private static final String TIME_FORMAT_12 = HOUR_FORMAT_12 +":" +MINUTE_FORMAT;
	
	/** Formato AM/PM **/
	private static final String PM_FORMAT = "a";
	
	
	/**
	 * These formatters are reused for every widget in a pass, and they keep the default locale and
	 * time zone in force when this service instance was created.
	 */
	private final DateFormat format12 = new SimpleDateFormat(TIME_FORMAT_12);
	private final DateFormat format24 = new SimpleDateFormat(TIME_FORMAT_24);
	private final DateFormat formatPM = new SimpleDateFormat(PM_FORMAT);

	@Override
	public IBinder onBind(Intent intent) {
		// This is a started-only service; returning null means no client can bind to it.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CommonUtil.logFlurryEvent("ServiceClockWidget");
		Date now = new Date();
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		if (appWidgetManager!=null) {
			int[] ids = null;
			// A missing intent, missing extras or an id of 0 all mean no specific widget, so a
			// plain start without the extra refreshes every instance of the provider.
			if (intent==null 
					|| intent.getExtras()==null 
					|| intent.getExtras().getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID, 0) == 0) {
				ids = appWidgetManager.getAppWidgetIds(
					new ComponentName(this, QrdLibApplication.getBasePackage() + ".wid.clock.ClockWidget"));
			} else {
				ids = new int[] {intent.getExtras().getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 0)};
			}
			
			if (ids!=null && ids.length>0) {
				SharedPreferences settings = 
					getSharedPreferences(MostrarQr.PREFS_NAME, Context.MODE_PRIVATE);
				// Each widget is built on its own, and the catch around the body swallows any
				// failure so one broken widget does not stop the others from updating.
				for (int id : ids) {
					try{
						RemoteViews r = new RemoteViews(getPackageName(), R.layout.clock);
						//Mostrar o no en modo 24 horas
						String m = null;
						// Missing keys fall back to 12 hours, AM/PM shown, white text and
						// default_date_format, matching a widget never configured.
						if (settings.getBoolean(ClockSetup.t4Key + id, false)) {
							m = format24.format(now);
						} else {
							m = format12.format(now);
							if (settings.getBoolean(ClockSetup.amKey + id, true)) {
								// The marker is lower-cased, so "PM" shows as "pm", and it is only
								// set in 12-hour mode.
								r.setTextViewText(R.id.txt_pm, formatPM.format(now).toLowerCase());
							}
						}
						
						r.setTextViewText(R.id.txt_time, m);
						
						// Color
						int color = settings.getInt(ClockSetup.colorKey + id, 
								getResources().getColor(android.R.color.white));
						// The one stored colour is applied to all three text views.
						r.setTextColor(R.id.txt_time, color);
						r.setTextColor(R.id.txt_date, color);
						r.setTextColor(R.id.txt_pm, color);
						
						// date
						r.setTextViewText(R.id.txt_date, new SimpleDateFormat(
							settings.getString(ClockSetup.dateKey + id, 
								getString(StringIds2.default_date_format))).format(now));
						
						r.setOnClickPendingIntent(R.id.btn_scan, 
							QrdLibApplication.getActionPendingIntent(
								this, "widgets.scan", 1));
						r.setOnClickPendingIntent(R.id.btn_history, 
							QrdLibApplication.getActionPendingIntent(
								this, "history", 2));
						r.setOnClickPendingIntent(R.id.btn_create, 
							QrdLibApplication.getActionPendingIntent(
								this, "create", 3));
						r.setOnClickPendingIntent(R.id.btn_more, 
							QrdLibApplication.getActionPendingIntent(
								this, "more", 4));
						
				        // Si hay reloj despertador instalado, hago clicable la hora
						PendingIntent pendingIntent = getAlarmAppPendingIntent(this);
						if (pendingIntent!=null) {
					        r.setOnClickPendingIntent(R.id.txt_time, pendingIntent);
						}
						
						appWidgetManager.updateAppWidget(id, r);
					} catch (Exception e){
					}
				}
			}
		}
		// stopSelf(startId) stops only if startId is the latest start, so a start that arrives
		// during this pass is not cut short.
		stopSelf(startId);
		// If the process is killed before stopSelf, the system restarts the service and redelivers
		// the last intent.
		return START_REDELIVER_INTENT;
	}
	
    /**
     * The tap target the glow clocks put on their digits: the same clock app intent.
     */
    public static PendingIntent getClockPendingIntent(Context ctx) {
        return getAlarmAppPendingIntent(ctx);
    }

    /**
     * Probes a fixed list of clock activities through the PackageManager. Every candidate that
     * resolves overwrites the intent's component, so the last installed entry in list order wins.
     * Returns null when none resolves; otherwise it returns an activity PendingIntent with request
     * code 5 and no flags.
     */
    public static PendingIntent getAlarmAppPendingIntent(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        Intent in = new Intent(Intent.ACTION_MAIN)
        	.addCategory(Intent.CATEGORY_LAUNCHER);

        boolean found = false;

        String[][] impl = new String[][] {
        		{"com.htc.android.worldclock","com.htc.android.worldclock.WorldClockTabControl"},
        		{"com.android.deskclock","com.android.deskclock.AlarmClock"},
        		{"com.google.android.deskclock","com.android.deskclock.DeskClock"},
                {"com.motorola.blur.alarmclock","com.motorola.blur.alarmclock.AlarmClock"},
                {"com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"}
        };

        for (int i=0; i<impl.length; i++) {
                String pack = impl[i][0];
                String cls = impl[i][1];

                try {
                        ComponentName cn = new ComponentName(pack,cls);
                        // This call throws NameNotFoundException for a component that is not
                        // installed, which just skips that candidate; the returned info itself is
                        // not used.
                        pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
                        in.setComponent(cn);
                        found = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
        }


        return found ? PendingIntent.getActivity(ctx, 5, in, 0) : null;
    }
}
