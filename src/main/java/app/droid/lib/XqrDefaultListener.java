package app.droid.lib;

import android.content.DialogInterface;

import la.droid.lib.zxing.result.ParsedResult;

class XqrDefaultListener implements DialogInterface.OnClickListener {
	final XqrCodesActivity owner;
	private final String code;
	private final String url;
	private final String title;
	private final ParsedResult result;
	XqrDefaultListener(final XqrCodesActivity outer, String c, String u, String t, ParsedResult r) {
		owner = outer;
		code = c;
		url = u;
		title = t;
		result = r;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens with the type given by the result's own getType(), ignoring which button was
		// pressed.
		owner.openResult(code, url, title, result, result.getType());
	}
}
