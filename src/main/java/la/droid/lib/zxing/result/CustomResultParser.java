package la.droid.lib.zxing.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * Parses the app's own payment records ("ZT:PAY:..."), which the standard parsers would read as
 * plain text. Any other text gives null.
 */
final class CustomResultParser extends ResultParser {

	@Override
	public ParsedResult parse(Result result) {
		String text = result.getText();
		if (text == null || !text.startsWith("ZT:PAY:")) {
			return null;
		}
		ParsedPaymentResult payment;
		try {
			payment = new ParsedPaymentResult(text);
		} catch (NumberFormatException e) {
			// An id or status that is not a number: not a record of ours either.
			return null;
		}
		// A record whose fields could not be read has no status and is left to the other parsers.
		return payment.getStatus() == null ? null : payment;
	}
}
