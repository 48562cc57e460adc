package app.droid.lib;

import android.app.Activity;
import android.view.View;

/**
 * The back button and icon of the title bar act as the hardware back key.
 */
class BackClickListener2 implements View.OnClickListener {

	final Activity owner;

	BackClickListener2(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onBackPressed();
	}
}
