package la.droid.qr.priva;

import com.melrerel.Configuration;
import com.melrerel.Melrerel;

import app.droid.lib.QrdLib;
import app.droid.lib.QrdLibApplication;

/**
 * The application of this app package: it makes la.droid.qr.priva the base package of the
 * library's component names, then starts the Facebook client and the inbox SDK.
 */
public class QrDroidApplication extends QrdLibApplication {

	/** The inbox server's base URL, ending in a slash. */
	public static final String INBOX_SERVER_PROPERTY = "melrerel.server";
	/** The app's keys at the inbox server. */
	public static final String INBOX_SDK_KEY_PROPERTY = "melrerel.sdk_key";
	public static final String INBOX_SECRET_KEY_PROPERTY = "melrerel.secret_key";

	static {
		// Set when the class loads, before onCreate: the names built from the base package in
		// static fields (QrdLib.prefsName, the providers' AUTHORITY, ...) read it once.
		QrdLibApplication.setPackageName("la.droid.qr.priva");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initFacebook(QrdLib.getFacebookAppId());

		// The inbox SDK talks to its server from Setup on, so it starts only once a server is set.
		String server = System.getProperty(INBOX_SERVER_PROPERTY);
		if (server != null) {
			Configuration.SetServerUrl(server);
			String sdkKey = System.getProperty(INBOX_SDK_KEY_PROPERTY);
			if (sdkKey != null) {
				Configuration.SetAppSDKKey(sdkKey);
			}
			String secretKey = System.getProperty(INBOX_SECRET_KEY_PROPERTY);
			if (secretKey != null) {
				Configuration.SetAppSecretKey(secretKey);
			}
			// Registers the device in the background; Options shows the inbox once it is ready.
			Melrerel.Setup(this, new Configuration() { });
		}
	}
}
