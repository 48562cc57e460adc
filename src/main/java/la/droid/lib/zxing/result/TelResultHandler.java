package la.droid.lib.zxing.result;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;

import app.droid.lib.Drawables;
import app.droid.lib.Icons;
import app.droid.lib.Strings;

/**
 * Phone number handler. Button 0 dials (asking first for USSD codes), button 1 adds the number to
 * a contact.
 */
public final class TelResultHandler extends ResultActionHandler {

	private static final int[] buttonLabels = { Strings.button_dial, Strings.button_add_contact };

	public TelResultHandler(Context context, ParsedResult result) {
		super(context, result);
	}

	@Override
	public int getButtonCount() {
		return buttonLabels.length;
	}

	@Override
	public int getButtonTextId(int i) {
		return buttonLabels[i];
	}

	@Override
	public int getButtonIconId(int i) {
		switch (i) {
		case 0:
			return Drawables.ic_phone;
		case 1:
			return Drawables.ic_add_contact;
		default:
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		TelParsedResult result = (TelParsedResult) getParsedResult();
		switch (i) {
		case 0:
			confirmCall(result.getNumber());
			break;
		case 1:
			addContact(null, new String[] { result.getNumber() }, null, null, null, null, null, null, null, null);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public CharSequence getDisplayText() {
		// Line breaks are dropped so the formatter sees one number.
		String contents = getParsedResult().getDisplayResult().replace("\r", "");
		return PhoneNumberUtils.formatNumber(contents);
	}

	@Override
	public int getTitleId() {
		return Strings.title_tel;
	}

	@Override
	public int getIconId() {
		return Icons.ic_tel;
	}
}
