/*
 * Receives the GPS service's location broadcast, decrypts the coordinates in two cipher stages,
 * and passes them to BigDataSend.sendQueue with the listed request ids and the final-fix flag.
 */
package la.droid.lib.bigdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.droid.lib.Geo;
import app.droid.lib.QrdLibApplication;
import la.droid.lib.comun.Cipher;
import com.zenlaro.bigdata.log.Logger;

public class GpsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("GpsReceiver", "onReceive");
		ArrayList<Integer> idList = intent.getExtras().getIntegerArrayList(
				"la.droid.qr.gps.ID");
		String geo = null;
		boolean end = false;
		try {
			end = intent.getExtras().getBoolean("la.droid.qr.gps.FINAL");
			Cipher k = new Cipher(QrdLibApplication.getBasePackage().substring(
					0, 10), context);
			String key = k.decrypt(Geo
					.decodeKey("MfH2cu@FB4su@uJK4bt@BtOPd6@l@kYJomq1Z1g0itE"));
			Cipher crypt = new Cipher(key.substring(1), context);
			geo = crypt.decrypt(intent.getExtras().getString("GPS"));
		} catch (Exception e) {
			Logger.log("GpsReceiver", "", e);
		}
		// Any exception above leaves geo null, for example a base package shorter than ten
		// characters. A decrypted "12.5|40.1" is forwarded with its parts swapped as "40.1,12.5".
		if (idList != null && geo != null && geo.contains("|")) {
			String[] split = geo.split("\\|");
			BigDataSend.sendQueue(context, split[1] + "," + split[0], idList,
					end);
			Logger.log("GpsReceiver", "OK");
		} else {
			Logger.log("GpsReceiver", "Exit");
		}
	}

}
