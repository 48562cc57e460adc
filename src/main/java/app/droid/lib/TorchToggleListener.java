/*
 * Click handler that toggles the torch, reading the static DeCamara.torchOn flag as the current
 * state.
 */
package app.droid.lib;

import android.view.View;

import la.droid.lib.zxing.ZxingHelper;

class TorchToggleListener implements View.OnClickListener {

	final DeCamara owner;

	TorchToggleListener(final DeCamara owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	    try {
	        if (DeCamara.torchOn) {
	            // Apagamos el flash
	            this.owner.setTorch(false);
	        } else {
	            // The flag and button images change only after enabling succeeds; if enableTorch
	            // throws, the flag and images stay as they were.
	            ZxingHelper.enableTorch(this.owner.camera.device);
	            DeCamara.torchOn = true;
	            this.owner.torchButton.setImageResource(DrawableIds.flashOn);
	            this.owner.torchButton.setBackgroundResource(DrawableIds.flashOnBackground);
	        }
        } catch (Exception e1) {
        }
	}

}
