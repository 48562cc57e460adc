/*
 * Click handler that sends a tap to the owning DeCamara activity's back-press handling.
 */
package app.droid.lib;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final DeCamara owner;

	BackClickListener(DeCamara owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onBackPressed();
	}

}
