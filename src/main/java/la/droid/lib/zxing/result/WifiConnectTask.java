package la.droid.lib.zxing.result;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.google.zxing.client.result.WifiParsedResult;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.wifi.connect.NetworkType;

/**
 * Switches Wi-Fi on when it is off, adds the scanned network and connects to it. The network type
 * follows the code's encryption field: WEP, WPA (also WPA2) or none.
 */
class WifiConnectTask extends AsyncTask<Void, Void, Boolean> {

	private final WifiManager manager;
	private final WifiParsedResult result;

	WifiConnectTask(WifiManager manager, WifiParsedResult result) {
		this.manager = manager;
		this.result = result;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			if (!manager.isWifiEnabled()) {
				manager.setWifiEnabled(true);
				// Waits up to ten seconds for the radio to come on.
				for (int i = 0; i < 10 && !manager.isWifiEnabled(); i++) {
					Thread.sleep(1000L);
				}
			}
			int networkId = manager.addNetwork(buildConfiguration());
			if (networkId < 0) {
				return false;
			}
			boolean connected = manager.enableNetwork(networkId, true);
			manager.saveConfiguration();
			return connected;
		} catch (Exception e) {
			CommonUtil.logError("WifiConnectTask", "connect", e);
			return false;
		}
	}

	static NetworkType getNetworkType(String encryption) {
		if (encryption == null) {
			return NetworkType.NO_PASSWORD;
		}
		String value = encryption.toUpperCase();
		if (value.startsWith("WEP")) {
			return NetworkType.WEP;
		} else if (value.startsWith("WPA")) {
			return NetworkType.WPA;
		}
		return NetworkType.NO_PASSWORD;
	}

	private WifiConfiguration buildConfiguration() {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = quote(result.getSsid());
		String password = result.getPassword();
		NetworkType type = getNetworkType(result.getNetworkEncryption());
		if (password == null || password.length() == 0) {
			type = NetworkType.NO_PASSWORD;
		}
		switch (type) {
		case WEP:
			// WEP keys of 10, 26 or 58 hex digits are given bare; any other key is a passphrase.
			config.wepKeys[0] = isHex(password, 10, 26, 58) ? password : quote(password);
			config.wepTxKeyIndex = 0;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		case WPA:
			// A 64 hex digit key is the raw PSK; anything else is a passphrase.
			config.preSharedKey = isHex(password, 64) ? password : quote(password);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			break;
		default:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		}
		return config;
	}

	private static String quote(String value) {
		return value == null ? null : '"' + value + '"';
	}

	private static boolean isHex(String value, int... lengths) {
		boolean lengthOk = false;
		for (int length : lengths) {
			lengthOk |= value.length() == length;
		}
		return lengthOk && value.matches("[0-9A-Fa-f]+");
	}
}
