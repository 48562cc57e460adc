/*
 * Forwards each tap to the activity's showConfirmDialog and does nothing else.
 */
package app.droid.lib;

import android.view.View;

// Manejar el evento de eliminar
class EditClickListener implements View.OnClickListener {
	final ShowQrBizCard activity;

	EditClickListener(ShowQrBizCard activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.showConfirmDialog();
	}
}
