package app.droid.lib;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.flurry.android.FlurryAgent;

import java.util.Calendar;

import la.droid.lib.comun.CommonUtil;

/**
 * Servicio en segundo plano para actualizar MyProfile
 *
 */
public class MyProfileUpdater extends Service {

	/**
	 * Cached once on the first getPrefs call. Later calls reuse it whatever context they pass.
	 */
	private static SharedPreferences prefs;
	static int interval = 5;
	/**
	 * Pending sessions are stored as one string: records joined by ";", and fields joined by ":"
	 * in the order session:key:merchant:site:flag.
	 */
	final static String sessionsKey = LeerQr.keyPrefix + ".myprofile_updater_sessions";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	/**
	 * Obtener las preferencias
	 * @param context
	 * @return
	 */
	static synchronized SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	/**
	 * Procesar el intent recibido 
	 * @param intent
	 */
	@SuppressLint("NewApi")
	private void handleIntent(Intent intent) {
		FlurryAgent.logEvent("MyProfileUpdater");
		// Only an intent carrying a session is saved. An intent with no extras or no session, such
		// as a plain sync, just starts the pending task.
		if (intent != null && intent.getExtras() != null && 
				intent.getExtras().getString("la.droid.qr.session") != null) {
			String session = intent.getExtras().getString("la.droid.qr.session");
			String key = intent.getExtras().getString("la.droid.qr.key");
			String merchant = intent.getExtras().getString("la.droid.qr.merchant");
			String site = intent.getExtras().getString("la.droid.qr.site");
			boolean isLogin = intent.getExtras().getBoolean("la.droid.qr.is_login");
			saveSession(getApplicationContext(), session, key, merchant, site, isLogin);
		}
		
		// A resource value that cannot be parsed as a number throws NumberFormatException here.
		interval = Integer.valueOf(getString(R.string.profile_updater_sched));
		CommonUtil.executeAsyncTask(new PendingRegistrationTask(this), new Void[0]);
	}

	/**
	 * Programar la sincronizacion
	 * @param context
	 */
	static void scheduleSync(Context context) {
		scheduleAlarm(context, false, null, null, null, null, false);
	}
	
	/**
	 * Programar una sincronizacion de un token
	 * @param context
	 * @param session
	 * @param key
	 * @param merchant
	 * @param site
	 * @param isTimeBased
	 */
	public static void scheduleSession(Context context, String session, 
			String key, String merchant, String site, boolean isTimeBased) {
		scheduleAlarm(context, true, session, key, merchant, site, isTimeBased);
	}

	/**
	 * Cancelar la alarma activa
	 * @param context
	 */
	static void cancelAlarm(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(buildPendingIntent(context, null, null, null, null, false));
	}
	
	/**
	 * Planificear la sincronizacion
	 * @param context
	 * @param isOutbox
	 * @param session
	 * @param key
	 * @param merchant
	 * @param site
	 * @param isTimeBased
	 */
	private static void scheduleAlarm(Context context, boolean isOutbox, 
			String session, String key, String merchant, String site, boolean isTimeBased) {
		// The earlier alarm is cancelled first. The match uses the same component and request code
		// 0, and extras are not compared, so only one alarm is ever set.
		cancelAlarm(context);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int schedTime = Integer.parseInt(context.getString(R.string.profile_updater_delay));
		// A session ("outbox") sync first fires after 3 seconds. A plain sync waits the configured
		// delay, which is also used as the repeat interval.
		cal.add(Calendar.SECOND, isOutbox ? 3 : schedTime);

        // With a delay of 60 the alarm first fires after 60 s (3 s for a session), then repeats
        // about every 60000 ms. Repeats are inexact and wake the device.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 
        		schedTime * 1000, buildPendingIntent(context, session, key, merchant, site, isTimeBased));
	}
	
	/**
	 * Almaceno una sesión para hacer después la sincronización de los tokens
	 * @param context
	 * @param session
	 * @param key
	 * @param merchant
	 * @param site
	 * @param isTimeBased
	 */
	public static void saveSession(Context context, String session, 
			String key, String merchant, String site, boolean isTimeBased) {
		getPrefs(context);
		
		// The read, change and write of the session string is locked on the shared prefs object,
		// so two calls cannot lose each other's records.
		synchronized (prefs) {
			String sessions = prefs.getString(sessionsKey, "");
			
			// This is a substring test: a session that appears inside any stored text is taken as
			// already saved and is skipped.
			if (!sessions.contains(session)) {
				// New records are put in front. For example, an empty store becomes "s:k:m:t:1",
				// and a second record becomes "s2:k2:m2:t2:0;s:k:m:t:1".
				sessions = session + ":" + key + ":" + merchant + ":" + 
						site + ":" + (isTimeBased ? "1" : "0") + 
						(sessions.length() == 0 ? "" : ";") + sessions;
				prefs.edit().putString(sessionsKey, sessions).commit();
			}
		}
	}
	
	/**
	 * Remover una sesion
	 * @param context
	 * @param session
	 */
	public static void removeSession(Context context, String session) {
		getPrefs(context);
		
		synchronized (prefs) {
			String sessions = prefs.getString(sessionsKey, "");
			String[] existing = sessions.split(";");
			sessions = "";
			
			for (String sess : existing) {
				// A record is matched on its session field plus ":", so a session that is only a
				// prefix of another one is not removed by mistake.
				if (!sess.startsWith(session + ":")) {
					if (sessions.length() > 0) {
						sessions += ";";
					}
					sessions += sess;
				}
			}
			
			// The per-session "updated" marker is removed together with the record.
			prefs.edit().putString(sessionsKey, sessions).
				remove("la.droid.qr.profile.updated_session_" + session).commit();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		handleIntent(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// START_STICKY asks the system to restart the service after it is killed. The intent may
		// then be null, which handleIntent accepts.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Construir un intent para la apertura de la actividad
	 * @param context
	 * @param session
	 * @param key
	 * @param merchant
	 * @param site
	 * @param isTimeBased
	 * @return
	 */
	private static PendingIntent buildPendingIntent(Context context, 
			String session, String key, String merchant, String site, boolean isTimeBased) {
		Intent intent = QrdLib.createIntent(context, MyProfileUpdater.class);
		
		if (session != null) {
			intent.putExtra("la.droid.qr.session", session);
			intent.putExtra("la.droid.qr.key", key);
			intent.putExtra("la.droid.qr.merchant", merchant);
			intent.putExtra("la.droid.qr.site", site);
			intent.putExtra("la.droid.qr.is_login", isTimeBased);
		}
		
		// FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent, so the newest
		// session data wins.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
