/*
 * Opens the overlay help screen for the camera, passing help key 1 and the ids of help items to
 * hide for buttons that are not currently visible.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;

class OverlayHelpClickListener implements View.OnClickListener {
	
	final DeCamara camera;
	
	OverlayHelpClickListener(final DeCamara camera) {
		this.camera = camera;
	}
	
	@Override
	public void onClick(final View v) {
		final Intent i = QrdLib.createIntent(this.camera, OverlayHelp.class);
		i.putExtra(OverlayHelp.helpKey, 1);
		// Two groups of three ids fill at most six slots; unused slots stay 0, e.g. with only the
		// flash button hidden the first three are filled.
		final int[] hide = new int[6];
		int index = 0;
		
		if(this.camera.flashButton.getVisibility() != View.VISIBLE) {
			hide[index++] = IdRes.bP;
			hide[index++] = IdRes.ba;
			hide[index++] = IdRes.bj;
		}
		
		if(this.camera.autoFocusButton.getVisibility() != View.VISIBLE) {
			hide[index++] = IdRes.ch;
			hide[index++] = IdRes.bb;
			hide[index++] = IdRes.bk;
		}
		
		i.putExtra(OverlayHelp.hideKey, hide);
		this.camera.startActivity(i);
	}
	
}
