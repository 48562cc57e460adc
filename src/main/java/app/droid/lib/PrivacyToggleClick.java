/*
 * Reverts the PIN checkbox to the opposite of the given state while listening is cleared. It then
 * dismisses any open owner dialog and shows the notice dialog.
 */
package app.droid.lib;

import android.view.View;

class PrivacyToggleClick implements View.OnClickListener {
	final MyProfilePrivacy owner;

	private final boolean checked;

	PrivacyToggleClick(MyProfilePrivacy p,boolean checked){
		owner = p;

		this.checked = checked;
	}




	@Override
	public void onClick(final View p1) {
		owner.listening = false;

		owner.pinBox.setChecked(!checked);

		owner.listening = true;

		if(owner.dialog != null){
			owner.dialog.dismiss();
		}

		owner.showNoticeDialog();
	}
}
