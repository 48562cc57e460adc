/*
 * Dialog button that cancels the dialog, so the dialog's cancel listener decides what happens
 * next.
 */
package app.droid.lib;

import android.content.DialogInterface;

class PrivacyCancelClick implements DialogInterface.OnClickListener {
	final MyProfilePrivacy owner;

	PrivacyCancelClick(MyProfilePrivacy s){ owner = s; }



	@Override
	public void onClick(final DialogInterface d, int p2) { d.cancel(); }
}
