/*
 * Carries a chosen colour through a warning dialog. On confirmation it hands the colour to
 * QrColorPickListener.applyColor, which saves it and re-encodes.
 */
package app.droid.lib;

import android.content.DialogInterface;

class ColorConfirmListener implements DialogInterface.OnClickListener {
	final QrColorPickListener owner;
	private final int color;

	ColorConfirmListener(QrColorPickListener owner, int color){
		this.owner = owner;
		this.color = color;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.applyColor(color);
	}
}
