/*
 * Click handler that reloads the statistics detail screen by calling its onStart directly.
 */
package app.droid.lib;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final EstadisticasDetalle owner;

	RefreshClickListener(EstadisticasDetalle owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onStart();
	}

}
