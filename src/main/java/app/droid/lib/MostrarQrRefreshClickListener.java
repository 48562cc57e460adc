/*
 * Button handler that opens MostrarQr's caption dialog on every click.
 */
package app.droid.lib;

import android.view.View;

class MostrarQrRefreshClickListener implements View.OnClickListener {

	private final MostrarQr activity;
	MostrarQrRefreshClickListener(MostrarQr activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showCaptionDialog();
	}

}
