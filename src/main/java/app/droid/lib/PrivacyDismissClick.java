/*
 * Dialog button that cancels the dialog, handing the outcome to the dialog's cancel listener.
 */
package app.droid.lib;

import android.content.DialogInterface;

class PrivacyDismissClick implements DialogInterface.OnClickListener {
	final MyProfilePrivacy owner;

	PrivacyDismissClick(MyProfilePrivacy s){ owner = s; }



	@Override
	public void onClick(final DialogInterface d, int p2) { d.cancel(); }
}
