/*
 * Resets the whole profile once the user retypes the owner's email exactly after trimming. It
 * unchecks the PIN box, clears the password digest, and removes the page keys, group keys,
 * Facebook token keys and the wizard key in one editor commit. It then closes the active profile,
 * resets the wizard and confirms with a toast. A mismatch shows a toast and reopens the notice
 * dialog.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionGroupEnum;

class PrivacyResetConfirmClick implements DialogInterface.OnClickListener {
	final MyProfilePrivacy owner;

	private final TextView p;



	PrivacyResetConfirmClick(MyProfilePrivacy s,TextView view){
		owner = s;

		p = view;
	}



	@Override
	public void onClick(final DialogInterface d, int p2) {
		String text = p.getText().toString().trim();

		if(text.equals(owner.email) == true){
			owner.listening = false;

			owner.pinBox.setChecked(false);

			owner.listening = true;

			SharedPreferences.Editor ed = owner.prefs.edit();

			ed.putString(owner.KEY_TEST,null);

			// Page keys are removed for indexes 0 to 99 and slots 0 to 5, under group code 0 and
			// under every QuestionGroupEnum code; keys outside these ranges are left in place.
			for(int i = 0; i < 100; i++){
				for(int j = 0; j < 6; j++){
					ed.remove(PreferenceKeys.pageKeyWithIndex(i,0,j))
					.remove(PreferenceKeys.obfuscatedPageKey(i,0,j))
					.remove(PreferenceKeys.encryptedPageKey(i,0,j));

					for(QuestionGroupEnum q: QuestionGroupEnum.values()){
						ed.remove(PreferenceKeys.pageKeyWithIndex(i,q.getCode(),j))
						.remove(PreferenceKeys.obfuscatedPageKey(i,q.getCode(),j))
						.remove(PreferenceKeys.encryptedPageKey(i,q.getCode(),j));
					}
				}

				ed.remove(PreferenceKeys.groupPagesKey(i));
			}

			ed.remove(PreferenceKeys.fbAccessTokenKey)
			.remove(PreferenceKeys.fbAccessExpiresKey);

			ed.remove(MyProfileWizard.wizardKey);

			ed.commit();

			MyProfile.closeActiveProfile();

			MyProfileWizard.resetWizard();

			CommonUtil.showShortToast(owner,owner.getString(StringRes.profileReset));
		}
		else {
			CommonUtil.showActivityToast(owner,owner.getString(StringRes.resetConfirmationMismatch));

			owner.showNoticeDialog();
		}
	}
}
