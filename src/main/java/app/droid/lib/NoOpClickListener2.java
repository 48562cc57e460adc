package app.droid.lib;

import android.content.DialogInterface;

/**
 * Dialog click handler whose onClick does nothing; the ManualKeyIn owner it stores is not read
 * here.
 */
class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final ManualKeyIn owner;

    NoOpClickListener2(ManualKeyIn owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
