package la.droid.qr.wid.clock;

import android.app.Service;

/**
 * Configuración del widget de reloj Glow2
 */
public class ClockSetupGlow2 extends ClockSetup {
	
	/**
	 * Redirects to the Glow2 updater; onCreate then preselects the second date format.
	 */
	@Override
	protected Class<? extends Service> getClockServiceClass(){
		return ClockGlow2Updater.class;
	}

}
