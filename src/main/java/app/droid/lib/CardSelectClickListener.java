/*
 * Opens the Scan2Pay card wizard for the card index given when the listener was created.
 */
package app.droid.lib;

import android.view.View;

class CardSelectClickListener implements View.OnClickListener {
	final CardOptionHolder holder;
	private final int index;

	CardSelectClickListener(CardOptionHolder cc, int i) {
		holder = cc;
		index = i;
	}

	@Override
	public void onClick(View v) {
		holder.scan.openWizard(index);
	}
}
