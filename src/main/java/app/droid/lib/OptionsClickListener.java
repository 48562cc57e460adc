package app.droid.lib;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * The options button of the title bar does what the menu key does: it opens Options.
 */
class OptionsClickListener implements View.OnClickListener {

	final Activity owner;

	OptionsClickListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		QrdLib.handleMenuKey(owner, KeyEvent.KEYCODE_MENU, null);
	}
}
