/*
 * Forwards a click to the owner's size spinner, opening it as if it had been tapped directly.
 */
package app.droid.lib;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final MostrarQr owner;

	ForwardClickListener(MostrarQr owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.sizeSpinner.performClick();
	}
}
