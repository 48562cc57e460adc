package app.droid.lib;

import android.content.DialogInterface;

/**
 * When the lookup dialog is cancelled, cancels the task and runs its result handler with null,
 * which takes the error path; any exception is ignored.
 */
class LookupCancelListener implements DialogInterface.OnCancelListener {
    final LookupTask task;

    LookupCancelListener(LookupTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            this.task.cancel(true);
            this.task.showResult(null);
        } catch (Exception e) {

        }
    }
}
