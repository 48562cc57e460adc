/*
 * Receives colours from the colour picker and applies them to the QR image. A colour whose
 * weighted brightness exceeds the owner's logoRatio first goes through a warning dialog, whose OK
 * calls applyColor through ColorConfirmListener. Other colours are applied directly.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.animation.AnimationUtils;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.ColorPickerDialog;
import la.droid.lib.view.ColorPickerListener;

class QrColorPickListener implements ColorPickerListener {
	final MostrarQr owner;

	QrColorPickListener(MostrarQr owner){
		this.owner = owner;
	}

	@Override
	public void onSelect(ColorPickerDialog picker, int color) {
		final AlertDialog.Builder builder;
		// Relative luminance of the chosen colour
		final double luminance = 0.2126D * Color.red(color) + 0.7152D * Color.green(color) + 0.0722D * Color.blue(color);
		// The weights sum to 1, so scores range from 0 to 255. Pure white scores 255 and pure red
		// about 54.2.
		if (luminance > owner.logoRatio) {
			builder = CommonUtil.createAlertBuilder(owner);
			builder.setTitle(StringRes.colorWarningTitle);
			builder.setMessage(StringRes.colorWarningMessage);
			builder.setPositiveButton(StringRes.ok, new ColorConfirmListener(this, color));
			builder.setNegativeButton(StringRes.cancel, null);
			builder.show();
			return;
		}
		applyColor(color);
	}

	@Override
	public void onDismiss(ColorPickerDialog picker) {}

	/**
	 * Stores the colour as the owner's qrColor and in preferences, then re-encodes, passing the
	 * colour straight to the task as its colour argument.
	 */
	public void applyColor(int color) {
		owner.qrImage.setImageResource(DrawableIds.loading);
		owner.qrImage.startAnimation(AnimationUtils.loadAnimation(owner, LayoutIds.secondLayoutId));
		owner.qrColor = color;
		final SharedPreferences.Editor edit = MostrarQr.prefs.edit();
		edit.putInt(MostrarQr.PREF_QR_COLOR, color);
		edit.commit();
		try {
			owner.encodeTask = new QrBitmapLoadTask(owner);
			CommonUtil.executeAsyncTask(owner.encodeTask, owner.qrText, owner.label, String.valueOf(owner.qrSize), String.valueOf(color), owner.logoUri);
		} catch (Exception ignore) { }
	}
}
