/*
 * When the loading dialog is cancelled, stops the owner's icon loader and closes the applications
 * screen. The finally block closes the screen even if cancelling throws.
 */
package app.droid.lib;

import android.content.DialogInterface;

class CancelLoadListener implements DialogInterface.OnCancelListener {
    final Applications owner;

    CancelLoadListener(Applications owner) {
        this.owner = owner;
    }

    public void onCancel(DialogInterface dialog) {
        try {
            owner.iconLoader.cancel(true);
        } catch (Exception e1) {
        } finally {
            owner.finish();
        }
    }
}
