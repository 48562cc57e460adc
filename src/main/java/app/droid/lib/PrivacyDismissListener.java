/*
 * On cancel, this reverts the owner's PIN checkbox to the opposite of the requested state. The
 * owner's listening flag is cleared while the checkbox changes.
 */
package app.droid.lib;

import android.content.DialogInterface;

class PrivacyDismissListener implements DialogInterface.OnCancelListener {
	final MyProfilePrivacy owner;

	private final boolean checked;

	PrivacyDismissListener(MyProfilePrivacy s,boolean c){
		owner = s;

		checked = c;
	}



	@Override
	public void onCancel(final DialogInterface d) {
		owner.listening = false;

		owner.pinBox.setChecked(!checked);

		owner.listening = true;
	}
}
