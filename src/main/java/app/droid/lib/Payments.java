/*
 * Lets the user enter a payee, amount, subject and currency, with the pay button handing the entry
 * fields to a PaypalSubmitListener. The pay-to text and the chosen currency position are saved to
 * prefs on every pause and restored in onCreate. When no currency position has been stored, one is
 * guessed from the mobile network's country code, falling back to USD.
 */
package app.droid.lib;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

public class Payments extends QrdLib {
    EditText payToEdit;
    Spinner currencySpinner;

    /**
     * Keys in the activity's prefs, prefixed with MostrarQr.PREFS_NAME so they stay apart from
     * other entries.
     */
    private static final String payToKey = MostrarQr.PREFS_NAME + ".payments.pay_to";
    private static final String currencyKey = MostrarQr.PREFS_NAME + ".payments.currency";
    /**
     * guessCurrencyIndex returns fixed positions in this array, so its order matters: 6 is EUR, 7
     * is GBP and 23 is USD.
     */
    private static final String[] currencyCodes = new String[] { "AUD", "BRL", "CAD", "CHF", "CZK", "DKK", "EUR", "GBP", "HKD",
            "HUF", "ILS", "JPY", "MXN", "MYR", "NOK", "NZD", "PHP", "PLN", "SEK", "SGD", "THB", "TRY", "TWD", "USD" };
    private static final String[] euCountryCodes = new String[] { "BE", "BG", "CZ", "DK", "DE", "EE", "IE", "EL", "ES", "FR",
            "IT", "CY", "LV", "LT", "LU", "HU", "MT", "NL", "AT", "PL", "PT", "RO", "SI", "SK", "FI", "SE" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.logFlurryEvent("Payments");
        setContentView(LayoutRes.payments);
        QrdLib.setupButtons(this);

        ((TextView) findViewById(IdRes.header_title)).setText(StringRes.payments_title);
        setTitle(StringRes.payments_title);

        ImageView payButton = (ImageView) findViewById(IdRes.pay_button);
        payToEdit = (EditText) findViewById(IdRes.pay_to);
        EditText amountEdit = (EditText) findViewById(IdRes.amount);
        EditText subjectEdit = (EditText) findViewById(IdRes.subject);

        currencySpinner = (Spinner) findViewById(IdRes.currency);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, currencyCodes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(adapter);

        int index = guessCurrencyIndex();
        currencySpinner.setSelection(index);

        String lastPayTo = prefs.getString(payToKey, "").trim();
        if (lastPayTo.length() > 0) {
            payToEdit.setText(lastPayTo);
            // A saved payee holding both "." and "@" moves focus straight to the amount field,
            // since the payee is already filled.
            if (lastPayTo.contains(".") && lastPayTo.contains("@")) {
                amountEdit.requestFocus();
            }
        }

        // The amount and subject fields are passed in directly; the pay-to and currency widgets
        // are package-visible fields of this activity.
        payButton.setOnClickListener(new PaypalSubmitListener(this, amountEdit, subjectEdit));
    }

    /**
     * A stored position of 0 or more wins. Otherwise the uppercased network country is matched
     * first against the EU list (EUR), then against "UK" (GBP), then against the first two letters
     * of each currency code. So "JP" gives 11 (JPY), "CH" gives 3 (CHF), and "DK" gives 6, because
     * the EU list is checked before DKK. No match, or no country at all, yields 23 (USD).
     */
    private int guessCurrencyIndex() {
        int guessCurrencyIndex = prefs.getInt(currencyKey, -1);
        if (guessCurrencyIndex > -1) {
            return guessCurrencyIndex;
        }

        String phoneCountry = null;
        try {
            // Any failure getting the telephony service or its country leaves phoneCountry null,
            // which goes straight to the USD default.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneCountry = tm.getNetworkCountryIso().toUpperCase().trim();
        } catch (Exception e) {
            // do nothing..
        }
        // A country code shorter than two characters, including an empty one, skips all matching.
        if (phoneCountry != null && phoneCountry.length() > 1) {
            // EU member countries default to EUR
            for (String s : euCountryCodes) {
                if (s.equals(phoneCountry)) {
                    return 6;
                }
            }
            // GBP
            if ("UK".equals(phoneCountry)) {
                return 7;
            }

            for (int i = 0; i < currencyCodes.length; i++) {
                String s = currencyCodes[i];
                if (s.substring(0, 2).equals(phoneCountry)) {
                    return i;
                }
            }
        }

        // USD
        return 23;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the trimmed payee and the spinner position with commit, so the next onCreate
        // restores both.
        prefs.edit()
                .putString(payToKey, payToEdit.getText().toString().trim())
                .putInt(currencyKey, currencySpinner.getSelectedItemPosition())
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session starts here and ends in onStop, so it spans the time the screen is
        // visible.
        CommonUtil.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtil.endFlurrySession(this);
    }

}
