/*
 * Shared click handler for three period buttons; it sets the owner's day range and reloads.
 */
package app.droid.lib;

import android.view.View;

class PeriodFilterClickListener implements View.OnClickListener {

	final EstadisticasDetalle owner;

	PeriodFilterClickListener(EstadisticasDetalle owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Each check runs on its own, so the clicked button is disabled and the other two enabled;
		// clicking thirtyDays, for example, sets days to 30 and disables only thirdButton.
		if (v.getId() == ViewIds.sevenDays) {
			owner.days = 7;
			owner.secondButton.setEnabled(false);
		} else {
			owner.secondButton.setEnabled(true);
		}
		if (v.getId() == ViewIds.thirtyDays) {
			owner.days = 30;
			owner.thirdButton.setEnabled(false);
		} else {
			owner.thirdButton.setEnabled(true);
		}
		if (v.getId() == ViewIds.ninetyDays) {
			owner.days = 90;
			owner.fourthButton.setEnabled(false);
		} else {
			owner.fourthButton.setEnabled(true);
		}
		// onStart is called directly to reload with the new range.
		owner.onStart();
	}

}
