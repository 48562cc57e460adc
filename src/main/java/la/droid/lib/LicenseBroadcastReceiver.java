/*
 * Receives a broadcast carrying an encrypted license response, checks it, and records the outcome
 * in the app's preferences file. A valid response stores its time and text; every received
 * broadcast marks the license as checked and updates QrdLib.donator. checkResponseAndTime can also
 * be called with the time of a known request, so a response is tied to that request.
 */
package la.droid.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import la.droid.lib.comun.Crypter;
import la.droid.lib.comun.Logger;
import app.droid.lib.QrdLib;

public class LicenseBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("LicenseBroadcastReceiver", "onReceive");
		// A null intent writes nothing, so the license stays unchecked.
		if (intent == null)
			return;
		String response = intent.getStringExtra("response");
		boolean result = checkResponse(context, response);
		Logger.log("LicenseBroadcastReceiver", "Result: " + result);
		SharedPreferences prefs = context.getSharedPreferences(QrdLib.PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		if (result) {
			edit.putLong(QrdLib.LICENSE_TIME, System.currentTimeMillis()).putString(QrdLib.LICENSE_RESPONSE, response);
		}
		// donator stays true when this response fails but an earlier license is still recognised.
		QrdLib.donator = result || QrdLib.isLicensed(context);
		edit.putBoolean(QrdLib.LICENSE_CHECKED, true).commit();
	}

	private static boolean checkResponse(Context context, String response) {
		return checkResponseAndTime(context, response, 0);
	}
	
	/**
	 * Decrypts the response with a key built from fixed text, a string resource and characters 2
	 * to 8 of the package signature, then splits it on dashes. It is valid only with exactly three
	 * parts, the expected first part, a second part of 1, and a timestamp within 43200000 ms (12
	 * hours) of now; a nonzero requestTime must also match. A timestamp 13 hours old gives false.
	 */
	public static boolean checkResponseAndTime(Context context, String response, float requestTime) {
		boolean valid = false;
		if (response == null || response.trim().length() == 0) {
			Logger.log("LicenseService", "checkReponseAndTime: No Data");
			return valid;
		}
		// Any failure, including decryption or a timestamp that is not a number, ends in the catch
		// and returns false.
		try {
			String realEncryptionKey = "HrixMKwrMpC18T" + context.getString(R.string.emu).replace("+", "-") + "YvD" + Logger.getPackageSignature(context.getPackageManager(), context.getPackageName()).substring(2, 9) + "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjA6TJUeB/3ipN1b+r2v2eaaj0h/eDbzBWslus0cN2JjMkS/Wvml9f/WBeUF41YyPoKHLZUh256jn71Xb53apdtAAYppSl/Q6Ol1p4T//KvHhxVBkbBiFa8pjyWsRxost+peiwzvftsRWLmcq9mt05tdCvA1+kL2DiwaDRZMnX8fGYTDg+AK67movQwG2vkusyhL/ZTdLILfh+Ahxu6vV1ggxXxtxuYAvIqkKjiCxc9oCJu2F34j63IgqAnG5yJ7HUNhqyxodW4qLcYsi3v8u5jYUfwDSzK5RxXkyQ3VgIFyEECz2+uK4MCrnFy6N+izW3B4HAMlkLgH+FAauQZoTeQIDAQAB".substring(12, 25);
			Logger.log("LicenseBroadcastReceiver", "Encrypt");
			Crypter crypter = new Crypter(realEncryptionKey);
			String clearData = crypter.decrypt(response);
			Logger.log("LicenseBroadcastReceiver", "clearData");
			String[] parts = clearData.split("-");
			if (parts.length == 3 && "9bmbmQ2PFkhPFXyLcLKC".equals(parts[0])) {
				Logger.log("LicenseService", "Success decrypting: " + parts[1] + "-" + parts[2]);
				long receivedRequestTime = Long.valueOf(parts[2]);
				if ((0 == requestTime || receivedRequestTime == requestTime) && Math.abs(System.currentTimeMillis() - Long.valueOf(parts[2])) <= 43200000) {
					Logger.log("LicenseService", "Time is OK: " + receivedRequestTime);
					valid = "1".equals(parts[1]);
				} else {
					if (0 != requestTime && receivedRequestTime != requestTime)
						Logger.log("LicenseService", "Received time is wrong!");
					else
						Logger.log("LicenseService", "Time is wrong!");
				}
			} else
				Logger.log("LicenseBroadcastReceiver", "Wrong length");
		} catch (Exception e) {
			Logger.log("LicenseBroadcastReceiver", "checkReponseAndTime", e);
		}
		return valid;
	}
}
