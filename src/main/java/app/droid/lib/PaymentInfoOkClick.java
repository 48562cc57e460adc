/*
 * On any dialog button press, this dismisses the dialog and finishes the owning PaymentInfo
 * activity.
 */
package app.droid.lib;

import android.content.DialogInterface;

class PaymentInfoOkClick implements DialogInterface.OnClickListener {
	final PaymentInfo owner;

	PaymentInfoOkClick(PaymentInfo i){ owner = i; }




	@Override
	public void onClick(final DialogInterface p1, final int p2) {
		p1.dismiss();
		owner.finish();
	}
}
