/*
 * Accepts new caption text from a dialog. Overlong input is rejected with a toast and the caption
 * dialog reopens. Otherwise the caption is stored and the QR bitmap is re-encoded in the
 * background.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class ChangeTextClickListener implements DialogInterface.OnClickListener {
	final MostrarQr owner;
	private final EditText input;

	ChangeTextClickListener(MostrarQr owner, EditText input){
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The limit is 20 characters: a 20-character entry is accepted and 21 is rejected.
		if (this.input.getText().length() > 20) {
			CommonUtil.showToastResource(this.owner, StringRes.textTooLong, Toast.LENGTH_LONG);
			this.owner.showCaptionDialog();
		}
		else {
			this.owner.caption = this.input.getText().toString();
			this.owner.qrImage.setImageResource(DrawableIds.loading);
			this.owner.qrImage.startAnimation(AnimationUtils.loadAnimation(this.owner, LayoutIds.secondLayoutId));
			// Any exception while starting the task is ignored, so the loading image stays on
			// screen.
			try {
				this.owner.encodeTask = new QrBitmapLoadTask(this.owner);
				CommonUtil.executeAsyncTask(this.owner.encodeTask, this.owner.qrText, this.owner.label, String.valueOf(this.owner.qrSize), String.valueOf(this.owner.qrColor), this.owner.logoUri);
			} catch (Exception ignore) { }
		}
	}
}
