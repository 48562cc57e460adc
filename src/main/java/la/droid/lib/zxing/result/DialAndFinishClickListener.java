/*
 * Positive-button handler for the USSD warning that callPhone shows: it parses the stored number
 * as a URI as given, with no "tel:" added, opens the dialer, then finishes the handler's context,
 * which must be an Activity.
 */
package la.droid.lib.zxing.result;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialAndFinishClickListener implements DialogInterface.OnClickListener {
    final ParsedResult handler;
    private final String number;

    DialAndFinishClickListener(ParsedResult handler, String number) {
        this.handler = handler;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.launchIntent(new Intent("android.intent.action.DIAL", Uri.parse(this.number)));
        ((Activity) this.handler.context).finish();
    }
}
