package la.droid.lib.zxing.result;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dials the bare number stored for the USSD confirmation, adding the "tel:" scheme here; a '#'
 * goes in as "%23", so it is not read as the start of a fragment.
 */
class DialClickListener implements DialogInterface.OnClickListener {
    final ParsedResult handler;
    private final String number;

    DialClickListener(ParsedResult handler, String number) {
        this.handler = handler;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.launchIntent(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.number.replace("#", "%23"))));
    }
}
