package la.droid.lib;

import android.content.DialogInterface;

/**
 * Agreeing to share the location asks the GPS plugin for it.
 */
class ShareLocationListener implements DialogInterface.OnClickListener {

	final InboxRate owner;

	ShareLocationListener(InboxRate owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startGpsPlugin();
	}
}
