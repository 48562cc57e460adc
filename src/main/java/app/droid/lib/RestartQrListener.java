/*
 * Drops the current label and rebuilds the plain QR. resultText becomes a chart URL of qrText at
 * defaultSize, and a fresh encode task starts with a null label.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.view.animation.AnimationUtils;

import la.droid.lib.comun.CommonUtil;

class RestartQrListener implements DialogInterface.OnClickListener {
	final MostrarQr owner;
	RestartQrListener(MostrarQr owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This must happen before the task starts, because the label is passed as the task's
		// second argument.
		owner.label = null;
		this.owner.resultText = CommonUtil.getChartQrUrl(this.owner.qrText, this.owner.defaultSize, "A", 4);
		owner.qrImage.setImageResource(DrawableIds.loading);
		owner.qrImage.startAnimation(AnimationUtils.loadAnimation(owner, LayoutIds.secondLayoutId));
		try {
			this.owner.encodeTask = new QrBitmapLoadTask(owner);
			CommonUtil.executeAsyncTask(this.owner.encodeTask, owner.qrText, owner.label, String.valueOf(owner.qrSize), String.valueOf(owner.qrColor), owner.logoUri);
		} catch (Exception ignore) { }
	}
}
