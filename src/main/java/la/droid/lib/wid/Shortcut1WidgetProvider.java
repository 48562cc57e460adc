/*
 * Draws single-button shortcut widgets. For each id it reads the type Short1Setup saved, picks the
 * matching layout and action, and wires the button to the application's action intent.
 * updateWidgets is static so the setup screen can draw a widget right after saving.
 */
package la.droid.lib.wid;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import app.droid.lib.LayoutIds2;
import app.droid.lib.MostrarQr;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;

public class Shortcut1WidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		CommonUtil.logFlurryEvent("Shortcut1WidgetProvider");
		updateWidgets(context, appWidgetManager, appWidgetIds, 1);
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
	
	public static void updateWidgets(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds, int intentsIdStart) {
		if (appWidgetIds != null && appWidgetManager != null && appWidgetIds.length > 0) {
			String action;
			SharedPreferences prefs = context.getSharedPreferences(MostrarQr.PREFS_NAME, Context.MODE_PRIVATE);
			for (int appWidgetId: appWidgetIds) {
				// A missing setting, type 1 or any unknown number falls to the default scan case.
				int widgetType = prefs.getInt(Short1Setup.shortcutKeyPrefix+appWidgetId, 1);
				int layoutId;
				switch (widgetType) {
					case 2:
						action = "history";
						layoutId = LayoutIds2.bsw1_hist;
						break;
					case 3:
						action = "create";
						layoutId = LayoutIds2.bsw1_crea;
						break;
					case 4:
						action = "more";
						layoutId = LayoutIds2.bsw1_more;
						break;
					default:
						action = "widgets.scan";
						layoutId = LayoutIds2.bsw1_scan;
						break;
				}
				RemoteViews updateViews = new RemoteViews(context.getPackageName(), layoutId);
				// The widget type doubles as the request code, e.g. 3 for create.
				updateViews.setOnClickPendingIntent(ViewIds.btn_shortcut, QrdLibApplication.getActionPendingIntent(context, action, widgetType));
				try {
					// A failure for one widget is swallowed, so the loop carries on with the rest.
					appWidgetManager.updateAppWidget(appWidgetId, updateViews);
				} catch (Exception e) {}
			}
		}
	}
}
