/*
 * Dialog button listener that opens the stored URL through its owning handler when the button is
 * pressed.
 */
package la.droid.lib.zxing.result;

import android.content.DialogInterface;

class OpenUrlClickListener implements DialogInterface.OnClickListener {

	final UriActionHandler owner;

	private final String url;

	OpenUrlClickListener(final UriActionHandler owner, final String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		owner.openUrl(url);
	}
}
