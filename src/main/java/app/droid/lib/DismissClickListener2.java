/*
 * Closes the delete-confirmation dialog on its negative button and leaves the history untouched.
 */
package app.droid.lib;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {

	final HistorialPagerAdapter adapter;

	DismissClickListener2 (HistorialPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick (DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
