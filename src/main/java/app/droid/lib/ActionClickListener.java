/*
 * Routes a click on its view to MostrarQr.shareCode on the owning screen.
 */
package app.droid.lib;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final MostrarQr owner;

	ActionClickListener(MostrarQr owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.shareCode();
	}
}
