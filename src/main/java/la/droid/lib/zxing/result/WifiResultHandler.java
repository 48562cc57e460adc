package la.droid.lib.zxing.result;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import app.droid.lib.Drawables;
import app.droid.lib.Icons;
import app.droid.lib.Strings;
import la.droid.lib.comun.CommonUtil;

/**
 * Wi-Fi network handler. Its one button adds the network to the device and connects to it.
 */
public final class WifiResultHandler extends ResultActionHandler {

	public WifiResultHandler(Context context, ParsedResult result) {
		super(context, result);
	}

	@Override
	public int getButtonCount() {
		return 1;
	}

	@Override
	public int getButtonTextId(int i) {
		if (i != 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return Strings.button_wifi;
	}

	@Override
	public int getButtonIconId(int i) {
		if (i != 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return Drawables.ic_wifi;
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		if (i == 0) {
			WifiParsedResult result = (WifiParsedResult) getParsedResult();
			WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Turning Wi-Fi on and adding the network take a while, so they run off the UI thread.
			CommonUtil.executeAsyncTask(new WifiConnectTask(manager, result), new Void[0]);
		}
		return true;
	}

	@Override
	public CharSequence getDisplayText() {
		WifiParsedResult result = (WifiParsedResult) getParsedResult();
		StringBuilder sb = new StringBuilder(50);
		ParsedResult.maybeAppend(result.getSsid(), sb);
		ParsedResult.maybeAppend(result.getNetworkEncryption(), sb);
		ParsedResult.maybeAppend(result.getPassword(), sb);
		return sb.toString();
	}

	@Override
	public int getTitleId() {
		return Strings.title_wifi;
	}

	@Override
	public int getIconId() {
		return Icons.ic_wifi;
	}
}
