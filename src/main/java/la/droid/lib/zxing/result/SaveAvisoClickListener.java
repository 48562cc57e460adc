/*
 * Accept-button handler for showExternalWarning: when the checkbox is ticked it commits the flag
 * that makes later calls skip the warning, then runs the wrapped listener with a null dialog and
 * 0, just as the skip path does. commit writes synchronously, so the next check sees the flag.
 */
package la.droid.lib.zxing.result;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

class SaveAvisoClickListener implements DialogInterface.OnClickListener {
    private final CheckBox checkBox;
    private final SharedPreferences preferences;
    private final DialogInterface.OnClickListener listener;

    SaveAvisoClickListener(CheckBox checkBox, SharedPreferences preferences, DialogInterface.OnClickListener listener) {
        this.checkBox = checkBox;
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.checkBox.isChecked()) {
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.putBoolean("la.droid.qr.aviso_externo", true);
            edit.commit();
        }
        this.listener.onClick(null, 0);
    }
}
