/*
 * Starts a payments search with the trimmed text of the search field when the search button is
 * clicked.
 */
package app.droid.lib;

import android.view.View;
import android.widget.EditText;

class PaymentSubmitClickListener implements View.OnClickListener {
	private final EditText input;
	final PaymentPagerAdapter adapter;

	PaymentSubmitClickListener(PaymentPagerAdapter a, EditText s) {
		adapter = a;
		input = s;
	}

	@Override
	public void onClick(View v) {
		adapter.payments.startSearch(input.getText().toString().trim());
	}
}
