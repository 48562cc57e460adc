/*
 * Menu handler that opens EstadisticasDetalle for one entry, passing its code, extra and unnamed
 * flag as intent extras.
 */
package app.droid.lib;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

class DetailMenuListener implements MenuItem.OnMenuItemClickListener {

	final EstadisticasShort owner;
	private final EntryHolder entry;

	DetailMenuListener(EstadisticasShort owner, EntryHolder entry) {
		super();
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final Intent intent = QrdLib.createIntent(owner,
				EstadisticasDetalle.class);
		intent.putExtra("la.droid.qr.short.codigo", entry.code);
		intent.putExtra("la.droid.qr.short.clave", entry.extra);
		// The unnamed flag travels as a boolean under the is_qr key.
		intent.putExtra("la.droid.qr.short.is_qr", entry.unnamed);
		owner.startActivity(intent);
		// True consumes the menu click.
		return true;
	}

}
