package app.droid.lib;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.flurry.android.FlurryAgent;

import java.util.Calendar;

import la.droid.lib.comun.CommonUtil;

/**
 * Servicio en segundo plano que ejecuta la actualizacion de Scan2Pay
 * manteniendo un WakeLock parcial. Se programa de manera recurrente con una
 * alarma.
 * 
 */
public class Scan2PayUpdater extends Service {
    /**
     * Nombre unico utilizado para crear un WakeLock lock y asi prevenir que al
     * equipo entre en estado suspendido.
     */
    private final static String wakeLockTag = QrdLib.getAppPackage() + "." + Scan2Pay.class.getSimpleName();

    /**
     * Shared by the alarm scheduling and the service: the value picks the intervals and is carried
     * in the alarm intent.
     */
    static int pollCount = 0;

    public static boolean pushEnabled = false;

    private PowerManager.WakeLock wakeLock;

    /**
     * Metodo obligatorio para poder utilizar la clase como servicio, pero al
     * no utilizarse debe devolver un resultado nulo.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    private void startUpdate(final Intent intent) {
        FlurryAgent.logEvent("Scan2PayUpdater");
        // partial WakeLock para que CPU corra pero pantalla puede halarse
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off. It is released
        // in onDestroy.
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
        // If the extra is absent, push mode is taken as off.
        pushEnabled = intent.getBooleanExtra("PUSH_ENABLED", false);
        CommonUtil.executeAsyncTask(new PaymentCheckTask(this));
    }

    /**
     * Starts an update run now, as the alarm does (the history screen calls it when it opens).
     */
    public static void startUpdate(Context context) {
        final Intent intent = QrdLib.createIntent(context, Scan2PayUpdater.class);
        intent.putExtra("PUSH_ENABLED", pushEnabled);
        context.startService(intent);
    }

    public static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(10667);
    }

    /**
     * Both start entry points are overridden, so older and newer platforms each begin an update.
     * Every start acquires the wake lock.
     */
    @Override
    public void onStart(final Intent intent, final int startId) {
        startUpdate(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        startUpdate(intent);
        // After the process is killed, the intent is delivered again so its push flag is restored.
        return START_REDELIVER_INTENT;
    }

    /**
     * Libera el recurso wakeLock del equipo al destruirse el servicio.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This assumes startUpdate ran; otherwise wakeLock is null.
        wakeLock.release();
    }

    static void scheduleRegular(Context context) {
        scheduleAlarm(context, false);
    }

    public static void scheduleImmediate(Context context) {
        scheduleAlarm(context, true);
    }

    private static void scheduleAlarm(Context context, boolean immediate) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Schedule the alarm.
        int duration = Integer.parseInt(context.getString(pushEnabled ?
                StringRes.pushUpdateInterval :
                StringRes.updateInterval));
        int delay = duration;
        // In immediate mode only the first trigger is moved; the repeat period stays the same.
        if (immediate) {
            delay = Integer.parseInt(context.getString(pushEnabled ?
                            StringRes.pushUpdateInterval :
                            StringRes.initialUpdateDelay));
        }
        cal.add(Calendar.SECOND, delay);

        am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        cal.getTimeInMillis(),
                        duration * 1000,
                        createAlarmIntent(context));
    }

    static void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(createAlarmIntent(context));
    }

    /**
     * The same request code and target each time let cancelAlarm match this intent.
     * FLAG_UPDATE_CURRENT refreshes the push extra.
     */
    private static PendingIntent createAlarmIntent(Context context) {
        final Intent insIntent = QrdLib.createIntent(context, Scan2PayUpdater.class);
        insIntent.putExtra("PUSH_ENABLED", pushEnabled);
        PendingIntent intentSender = PendingIntent.getService(context, 0,
                        insIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return intentSender;
    }
}
