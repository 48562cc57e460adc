/*
 * Sets the PIN password in MyProfilePrivacy from two text fields. Both fields must be non-empty
 * after trimming and must be equal. The password then transforms a fixed string, and the result is
 * stored under KEY_TEST as the digest that PrivacyClearPasswordClick later compares. The checkbox
 * then takes the requested state.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;

class PrivacySetPasswordClick implements DialogInterface.OnClickListener {
	final MyProfilePrivacy owner;

	private final TextView p,c;
	private final boolean checked;



	PrivacySetPasswordClick(MyProfilePrivacy s,TextView first,TextView second,boolean ch){
		owner = s;

		p = first;
		c = second;

		checked = ch;
	}



	@Override
	public void onClick(final DialogInterface d, int p2) {
		String pass = p.getText().toString().trim();
		String conf = c.getText().toString().trim();

		if(pass.length() != 0 && conf.length() != 0){
			if(!pass.equals(conf)){
				CommonUtil.showActivityToast(owner,owner.getString(StringRes.passwordsMismatch));

				// Each failure path cancels this dialog and reopens the PIN dialog with the same
				// requested state, so that the user can try again.
				d.cancel();

				owner.showPinDialog(checked);
			}
			else {
				SharedPreferences.Editor ed = owner.prefs.edit();

				try {
					String digest = new Cipher(pass,owner).transform("aA.bB.cC",null);

					ed.putString(owner.KEY_TEST,digest).commit();

					owner.listening = false;

					owner.pinBox.setChecked(checked);

					owner.listening = true;
				}
				catch(Exception ex){
					CommonUtil.showActivityToast(owner,owner.getString(StringRes.encryptionError));

					d.cancel();

					owner.showPinDialog(checked);
				}
			}
		}
		else {
			CommonUtil.showActivityToast(owner,owner.getString(StringRes.passwordRequired));

			d.cancel();

			owner.showPinDialog(checked);
		}
	}
}
