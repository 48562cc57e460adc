/*
 * Builds home-screen shortcut intents for the app's activities. Both shorter overloads lead to the
 * String version, which wraps a launch intent for the activity in the shortcut extras with a name
 * and an icon bitmap. It then either returns that shortcut as the source activity's result or
 * broadcasts it as an install request.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

public class Tabs extends Menu {
	
	public static final String TIP_SHORTCUT_KEY = QrdLib.getAppPackage() + ".pref_tip_short";
	
	public static final String MOSTRAR_HELP_KEY = MostrarQr.PREFS_NAME + ".mostrar_ayuda";
	

	
	public static Intent createShortcut(Class<?> actividad, int texto,
			int icono, Activity source, int retorno, boolean customExtras) {
		return createShortcut(actividad, texto, icono, source, retorno, customExtras, null);
	}

	public static Intent createShortcut(Class<?> actividad, int texto,
			int icono, Activity source, int retorno, boolean customExtras, Bundle extras) {
		return createShortcut(actividad, source.getString(texto), icono, source, retorno, customExtras, extras);
	}

	public static Intent createShortcut(Class<?> actividad, String texto,
			int icono, Activity source, int retorno, boolean customExtras, Bundle extras) {
		Intent i = QrdLib.createIntent(source, actividad);
		if (extras != null)
			i.putExtras(extras);

		// The shortcut to Menu is made to look like the launcher entry (MAIN, LAUNCHER, reset
		// task), so it resumes the existing task. Other activities open in a new task with the
		// activities above them cleared.
		if (actividad == Menu.class) {
			i.setAction("android.intent.action.MAIN");
			i.addCategory("android.intent.category.LAUNCHER");
			i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
		// With customExtras the label gets a suffix: a text of "Contact" becomes "Contact QR".
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, customExtras ? texto + " QR" : texto);
		Bitmap w = BitmapFactory.decodeResource(source.getResources(), icono);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, w);

		// When retorno is 2 the shortcut goes back as the result and the source finishes, except
		// when the source is Historial, which is left as it is. Any other value broadcasts both
		// actions with the same intent.
		if (retorno == 2) {
			if (!(source instanceof Historial)) {
				source.setResult(Activity.RESULT_OK, intent);
				source.finish();
			}
		} else {
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			source.sendBroadcast(intent);
			intent.setAction("android.intent.action.CREATE_SHORTCUT");
			source.sendBroadcast(intent);
			// After the broadcast the method returns null. Only the result path (retorno 2)
			// returns the built shortcut intent.
			intent = null;
		}
		return intent;
	}
}
