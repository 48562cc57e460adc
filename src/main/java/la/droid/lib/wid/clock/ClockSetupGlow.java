/*
 * Setup screen variant that starts ClockGlowUpdater, so the color choice is hidden.
 */
package la.droid.lib.wid.clock;

import android.app.Service;

public class ClockSetupGlow extends ClockSetup {

	@Override
	protected Class<? extends Service> getUpdaterClass() {
		return ClockGlowUpdater.class;
	}
}
