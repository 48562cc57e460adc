package la.droid.lib;

import android.view.View;

import la.droid.lib.zxing.TorchController;

/**
 * Turns the camera's light on or off; the button shows which.
 */
class FlashClickListener implements View.OnClickListener {

	final ZXingScan scan;
	final Inigma inigma;

	FlashClickListener(ZXingScan owner) {
		this.scan = owner;
		this.inigma = null;
	}

	FlashClickListener(Inigma owner) {
		this.scan = null;
		this.inigma = owner;
	}

	@Override
	public void onClick(View v) {
		if (scan != null) {
			ZXingScan.torchOn = !ZXingScan.torchOn;
			if (ZXingScan.torchOn) {
				TorchController.turnOn(scan.cameraManager.camera);
			} else {
				TorchController.turnOff(scan.cameraManager.camera);
			}
			scan.ivLight.setImageResource(ZXingScan.torchOn ? R.drawable.ic_xml_scan_light_inv : R.drawable.ic_xml_scan_light);
			scan.ivLight.setBackgroundResource(ZXingScan.torchOn ? R.drawable.ic_xml_scan_icon_background_inv
					: R.drawable.ic_xml_scan_icon_background);
		} else {
			inigma.toggleLight();
		}
	}
}
