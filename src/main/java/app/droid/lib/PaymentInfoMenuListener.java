/*
 * Shows payment details for a history item. ParsedPaymentResult parses the stored contents, and
 * each parsed field is copied into an intent extra for the PaymentInfo screen: amount, card, id,
 * merchant, status, reason and custom data.
 */
package app.droid.lib;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.zxing.result.ParsedPaymentResult;

class PaymentInfoMenuListener implements MenuItem.OnMenuItemClickListener {
    final Historial owner;
    private final ViewHolder item;

    PaymentInfoMenuListener(Historial owner, ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item1) {
        ParsedPaymentResult parsedPayment = new ParsedPaymentResult(item.item.contents);
        Intent intent = QrdLib.createIntent(owner, PaymentInfo.class);
        intent.putExtra(PaymentInfo.amountKey, parsedPayment.getAmount());
        intent.putExtra(PaymentInfo.cardKey, parsedPayment.getCard());
        intent.putExtra(PaymentInfo.idKey, parsedPayment.getId());
        intent.putExtra(PaymentInfo.merchantKey, parsedPayment.getMerchant());
        // Unlike the other fields, the status is passed as the value of getStatus().getCode()
        // rather than as returned.
        intent.putExtra(PaymentInfo.statusKey, parsedPayment.getStatus().getCode());
        intent.putExtra(PaymentInfo.reasonKey, parsedPayment.getReason());
        intent.putExtra(PaymentInfo.customKey, parsedPayment.getCustom());
        owner.startActivity(intent);
        return true;
    }
}
