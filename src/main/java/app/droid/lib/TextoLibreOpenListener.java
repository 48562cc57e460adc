/*
 * Dialog button handler that sends its stored value to the owner's generate as both content and
 * original input, with false as the flag.
 */
package app.droid.lib;

import android.content.DialogInterface;

class TextoLibreOpenListener implements DialogInterface.OnClickListener {
	final TextoLibre owner;
	private final String value;
	TextoLibreOpenListener(final TextoLibre outer, final String s) {
		owner = outer;
		value = s;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.generate(value, false, value);
	}
}
