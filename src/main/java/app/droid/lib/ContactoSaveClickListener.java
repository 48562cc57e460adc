/*
 * Dialog button handler that parses the stored text as a QR code result and passes it, with the
 * owner's alias and label, to DeContacto.startEncoding.
 */
package app.droid.lib;

import android.content.DialogInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

class ContactoSaveClickListener implements DialogInterface.OnClickListener {

	final DeContacto owner;
	private final String text;

	ContactoSaveClickListener(DeContacto owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The Result carries no raw bytes and no result points, so only the text and the QR format
		// reach the parser.
		final ParsedResult parsed = ResultParser2.parseResult(owner,
				new Result(text, null, null, BarcodeFormat.QR_CODE));
		owner.startEncoding(owner.alias, owner.label, text, parsed
				.getDisplayText().toString());
	}

}
