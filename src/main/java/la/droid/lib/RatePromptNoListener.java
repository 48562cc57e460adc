package la.droid.lib;

import android.content.DialogInterface;
import android.widget.Toast;

import la.droid.lib.comun.Logger;

/**
 * Declining to rate the app just confirms the message went out and closes the screen.
 */
class RatePromptNoListener implements DialogInterface.OnClickListener {

	final InboxRate owner;

	RatePromptNoListener(InboxRate owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.toast(owner, R.string.message_sent, Toast.LENGTH_LONG);
		owner.finish();
	}
}
