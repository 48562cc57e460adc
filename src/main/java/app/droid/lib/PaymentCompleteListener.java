/*
 * On refresh, sends the failed payment, shows the failure notification, marks the network error as
 * handled, then closes Scan2Pay and opens the main screen.
 */
package app.droid.lib;

import la.droid.lib.zapper.callbacks.RefreshCallback;

class PaymentCompleteListener implements RefreshCallback {
	final Scan2Pay scan;

	PaymentCompleteListener(Scan2Pay scn) {
		scan = scn;
	}

	@Override
	public void onRefresh() {
		scan.sendFailedPayment();
		scan.showFailureNotification();
		scan.netErrorHandled = true;
		scan.finish();
		scan.goToMainScreen();
	}
}
