/*
 * Checks the entered password before the PIN checkbox takes the requested state in
 * MyProfilePrivacy. The password's transform of a fixed string must equal the digest stored under
 * KEY_TEST. On success the digest is cleared and the checkbox is set; otherwise a toast is shown
 * and the PIN dialog reopens.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.TextView;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;

class PrivacyClearPasswordClick implements DialogInterface.OnClickListener {
	final MyProfilePrivacy owner;

	private final TextView p;
	private final boolean checked;



	PrivacyClearPasswordClick(MyProfilePrivacy s,TextView view,boolean c){
		owner = s;

		p = view;

		checked = c;
	}



	@Override
	public void onClick(final DialogInterface d, int p2) {
		String pass = p.getText().toString().trim();

		if(pass.length() == 0){
			CommonUtil.showActivityToast(owner,owner.getString(StringRes.passwordRequired));

			d.cancel();

			owner.showPinDialog(checked);
		}
		else {
			try {
				String digest = owner.prefs.getString(owner.KEY_TEST,null);

				String encrypted = new Cipher(pass,owner).transform("aA.bB.cC",null);

				// A missing stored digest also throws here and is handled the same way as a wrong
				// password.
				if (!digest.equals(encrypted)) {
					throw new Exception();
				}
			}
			catch(Exception ex){
				CommonUtil.showActivityToast(owner,owner.getString(StringRes.wrongPassword));

				d.cancel();

				owner.showPinDialog(checked);

				return;
			}

			owner.prefs.edit().putString(owner.KEY_TEST,null).commit();

			owner.listening = false;

			owner.pinBox.setChecked(checked);

			owner.listening = true;
		}
	}
}
