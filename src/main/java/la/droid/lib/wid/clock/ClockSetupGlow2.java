/*
 * Setup screen variant that starts ClockGlow2Updater, hides the color choice and preselects the
 * second date format.
 */
package la.droid.lib.wid.clock;

import android.app.Service;

public class ClockSetupGlow2 extends ClockSetup {

	@Override
	protected Class<? extends Service> getUpdaterClass() {
		return ClockGlow2Updater.class;
	}
}
