package la.droid.lib;

import android.view.KeyEvent;
import android.view.View;

import app.droid.lib.QrdLib;

/**
 * On a scan asked for by another app, the "more" button leads to the app's own options.
 */
class MoreClickListener implements View.OnClickListener {

	final ZXingScan owner;

	MoreClickListener(ZXingScan owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		QrdLib.handleKeyDown(owner, KeyEvent.KEYCODE_MENU, null);
	}
}
