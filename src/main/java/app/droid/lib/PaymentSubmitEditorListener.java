/*
 * Starts a payments search with the trimmed search text on any editor action, whatever the action
 * id. It returns true so the action counts as handled.
 */
package app.droid.lib;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

class PaymentSubmitEditorListener implements TextView.OnEditorActionListener {
	private final EditText input;
	final PaymentPagerAdapter adapter;

	PaymentSubmitEditorListener(PaymentPagerAdapter a, EditText s) {
		adapter = a;
		input = s;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		adapter.payments.startSearch(input.getText().toString().trim());
		return true;
	}
}
