/*
 * Widget provider whose update hands the ids of every placed instance to
 * UpdateBizCardWidgetService and sets the static isInstalled flag. Enabling the widget starts a
 * session through Util, and disabling it ends one.
 */
package la.droid.qr.wid;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import la.droid.qr.comun.Util;

public class BizCardWidgetProvider extends AppWidgetProvider {
	
	public static boolean isInstalled;

	static {
		isInstalled = false;
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Util.FlurryAgent_logEvent("BizCardWidget");
		
	    ComponentName thisWidget = new ComponentName(context, BizCardWidgetProvider.class);

        // The ids passed in go unused; this provider's full set is queried instead, so the service
        // receives every instance.
        int[] allWidgetIds2 = appWidgetManager.getAppWidgetIds(thisWidget);
        Intent intent = new Intent(context.getApplicationContext(), UpdateBizCardWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds2);

        context.startService(intent);
        isInstalled = true;
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Util.FlurryAgent_onStartSession(context);
	}
	
	@Override
	public void onDisabled(Context context) {
		isInstalled = true;
		super.onDisabled(context);
		Util.FlurryAgent_onEndSession(context);
	}
}
