/*
 * Menu action that opens the LeerQr screen for the selected row. It passes the row's data decoded
 * by Codec and read as UTF-8, a URL built from the row name, the QR_CODE format and the row's
 * displayed date text.
 */
package app.droid.lib;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.BarcodeFormat;

import la.droid.lib.comun.Codec;

class ReadQrListener implements MenuItem.OnMenuItemClickListener
{
	final XqrCodesActivity activity;
	private final ViewHolder2 item;

	ReadQrListener(XqrCodesActivity activity, ViewHolder2 item)
	{
		this.activity = activity;
		this.item = item;
	}

	public boolean onMenuItemClick(MenuItem itemMenu)
	{
		try
		{
			Intent intent = QrdLib.createIntent(activity, LeerQr.class);
			String data = new String(Codec.decode(this.item.data), "UTF-8");
			intent.putExtra(LeerQr.DATA_READ_KEY, data);
			intent.putExtra(LeerQr.XQR_URL_KEY, "http://" + this.item.name
					+ ".xqrco.de");
			intent.putExtra(LeerQr.CODE_TYPE_KEY, BarcodeFormat.QR_CODE);
			intent.putExtra(LeerQr.DATE_KEY, this.item.date.getText()
					.toString());
			intent.putExtra(LeerQr.HIGHLIGHT_TAB_KEY, -2);
			intent.putExtra(LeerQr.NO_HISTORY_KEY, true);
			intent.putExtra(DeCamara.EXTRA_FROM_XQR, true);
			activity.startActivity(intent);
			// Passing 0 and 0 turns off the activity transition animation.
			activity.overridePendingTransition(0, 0);
		}
		catch (Exception arge)
		{
		}
		// Any failure, such as a decoding error, is swallowed and the click still counts as
		// handled.
		return true;
	}
}
