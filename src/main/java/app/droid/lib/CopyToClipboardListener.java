/*
 * Menu action that decodes the selected row's stored data through the activity, puts the text on
 * the clipboard, and then shows a short confirmation toast.
 */
package app.droid.lib;

import android.text.ClipboardManager;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.comun.CommonUtil;

class CopyToClipboardListener implements MenuItem.OnMenuItemClickListener
{
	final XqrCodesActivity activity;
	private final ViewHolder2 item;

	CopyToClipboardListener(XqrCodesActivity activity, ViewHolder2 item)
	{
		this.activity = activity;
		this.item = item;
	}

	public boolean onMenuItemClick(MenuItem item)
	{
		try
		{
			String decoded = activity.decodeContent(this.item.data);
			ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
			clipboard.setText(decoded);
			CommonUtil.showToastResource(activity, StringRes.copied_to_clipboard, Toast.LENGTH_SHORT);
		}
		catch (Exception e)
		{
		}
		// Returns true whether or not the copy worked; any decoding or clipboard exception is
		// swallowed, so no toast appears on failure.
		return true;
	}
}
