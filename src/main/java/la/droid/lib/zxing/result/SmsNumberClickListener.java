/*
 * Item handler for SmsResultHandler's per-number SMS popup: it dismisses the menu, then sends an
 * SMS to this item's own number with the shared result's body, so each item targets one recipient.
 */
package la.droid.lib.zxing.result;

import android.view.View;

import com.google.zxing.client.result.SMSParsedResult;

import la.droid.lib.view.ActionMenu;

class SmsNumberClickListener implements View.OnClickListener {
    final SmsResultHandler handler;
    private final ActionMenu view;
    private final String number;
    private final SMSParsedResult result;

    SmsNumberClickListener(SmsResultHandler handler, ActionMenu view, String number, SMSParsedResult result) {
        this.handler = handler;
        this.view = view;
        this.number = number;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        this.view.dismiss();
        this.handler.sendSms(this.number, this.result.getBody());
    }
}
