package la.droid.lib.zxing.result;

import android.content.Context;
import android.view.View;

import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;

import app.droid.lib.Drawables;
import app.droid.lib.Icons;
import app.droid.lib.Strings;

/**
 * E-mail address handler. Button 0 writes the e-mail, button 1 adds the address to a contact.
 */
public final class EmailResultHandler extends ResultActionHandler {

	private static final int[] buttonLabels = { Strings.button_email, Strings.button_add_contact };

	public EmailResultHandler(Context context, ParsedResult result) {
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
			return Drawables.ic_email;
		case 1:
			return Drawables.ic_add_contact;
		default:
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		EmailAddressParsedResult result = (EmailAddressParsedResult) getParsedResult();
		switch (i) {
		case 0:
			sendEmailIntent(result.getMailtoURI(), result.getEmailAddress(), result.getSubject(), result.getBody());
			break;
		case 1:
			addContact(null, null, new String[] { result.getEmailAddress() }, null, null, null, null, null, null, null);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public int getTitleId() {
		return Strings.title_email;
	}

	@Override
	public int getIconId() {
		return Icons.ic_email;
	}
}
