/*
 * Draws a widget with four tabs that open scan, history, create and "more". It reuses
 * Shortcut1WidgetProvider's index constants with the same target strings. One RemoteViews is built
 * on each update and applied to every instance. Analytics sessions follow the first instance being
 * added and the last one being removed.
 */
package la.droid.qr.wid;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import la.droid.qr.comun.Util;
import la.droid.qr.priva.QrDroidApplication;
import la.droid.qr.priva.R;

/**
 * Accesos directos a QRDroid
 * */
public class Shortcut4in1WidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Util.FlurryAgent_logEvent(Shortcut4in1WidgetProvider.class.getSimpleName());
		final RemoteViews views = new RemoteViews(context.getPackageName(),
		        R.layout.widget_shortcut_4_in_1);
		views.setOnClickPendingIntent(R.id.tab_scan, 
				QrDroidApplication.getPendingIntent(context, "widgets.scan", Shortcut1WidgetProvider.SHORT_SCAN));
		views.setOnClickPendingIntent(R.id.tab_history, 
				QrDroidApplication.getPendingIntent(context, "history", Shortcut1WidgetProvider.SHORT_HISTORY));
		views.setOnClickPendingIntent(R.id.tab_create, 
				QrDroidApplication.getPendingIntent(context, "create", Shortcut1WidgetProvider.SHORT_CREATE));
		views.setOnClickPendingIntent(R.id.tab_more, 
				QrDroidApplication.getPendingIntent(context, "more", Shortcut1WidgetProvider.SHORT_MORE));
		try {
			// A single call applies the same views to all ids, and any exception is ignored.
			appWidgetManager.updateAppWidget(appWidgetIds, views);
		} catch (Exception e) {		
		}		
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Util.FlurryAgent_onStartSession(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Util.FlurryAgent_onEndSession(context);
	}	
}
