/*
 * Click handler that opens TextoLibre through QrdLib.createIntent and then finishes the owner, so
 * the new screen replaces it.
 */
package app.droid.lib;

import android.view.View;

class XqrBackToTextListener implements View.OnClickListener {
	final XqrCodesActivity owner;
	XqrBackToTextListener(final XqrCodesActivity outer) {
		owner = outer;
	}
	@Override
	public void onClick(View v) {
		owner.startActivity(QrdLib.createIntent(owner, TextoLibre.class));
		owner.finish();
	}
}
