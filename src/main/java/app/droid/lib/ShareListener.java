/*
 * Menu action that sends the selected row's decoded content as plain text through a system
 * chooser, with a subject string and an empty recipient list.
 */
package app.droid.lib;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

class ShareListener implements MenuItem.OnMenuItemClickListener
{
	final XqrCodesActivity activity;
	private final ViewHolder2 item;

	ShareListener(XqrCodesActivity activity, ViewHolder2 item)
	{
		this.activity = activity;
		this.item = item;
	}

	public boolean onMenuItemClick(MenuItem item)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[0]);
			intent.putExtra(Intent.EXTRA_TEXT, this.activity.decodeContent(this.item.data));
			intent.putExtra(Intent.EXTRA_SUBJECT,
					this.activity.getString(StringRes.share_subject));
			intent.setType("text/plain");
			this.activity.startActivity(Intent.createChooser(intent,
					this.activity.getString(StringRes.share_with)));
		}
		catch (Exception e)
		{
		}
		// Errors while decoding or starting the chooser are swallowed; true is returned either
		// way.
		return true;
	}
}
