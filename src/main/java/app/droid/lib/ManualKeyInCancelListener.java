package app.droid.lib;

import android.content.DialogInterface;

/**
 * Dialog button handler that calls submitCode on its ManualKeyIn owner for any button index it
 * receives.
 */
class ManualKeyInCancelListener implements DialogInterface.OnClickListener {

    final ManualKeyIn owner;

    ManualKeyInCancelListener(ManualKeyIn owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.submitCode();
    }
}
