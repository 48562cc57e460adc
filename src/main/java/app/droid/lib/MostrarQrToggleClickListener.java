/*
 * Button handler that passes the clicked view, together with the activity, to
 * MostrarQr.callShowShareMenu.
 */
package app.droid.lib;

import android.view.View;

class MostrarQrToggleClickListener implements View.OnClickListener  {

	private final MostrarQr activity;
	MostrarQrToggleClickListener(MostrarQr activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		MostrarQr.callShowShareMenu(activity, view);
	}

}
