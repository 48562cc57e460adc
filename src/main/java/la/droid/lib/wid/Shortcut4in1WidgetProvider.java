/*
 * Draws a four-button widget with scan, history, create and more shortcuts. The view is built once
 * and applied to every id in one call, with no per-widget settings.
 */
package la.droid.lib.wid;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import app.droid.lib.LayoutIds2;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;

public class Shortcut4in1WidgetProvider extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		CommonUtil.logFlurryEvent("Shortcut4in1WidgetProvider");
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), LayoutIds2.shortcut_4in1);
		// Request codes 1 to 4 are the same numbers the frame and single-shortcut widgets use for
		// these actions.
		updateViews.setOnClickPendingIntent(ViewIds.btn_4in1_scan, QrdLibApplication.getActionPendingIntent(context, "widgets.scan", 1));
		updateViews.setOnClickPendingIntent(ViewIds.btn_4in1_history, QrdLibApplication.getActionPendingIntent(context, "history", 2));
		updateViews.setOnClickPendingIntent(ViewIds.btn_4in1_create, QrdLibApplication.getActionPendingIntent(context, "create", 3));
		updateViews.setOnClickPendingIntent(ViewIds.btn_4in1_more, QrdLibApplication.getActionPendingIntent(context, "more", 4));
		try {
			// Any failure while pushing the view to the host is ignored.
			appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
		} catch (Exception e) {}
	}
	

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		CommonUtil.startFlurrySession(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		CommonUtil.endFlurrySession(context);
	}
}
