/*
 * Menu action that opens the MostrarQr screen. It passes a URL built from the selected row's name
 * under EXTRA_CONVERT_CODE and sets EXTRA_FROM_XQR; failures are swallowed and the click still
 * counts as handled.
 */
package app.droid.lib;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

class ShowQrListener implements MenuItem.OnMenuItemClickListener
{
	final XqrCodesActivity activity;
	private final ViewHolder2 item;

	ShowQrListener(XqrCodesActivity activity, ViewHolder2 item)
	{
		this.activity = activity;
		this.item = item;
	}

	public boolean onMenuItemClick(MenuItem item)
	{
		try
		{
			Intent intent = QrdLib.createIntent(activity, MostrarQr.class);
			intent.putExtra(MostrarQr.EXTRA_CONVERT_CODE, "http://" + this.item.name + ".xqrco.de");
			intent.putExtra(DeCamara.EXTRA_FROM_XQR, true);
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
		}
		return true;
	}
}
