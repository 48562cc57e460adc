package la.droid.qr.wid.clock;

import android.app.Service;

/**
 * Configuración del widget de reloj Glow
 */
public class ClockSetupGlow extends ClockSetup {
	
	/**
	 * Redirects drawing and refresh to the Glow updater, which also hides the colour option.
	 */
	@Override
	protected Class<? extends Service> getClockServiceClass(){
		return ClockGlowUpdater.class;
	}

}
