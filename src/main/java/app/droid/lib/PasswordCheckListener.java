/*
 * Checks the password typed into a dialog against the stored one and runs the success action on a
 * match. On an empty or wrong entry it shows a toast and opens the email dialog again with the
 * same two actions, so the user can retry. The failure action is only passed on and is never run
 * by this class.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Cipher;

class PasswordCheckListener implements DialogInterface.OnClickListener
{
	private final EditText input;
	private final Activity activity;
	private final Runnable onSuccess;
	private final Runnable onFailure;
	private final SharedPreferences prefs;
	
	PasswordCheckListener(EditText input, Activity activity, Runnable onSuccess, Runnable onFailure, 
		SharedPreferences prefs)
	{
		this.input = input;
		this.activity = activity;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
		this.prefs = prefs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		String password = input.getText().toString().trim();
		if (password.length() == 0)
		{
			CommonUtil.showActivityToast(activity, activity.getString(R.string.password_empty));
			MyProfile.showEmailDialog(activity, onSuccess, onFailure);
		}
		else
		{
			try
			{
				String storedPass = prefs.getString(MyProfilePrivacy.KEY_TEST, null);
				// The entered password keys the cipher, which encrypts a fixed text for
				// comparison; if no value is stored, calling equals on null throws and the
				// wrong-password path is taken.
				String encryptedPass = new Cipher(password, activity).encrypt("aA.bB.cC", null);
				if (!storedPass.equals(encryptedPass))
					throw new Exception();
			}
			catch (Exception e)
			{
				CommonUtil.showActivityToast(activity, activity.getString(R.string.password_wrong));
				MyProfile.showEmailDialog(activity, onSuccess, onFailure);
				return;
			}
			if (onSuccess != null)
				onSuccess.run();
		}
	}
}
