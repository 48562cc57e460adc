/*
 * Menu handler that opens EstadisticasDetalle for the selected entry, passing its name, its
 * summary and a true flag as three string-keyed extras. It returns true to mark the click as
 * handled.
 */
package app.droid.lib;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

class XqrStatsMenuListener implements MenuItem.OnMenuItemClickListener {
	final XqrCodesActivity owner;
	private final ViewHolder2 entry;
	XqrStatsMenuListener(final XqrCodesActivity outer, final ViewHolder2 e) {
		owner = outer;
		entry = e;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent = QrdLib.createIntent(owner, EstadisticasDetalle.class); 
		intent.putExtra("la.droid.qr.short.codigo", entry.name);
		intent.putExtra("la.droid.qr.short.clave", entry.summary);
		intent.putExtra("la.droid.qr.short.is_xqr", true);
		owner.startActivity(intent);
		return true;
	}
}
