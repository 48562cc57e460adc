/*
 * Recomputes Scan2Pay totals from the trimmed amount field text, and skips the update when the
 * amount field does not exist.
 */
package app.droid.lib;

class InputApplyRunnable implements Runnable {
	final Scan2Pay scan;

	InputApplyRunnable(Scan2Pay scn) {
		scan = scn;
	}

	@Override
	public void run() {
		if (scan.inputPanel.amountEdit != null) {
			scan.updateTotals(scan.inputPanel.amountEdit.getText().toString().trim());
		}
	}
}
