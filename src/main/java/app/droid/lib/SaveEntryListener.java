/*
 * Menu action that passes the selected row's name, password and Codec-decoded UTF-8 content to the
 * activity's showResultActions; decoding errors are swallowed and the click still counts as
 * handled.
 */
package app.droid.lib;

import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.comun.Codec;

class SaveEntryListener implements MenuItem.OnMenuItemClickListener
{
	final XqrCodesActivity activity;
	private final ViewHolder2 item;

	SaveEntryListener(XqrCodesActivity activity, ViewHolder2 item)
	{
		this.activity = activity;
		this.item = item;
	}

	public boolean onMenuItemClick(MenuItem item)
	{
		try
		{
			activity.showResultActions(this.item.name, this.item.summary,
					new String(Codec.decode(this.item.data), "UTF-8"));
		}
		catch (Exception e)
		{
		}
		return true;
	}
}
