package app.droid.lib;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import la.droid.lib.bigdata.remote.objects.PayPalHolder;
import la.droid.lib.bigdata.remote.objects.Paypal;
import la.droid.lib.comun.CommonUtil;

/**
 * Builds a PayPal payment link from the form (recipient e-mail, amount, currency, optional
 * subject) and opens it in the link editor, as Geo does for a Waze link.
 */
class PaypalSubmitListener implements View.OnClickListener {
    private static final String PAYPAL_PAYMENT_URL = "https://www.paypal.com/cgi-bin/webscr?cmd=_xclick";

    final Payments payments;
    private final EditText amountEdit;
    private final EditText subjectEdit;

    PaypalSubmitListener(Payments payments, EditText amountEdit, EditText subjectEdit) {
        this.payments = payments;
        this.amountEdit = amountEdit;
        this.subjectEdit = subjectEdit;
    }

    @Override
    public void onClick(View v) {
        String payTo = payments.payToEdit.getText().toString().trim();
        String amount = amountEdit.getText().toString().trim().replace(',', '.');
        String subject = subjectEdit.getText().toString().trim();
        String currency = payments.currencySpinner.getSelectedItem().toString();
        if (payTo.length() == 0 || amount.length() == 0) {
            CommonUtil.showToastResource(payments, StringRes.emptyFields, Toast.LENGTH_LONG);
            return;
        }
        if (!CommonUtil.isValidEmail(payTo)) {
            CommonUtil.showToastResource(payments, StringRes.invalidEmail, Toast.LENGTH_LONG);
            return;
        }
        String url = PAYPAL_PAYMENT_URL + "&business=" + URLEncoder.encode(payTo) + "&amount=" + URLEncoder.encode(amount)
                + "&currency_code=" + currency;
        if (subject.length() > 0) {
            url += "&item_name=" + URLEncoder.encode(subject);
        }
        Paypal paypal = new Paypal();
        paypal.setUrl(url);
        paypal.setPayTo(payTo);
        paypal.setCurrency(currency);
        paypal.setAmount(amount);
        paypal.setSubject(subject);
        PayPalHolder holder = new PayPalHolder();
        holder.setPaypal(paypal);

        Intent intent = QrdLib.createIntent(payments, TextoLibre.class);
        intent.putExtra(TextoLibre.dataTypeKey, "http://");
        intent.putExtra(TextoLibre.dataKey, url);
        intent.putExtra(TextoLibre.titleUrlKey, payments.getString(StringRes.payments_title));
        intent.putExtra(TextoLibre.showShareKey, true);
        intent.putExtra(MostrarQr.EXTRA_BIGDATA_ITEM, holder);
        intent.putExtra(MostrarQr.EXTRA_BIGDATA_TITLE, payments.getString(StringRes.payments_title));
        payments.startActivity(intent);
    }
}
