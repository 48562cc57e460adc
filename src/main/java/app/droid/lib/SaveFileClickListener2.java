package app.droid.lib;

import android.view.View;

import la.droid.lib.view.ActionMenu;

class SaveFileClickListener2 implements View.OnClickListener {
	final MostrarQr owner;
	private final ActionMenu dialog;

	SaveFileClickListener2(MostrarQr owner, ActionMenu dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		// Posts the static MostrarQr.logoBitmap to Facebook after the menu closes.
		MostrarQr.callSetPendingPhoto(owner, MostrarQr.logoBitmap);
	}
}
