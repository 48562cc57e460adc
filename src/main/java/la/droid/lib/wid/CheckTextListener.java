/*
 * Swaps the text of the setup screen's arrows checkbox between the arrows-on and arrows-off
 * strings whenever its checked state changes.
 */
package la.droid.lib.wid;

import android.widget.CompoundButton;

import app.droid.lib.StringIds2;

class CheckTextListener implements CompoundButton.OnCheckedChangeListener {

	final FrameSetup setup;

	CheckTextListener(final FrameSetup s) {
		this.setup = s;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		setup.arrowsCheckBox.setText((isChecked) ? StringIds2.arrows_on : StringIds2.arrows_off);
	}

}
