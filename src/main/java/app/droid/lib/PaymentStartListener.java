/*
 * On refresh, asks Scan2Pay to pay or submit by calling payOrSubmit(true).
 */
package app.droid.lib;

import la.droid.lib.zapper.callbacks.RefreshCallback;

class PaymentStartListener implements RefreshCallback {
	final Scan2Pay scan;

	PaymentStartListener(Scan2Pay scn) {
		scan = scn;
	}

	@Override
	public void onRefresh() {
		scan.payOrSubmit(true);
	}
}
