/*
 * Dialog button listener that refreshes the profile's section visibility with the stored refresh
 * flag and fixed other arguments, then dismisses the dialog.
 */
package la.droid.lib.zapper.dialog;

import android.content.DialogInterface;

import app.droid.lib.MyProfileBase;

class SaveOnClickListener implements DialogInterface.OnClickListener {
    private final boolean refresh;
    private final MyProfileBase profile;

    SaveOnClickListener(MyProfileBase profile, boolean refresh) {

        this.profile = profile;
        this.refresh = refresh;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		profile.setSectionsVisible(refresh, false,
                true, false);
		dialog.dismiss();
	}
}
