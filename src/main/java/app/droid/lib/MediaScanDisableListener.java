/*
 * Handles the dialog button that declines media scanning. If "remember" is ticked, it stores "2"
 * under pref_mediascan. In either case it opens the image picker with scanning off.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class MediaScanDisableListener implements DialogInterface.OnClickListener {
    private final CheckBox checkBox;
    private final Activity activity;

    MediaScanDisableListener(final CheckBox checkBox, final Activity activity) {
        this.checkBox = checkBox;
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        if (this.checkBox.isChecked()) {
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
            final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            // The value is saved only when the checkbox is ticked. Otherwise the question will
            // come up again next time.
            edit.putString("pref_mediascan", "2");
            edit.commit();
        }
        // The picker opens whether or not the choice was saved.
        LeerQr.startImagePicker(false, this.activity);
    }
}
