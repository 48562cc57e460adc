/*
 * Opens the owner's save dialog when its view is clicked.
 */
package app.droid.lib;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
	final MostrarQr owner;

	RefreshClickListener2(MostrarQr owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.showSaveDialog();
	}
}
