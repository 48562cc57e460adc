/*
 * Click handler that does nothing, so showExternalWarning's cancel button only closes the dialog.
 */
package la.droid.lib.zxing.result;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
