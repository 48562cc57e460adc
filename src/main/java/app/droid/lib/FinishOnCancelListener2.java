/*
 * Finishes the given activity when its dialog is cancelled, so backing out of the dialog also
 * leaves the screen.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnCancelListener2 implements DialogInterface.OnCancelListener {
	private final Activity activity;
	FinishOnCancelListener2(Activity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
