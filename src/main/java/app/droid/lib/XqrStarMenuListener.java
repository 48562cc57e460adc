/*
 * Menu handler that logs the action, unsets the star on the entry's name in XqrDatabase and
 * reloads the owner through startLoad so the change shows. It returns true to mark the click as
 * handled.
 */
package app.droid.lib;

import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.storage.XqrDatabase;

class XqrStarMenuListener implements MenuItem.OnMenuItemClickListener {
	final XqrCodesActivity owner;
	private final ViewHolder2 entry;
	XqrStarMenuListener(final XqrCodesActivity outer, final ViewHolder2 e) {
		owner = outer;
		entry = e;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		CommonUtil.logMessage("XqrCodesActivity", "toggleStar Unset");
		XqrDatabase.setStar(owner, entry.name, false);
		owner.startLoad();
		return true;
	}
}
