/*
 * Dialog button handler that encodes the owner's xqrCode and xqrTitle with the stored value. When
 * showNewOption is false, the content becomes value + ":XQR:" + xqrUrl, e.g. "t" and "u" give
 * "t:XQR:u".
 */
package app.droid.lib;

import android.content.DialogInterface;

class TextoLibreSaveListener implements DialogInterface.OnClickListener {
	final TextoLibre owner;
	private final String value;
	TextoLibreSaveListener(final TextoLibre outer, final String s) {
		owner = outer;
		value = s;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.showNewOption) {
			owner.encodeXqr(owner.xqrCode, owner.xqrTitle, value, value);
		} else {
			final String code = value+":XQR:"+owner.xqrUrl;
			owner.encodeXqr(owner.xqrCode, owner.xqrTitle, code, value);
		}
	}
}
