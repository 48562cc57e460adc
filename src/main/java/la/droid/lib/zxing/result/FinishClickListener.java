/*
 * Negative-button handler for callPhone's USSD dialog that finishes the handler's context as an
 * Activity, so declining closes the screen just as dialing does.
 */
package la.droid.lib.zxing.result;

import android.app.Activity;
import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final ParsedResult handler;

    FinishClickListener(ParsedResult handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((Activity) this.handler.context).finish();
    }
}
