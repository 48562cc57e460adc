package la.droid.lib.zxing.result;

import android.content.Context;
import android.view.View;

import com.google.zxing.client.result.ParsedResult;

import app.droid.lib.Strings;

/**
 * Handler for the app's payment records: no action buttons, and the colour of the payment's
 * status.
 */
public final class ContactResult extends ResultActionHandler {

	public ContactResult(Context context, ParsedResult result) {
		super(context, result);
	}

	public ParsedPaymentResult getContactData() {
		return (ParsedPaymentResult) getParsedResult();
	}

	@Override
	public int getButtonCount() {
		return 0;
	}

	@Override
	public int getButtonTextId(int i) {
		throw new ArrayIndexOutOfBoundsException();
	}

	@Override
	public int getButtonIconId(int i) {
		throw new ArrayIndexOutOfBoundsException();
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		return false;
	}

	@Override
	public int getTitleId() {
		return Strings.title_payment;
	}

	/** The colour resource of the payment status; throws when the record has no status. */
	@Override
	public int getIconId() {
		return getContactData().getStatus().getIconRes();
	}
}
