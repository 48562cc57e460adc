package app.droid.lib;

import android.content.DialogInterface;

class TextoLibrePrefixListener implements DialogInterface.OnClickListener {
	final TextoLibre owner;
	private final String value;
	TextoLibrePrefixListener(final TextoLibre outer,final String s) {
		owner = outer;
		value = s;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The captured value is normalized and placed after the selected scheme before encoding.
		owner.checkAndEncode(owner.selectedScheme+la.droid.lib.zxing.result.UriActionHandler.normalizeUri(value));
	}
}
