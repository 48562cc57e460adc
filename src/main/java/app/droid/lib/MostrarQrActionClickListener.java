/*
 * Click handler for a MostrarQr action whose result depends on the activity's mode. In contact
 * mode it reopens DeContacto in own-profile edit mode with the QR text. In complex-edit mode it
 * reopens the text as a scanned result through Historial, and otherwise the activity finishes.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;

class MostrarQrActionClickListener implements View.OnClickListener {

	private final MostrarQr activity;
	MostrarQrActionClickListener(MostrarQr activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
        if (activity.isContact) {
            Intent intent = QrdLib.createIntent(activity,
					DeContacto.class);
            intent.putExtra(DeContacto.resultExtra, activity.qrText);
            intent.putExtra(DeContacto.ownProfileModeExtra, true);
            // The intent that started MostrarQr must carry extras in contact mode. Bundle.getInt
            // returns 0 when the key is absent.
            intent.putExtra(DeContacto.ownProfileNumberExtra,
            		(int) (activity.getIntent().getExtras()
							.getInt(DeContacto.ownProfileNumberExtra)));
            intent.putExtra(DeContacto.ownProfileEditExtra, true);
            // CLEAR_TOP returns to an existing DeContacto in the task and closes the activities
            // above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if (activity.isComplexEdit) {
        		Historial.openScannedResult(activity, activity.qrText);
        } else
            activity.finish();
	}

}
