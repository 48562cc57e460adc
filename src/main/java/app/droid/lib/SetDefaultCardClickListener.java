/*
 * Makes a complete card the selected one when its row is clicked: it unchecks every card, checks
 * this one and saves its index under PREF_CC_SELECTED. Clicks on incomplete cards do nothing,
 * since isDefault carries the card's complete flag.
 */
package app.droid.lib;

import android.view.View;

class SetDefaultCardClickListener implements View.OnClickListener {
	final CardOptionHolder holder;
	private final boolean isDefault;
	private final int index;

	SetDefaultCardClickListener(CardOptionHolder cc, boolean b, int idx) {
		holder = cc;
		isDefault = b;
		index = idx;
	}

	@Override
	public void onClick(View v) {
		if (isDefault) {
			holder.scan.selectedCard = holder;
			for (CardOptionHolder h : holder.scan.cards) {
				h.checkBox.setChecked(false);
			}
			holder.checkBox.setChecked(true);
			holder.scan.prefs.edit().putInt(Scan2Pay.PREF_CC_SELECTED, index).commit();
		}
	}
}
