/*
 * Dialog list handler that opens the stored code, URL, title and parsed result with the type the
 * user picked. The clicked index selects from Validator.resultTypes, so the dialog's item order
 * must match that array.
 */
package app.droid.lib;

import android.content.DialogInterface;

import la.droid.lib.comun.Validator;
import la.droid.lib.zxing.result.ParsedResult;

class XqrChoiceListener implements DialogInterface.OnClickListener {
	final XqrCodesActivity owner;
	private final String code;
	private final String url;
	private final String title;
	private final ParsedResult result;
	XqrChoiceListener(final XqrCodesActivity outer, String c, String u, String t, ParsedResult r) {
		owner = outer;
		code = c;
		url = u;
		title = t;
		result = r;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openResult(code, url, title, result, Validator.resultTypes[which]);
	}
}
