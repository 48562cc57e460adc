package la.droid.lib.bigdata;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the GPS app (la.droid.gps) from the install dialog: the market: scheme
 * first, then the web store URL.
 */
class GpsInstallListener implements DialogInterface.OnClickListener {

	final Context context;

	GpsInstallListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "la.droid.gps")));
		} catch (Exception e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + "la.droid.gps")));
		}
	}

}
