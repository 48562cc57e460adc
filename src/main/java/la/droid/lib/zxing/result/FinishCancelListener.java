/*
 * Cancel handler for callPhone's USSD dialog that finishes the handler's context, cast to
 * Activity, so cancelling also closes the screen.
 */
package la.droid.lib.zxing.result;

import android.app.Activity;
import android.content.DialogInterface;

class FinishCancelListener implements DialogInterface.OnCancelListener {
    final ParsedResult handler;

    FinishCancelListener(ParsedResult handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((Activity) this.handler.context).finish();
    }
}
