/*
 * Menu action that closes the action menu before asking the owner to run checkMediaScan, so the
 * menu is gone first.
 */
package app.droid.lib;

import android.view.View;

import la.droid.lib.view.ActionMenu;

class HideAndRefreshListener implements View.OnClickListener {
	final MostrarQr owner;
	private final ActionMenu dialog;

	HideAndRefreshListener(MostrarQr owner, ActionMenu dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.owner.checkMediaScan();
	}
}
