package la.droid.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.droid.lib.QrdLibApplication;

/**
 * Agreeing to rate the app opens its store page (the web page when there is no store app), and
 * the message screen closes.
 */
class RatePromptYesListener implements DialogInterface.OnClickListener {

	final InboxRate owner;

	RatePromptYesListener(InboxRate owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + QrdLibApplication.getBasePackage())));
		} catch (Exception e) {
			try {
				owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + QrdLibApplication.getBasePackage())));
			} catch (Exception e2) {
				// nothing to open it with
			}
		}
		owner.finish();
	}
}
