/*
 * Click handler that opens the Favoritos screen and finishes the current one, so back does not
 * return here.
 */
package app.droid.lib;

import android.view.View;

class FavoritesClickListener implements View.OnClickListener {

	final EstadisticasShort owner;

	FavoritesClickListener(EstadisticasShort owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(QrdLib.createIntent(owner, Favoritos.class));
		owner.finish();
	}

}
