/*
 * Menu action that marks the selected row's code as starred in the database and reloads the list.
 */
package app.droid.lib;

import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.storage.XqrDatabase;

class StarToggleListener implements MenuItem.OnMenuItemClickListener
{
	final XqrCodesActivity activity;
	private final ViewHolder2 item;

	StarToggleListener(XqrCodesActivity activity, ViewHolder2 item)
	{
		this.activity = activity;
		this.item = item;
	}

	public boolean onMenuItemClick(MenuItem item)
	{
		CommonUtil.logMessage("XqrCodesActivity", "toggleStar Set");
		XqrDatabase.setStar(activity, this.item.name, true);
		// The reload builds a new adapter from the database, so the row's star icon shows the
		// stored flag.
		activity.startLoad();
		return true;
	}
}
