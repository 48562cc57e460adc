/*
 * Applies a chosen menu option as the QR logo. It closes the menu, stores the option's second
 * value as the owner's logoUri, shows the loading animation, and starts a fresh encode task. The
 * task gets the owner's text, label, size, colour and the new logo.
 */
package app.droid.lib;

import android.view.View;
import android.view.animation.AnimationUtils;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.ActionMenu;

class ApplyOptionClickListener implements View.OnClickListener {
	final MostrarQr owner;
	private final ActionMenu dialog;
	private final TextPair option;

	ApplyOptionClickListener(MostrarQr owner, ActionMenu dialog, TextPair option){
		this.owner = owner;
		this.dialog = dialog;
		this.option = option;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		// This must be set before the task starts, because logoUri is passed as the task's fifth
		// argument.
		this.owner.logoUri = option.second;
		this.owner.qrImage.setImageResource(DrawableIds.loading);
		this.owner.qrImage.startAnimation(AnimationUtils.loadAnimation(this.owner, LayoutIds.secondLayoutId));

		try {
			this.owner.encodeTask = new QrBitmapLoadTask(this.owner);
			CommonUtil.executeAsyncTask(this.owner.encodeTask, this.owner.qrText, this.owner.label, String.valueOf(this.owner.qrSize), String.valueOf(this.owner.qrColor), this.owner.logoUri);
		} catch (Exception ignore) { }
	}
}
