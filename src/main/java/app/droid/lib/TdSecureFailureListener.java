/*
 * On a dialog click, cancels notification 10668, marks the owner's parsed payment as FAILED and
 * rewrites its history entry. The code is read before and after setStatus, so updateHistoryContent
 * can find the old entry and store the new one. Historial is then refreshed and the owner
 * finished.
 */
package app.droid.lib;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import la.droid.lib.zapper.constant.PaymentStatusEnum;

class TdSecureFailureListener implements DialogInterface.OnClickListener {
	final TDSecure owner;
	TdSecureFailureListener(final TDSecure outer) {
		owner = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		NotificationManager notificationManager = (NotificationManager) owner.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(10668);
		// set payment as failed
		String paymentCode = owner.parsedResult.getCode(); 
		owner.parsedResult.setStatus(PaymentStatusEnum.FAILED);
		String newCode = owner.parsedResult.getCode();
		QrdLib.updateHistoryContent(owner, paymentCode, newCode); 
		Historial.refresh();
		owner.finish();
	}
}
