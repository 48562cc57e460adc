package la.droid.lib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.droid.lib.OverlayHelp;
import app.droid.lib.QrdLib;

/**
 * The help button of a scan screen shows the camera help over it.
 */
class HelpClickListener implements View.OnClickListener {

	final Activity owner;

	HelpClickListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = QrdLib.createIntent(owner, OverlayHelp.class);
		intent.putExtra(OverlayHelp.helpKey, 1);
		owner.startActivity(intent);
	}
}
