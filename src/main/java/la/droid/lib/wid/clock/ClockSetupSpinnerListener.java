/*
 * Reacts to the 12/24-hour spinner of a ClockSetup. Choosing position 0 (12-hour) shows the am
 * checkbox, and any other position hides it. Clearing the selection changes nothing.
 */
package la.droid.lib.wid.clock;

import android.view.View;
import android.widget.AdapterView;

class ClockSetupSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ClockSetup clockSetup;

	ClockSetupSpinnerListener(final ClockSetup clockSetup) {
		this.clockSetup = clockSetup;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.clockSetup.amCheckBox.setVisibility((0 == position) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
		// DO NOTHING.
	}
}
