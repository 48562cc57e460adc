/*
 * When the dialog is cancelled, this dismisses it and finishes the owning PaymentInfo activity.
 */
package app.droid.lib;

import android.content.DialogInterface;

class PaymentInfoCancelClick implements DialogInterface.OnCancelListener {
	final PaymentInfo owner;

	PaymentInfoCancelClick(PaymentInfo i){ owner = i; }




	@Override
	public void onCancel(final DialogInterface p1) {
		p1.dismiss();
		owner.finish();
	}
}
