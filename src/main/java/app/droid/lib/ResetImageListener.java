/*
 * Removes the logo from the QR image. It closes the menu, shows the loading animation and
 * re-encodes with the owner's text, label, size and colour.
 */
package app.droid.lib;

import android.view.View;
import android.view.animation.AnimationUtils;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.ActionMenu;

class ResetImageListener implements View.OnClickListener {
	final MostrarQr owner;
	private final ActionMenu dialog;

	ResetImageListener(MostrarQr owner, ActionMenu dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.owner.qrImage.setImageResource(DrawableIds.loading);
		this.owner.qrImage.startAnimation(AnimationUtils.loadAnimation(this.owner, LayoutIds.secondLayoutId));
		// logoUri is cleared before the task starts, and the task gets only four arguments, with
		// no logo.
		this.owner.logoUri = null;
		try {
			this.owner.encodeTask = new QrBitmapLoadTask(this.owner);
			CommonUtil.executeAsyncTask(this.owner.encodeTask, this.owner.qrText, this.owner.label, String.valueOf(this.owner.qrSize), String.valueOf(this.owner.qrColor));
		} catch (Exception ignore) { }
	}
}
