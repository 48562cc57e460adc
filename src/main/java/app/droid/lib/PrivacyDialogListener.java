/*
 * Takes the email typed in the privacy dialog and, if it is valid, moves on to the PIN dialog for
 * the given checkbox state.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

class PrivacyDialogListener implements DialogInterface.OnClickListener
{
	final MyProfilePrivacy privacy;
	private final TextView input;
	private final CompoundButton checkbox;
	private final boolean enabled;
	
	PrivacyDialogListener(MyProfilePrivacy privacy, TextView input, CompoundButton checkbox, boolean enabled)
	{
		this.privacy = privacy;
		this.input = input;
		this.checkbox = checkbox;
		this.enabled = enabled;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// The email is stored on the activity before it is validated, so an invalid address is
		// kept too. When it is invalid, a toast shows and the checkbox change handler runs again
		// with the same state.
		privacy.email = input.getText().toString().trim();
		// make sure we got a valid email address
		if (!CommonUtil.isValidEmail(privacy.email))
		{
			CommonUtil.showActivityToast(privacy, privacy.getString(R.string.invalid_email));
			privacy.onCheckedChanged(checkbox, enabled);
		}
		else
			privacy.showPinDialog(enabled);			
	}
}
