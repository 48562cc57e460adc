/*
 * On cancel, this sets the owner's PIN checkbox to the opposite of the requested state. The
 * owner's listening flag is cleared while the checkbox changes and set again afterwards.
 */
package app.droid.lib;

import android.content.DialogInterface;

class PrivacyCancelListener implements DialogInterface.OnCancelListener {
	final MyProfilePrivacy owner;

	private final boolean checked;

	PrivacyCancelListener(MyProfilePrivacy s,boolean c){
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
