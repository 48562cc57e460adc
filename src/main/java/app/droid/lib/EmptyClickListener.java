/*
 * Click listener whose onClick does nothing; it only holds a Scan2Pay reference.
 */
package app.droid.lib;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final Scan2Pay scan;

	EmptyClickListener(Scan2Pay scn) {
		scan = scn;
	}

	@Override
	public void onClick(View v) {
	}
}
