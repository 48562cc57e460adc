package la.droid.lib;

import android.view.View;

/**
 * A tap on the camera image focuses it.
 */
class PreviewClickListener implements View.OnClickListener {

	final Inigma owner;

	PreviewClickListener(Inigma owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.scanner != null) {
			owner.scanner.AutoFocus();
		}
	}
}
