/*
 * Draws home-screen widgets that each show one shortcut into the app. When the system asks for an
 * update, onUpdate logs an analytics event and passes the ids to updateShortcutWidget. For each
 * widget id, that method reads the saved choice from private shared preferences, picks one of four
 * layouts and a target string from it, and wires a tap on the text to a PendingIntent built by the
 * application class. onEnabled and onDisabled start and end an analytics session when the first
 * instance is added and the last one is removed.
 */
package la.droid.qr.wid;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import la.droid.qr.comun.Util;
import la.droid.qr.priva.QrDroidApplication;
import la.droid.qr.priva.R;

/**
 * Accesos directos a QRDroid
 * */
public class Shortcut1WidgetProvider extends AppWidgetProvider {
	
	/**
	 * Indice para abrir la pantalla de scan
	 * */
	public static final int SHORT_SCAN = 1;
	
	/**
	 * Indice para abrir la pantalla de historial
	 * */
	public static final int SHORT_HISTORY = 2;
	
	/**
	 * Indice para abrir la pantalla de crear código
	 * */
	public static final int SHORT_CREATE = 3;
	
	/**
	 * Indice para abrir la pantalla de más opciones
	 * */
	public static final int SHORT_MORE = 4;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Util.FlurryAgent_logEvent(Shortcut1WidgetProvider.class.getSimpleName());
		updateShortcutWidget(context, appWidgetManager, appWidgetIds, SHORT_SCAN);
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
	
	public static void updateShortcutWidget(final Context context,
			final AppWidgetManager appWidgetManager,
			final int[] appWidgetIds,
			final int shortcut) {
		// Nothing is read or drawn when there is no manager or no widget id to update.
		if (appWidgetIds == null || appWidgetManager == null || appWidgetIds.length <= 0) {
			return;
		}
		final SharedPreferences pref = context.getSharedPreferences("la.droid.qr.priva.nombre_prefs", Context.MODE_PRIVATE);
		for (final int appWidgetId : appWidgetIds) {
			final String targetUri;
			final int textId;
			final int layout;
			// The key is built from the widget id, and a missing entry defaults to 1, which is
			// SHORT_SCAN. For example, widget 42 with no "...short1_42" value shows the scan
			// layout.
			final int type = pref.getInt("la.droid.qr.priva.nombre_prefs.wid.short1_" + appWidgetId, 1);			
			switch (type) {
				case SHORT_HISTORY:
					targetUri = "history";
					textId = R.id.txt_short;
					layout = R.layout.widget_shortcut_history;
					break;
				case SHORT_CREATE:
					targetUri = "create";
					textId = R.id.txt_short;
					layout = R.layout.widget_shortcut_create;
					break;
				case SHORT_MORE:
					targetUri = "more";
					textId = R.id.txt_short;
					layout = R.layout.widget_shortcut_more;
					break;
				case SHORT_SCAN:
				// Any stored value outside 2 to 4 is also drawn as the scan shortcut.
				default:
					targetUri = "widgets.scan";
					textId = R.id.txt_short;
					layout = R.layout.widget_shortcut_scan;
					break;
			}
			final RemoteViews views = new RemoteViews(context.getPackageName(),
			        layout);
			views.setOnClickPendingIntent(textId,
					QrDroidApplication.getPendingIntent(context, targetUri, type));
			// Failures are swallowed per widget, so the loop still updates the remaining ids.
			try {
				appWidgetManager.updateAppWidget(appWidgetId, views);
			} catch (Exception e) {		
			}
		}
	}
}
