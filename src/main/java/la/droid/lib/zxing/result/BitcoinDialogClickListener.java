package la.droid.lib.zxing.result;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Confirm action of the "no Bitcoin app" dialog: looks for a Bitcoin wallet in the app store, or
 * on the store's web site when no store app is there.
 */
class BitcoinDialogClickListener implements DialogInterface.OnClickListener {
	final UriResultActions owner;

	BitcoinDialogClickListener(UriResultActions owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		try {
			owner.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=bitcoin")));
		} catch (Exception e) {
			owner.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=bitcoin&c=apps")));
		}
	}
}
