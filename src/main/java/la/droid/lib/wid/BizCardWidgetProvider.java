/*
 * Relays each update of this widget to a background service. It logs an event, collects every
 * widget id bound to this provider and starts UpdateBizCardWidgetService with those ids, so that
 * service does all the drawing.
 */
package la.droid.lib.wid;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.droid.lib.QrdLib;
import la.droid.lib.comun.CommonUtil;

public class BizCardWidgetProvider extends AppWidgetProvider {

	/**
	 * Set to true after any update broadcast and reset to false in onDisabled, when the last
	 * instance is removed.
	 */
	public static boolean updated = false;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		CommonUtil.logFlurryEvent("BizCardWidget");
		// The ids passed in are replaced with all ids registered for this provider, so the service
		// redraws every instance and not only the ones this broadcast named.
		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, BizCardWidgetProvider.class));
		Intent updateSize = QrdLib.createIntentWithSuffix(context.getApplicationContext(), UpdateBizCardWidgetService.class, "wid");
		updateSize.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		context.startService(updateSize);
		updated = true;
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		CommonUtil.startFlurrySession(context);
	}

	@Override
	public void onDisabled(Context context) {
		updated = false;
		super.onDisabled(context);
		CommonUtil.endFlurrySession(context);
	}
}
