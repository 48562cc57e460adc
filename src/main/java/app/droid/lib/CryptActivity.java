/*
 * Runs without a layout, as a request/response step. It reads the action and extras from the
 * Intent, then encrypts or decrypts the code with the password. It reports through setResult and
 * finishes. Every path, including bad input, ends in finishWithResult, so the caller always gets a
 * reply.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.QrEncoder;

public class CryptActivity extends QrdLib {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		processIntent();
	}

	private void processIntent() {
		if (getIntent() == null || getIntent().getExtras() == null) {
			// A missing Intent or missing extras still gets a reply, sent as a cancelled encrypt
			// result.
			finishWithResult(null, true);
			CommonUtil.logMessage("CryptActivity", "Required Intent not received");
			return;
		}
		Bundle extras = getIntent().getExtras();
		String action = getIntent().getAction();

		boolean encrypt = true;
		// Only these two actions are accepted; any other action is cancelled and ends the
		// activity.
		if ("la.droid.qr.encrypt".equals(action)) {
			encrypt = true;
		}else if ("la.droid.qr.decrypt".equals(action)) {
			encrypt = false;
		}else {
			CommonUtil.logMessage("CryptActivity", "Unrecognized action");
			finishWithResult(null, true);
			return;
		}
		String pass = extras.getString("la.droid.qr.password");
		String code = extras.getString("la.droid.qr.code");
		String hint = extras.getString("la.droid.qr.hint");
		if (pass == null || code == null) {
			CommonUtil.logMessage("CryptActivity", "Password or Code not available");
			finishWithResult(null, encrypt);
			return;
		}

		String result = encrypt ? encrypt(code, pass, hint) : decrypt(code, pass);
		finishWithResult(result, encrypt);
	}

	private String encrypt(String code, String pass, String hint) {
		String result = null;
		// The output is "ENC;", then an optional escaped hint followed by ':', then the
		// ciphertext. For hint tip the output is "ENC;tip:" + cipher. The plaintext gets a leading
		// ';' that decrypt checks for.
		String prefix = "ENC;";
		if (hint != null && hint.length()>0) {
			prefix += QrEncoder.escape(hint) + ":";
		}
		try {
			Cipher cipher = new Cipher(pass, this);
			StringBuilder sb = new StringBuilder(300);
			sb.append(";").append(code);
			String cryptData = cipher.encrypt( sb.toString(), null);
			result = prefix + cryptData;
		} catch (Exception e) {
			CommonUtil.logError("CryptActivity", "encrypt", e);
		}
		return result;
	}

	private String decrypt(String code, String pass) {
		String result = null;
		// Keeps only the text after the last ':' and then after the last ';', so "ENC;tip:XYZ" and
		// "ENC;XYZ" both reduce to "XYZ".
		if (code.contains(":")) {
			int offset = code.lastIndexOf(":");
			code = code.substring(offset + 1);
		}
		if (code.contains(";")) {
			int offset = code.lastIndexOf(";");
			code = code.substring(offset + 1);
		}
		try {
			Cipher cipher = new Cipher(pass, this);
			result = cipher.decrypt( code);
		} catch (Exception e) {
			CommonUtil.logError("CryptActivity", "decrypt", e);
		}
		// Only a result starting with the ';' marker written by encrypt counts. The marker is
		// stripped; anything else, or a failed decrypt, gives null.
		if (result != null && result.startsWith(";")) {
			return result.substring(1);
		}
		return null;
	}

	private void finishWithResult(String result, boolean encrypt) {
        String strAction = encrypt ? "la.droid.qr.encrypt" : "la.droid.qr.decrypt";
		Intent data = new Intent(strAction);
		data.putExtra("la.droid.qr.result", result);
        // RESULT_OK only when a result exists; the reply carries the encrypt or decrypt action, so
        // the caller can tell which operation answered.
        setResult(result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		finish();
	}

}
