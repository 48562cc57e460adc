/*
 * Finishes the activity given to the constructor when its dialog is cancelled, for example by the
 * back key or a touch outside the dialog.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.DialogInterface;

class ActivityFinishOnCancelListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    ActivityFinishOnCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
