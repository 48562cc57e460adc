/*
 * Click handler that makes the owning Applications screen reload its list on each tap.
 */
package app.droid.lib;

import android.view.View;

class ApplicationsClickListener implements View.OnClickListener {

	final Applications owner;

	ApplicationsClickListener(Applications owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.reloadList();
	}

}
