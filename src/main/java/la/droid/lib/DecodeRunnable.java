package la.droid.lib;

import android.content.Context;
import android.os.Vibrator;

import com.google.zxing.BarcodeFormat;

import java.io.UnsupportedEncodingException;

/**
 * A code was read: with the beep and vibration chosen, it goes to the result screen (or to the
 * app that asked for the scan).
 */
class DecodeRunnable implements Runnable {

	final Inigma owner;
	private final byte[] data;
	private final int type;

	DecodeRunnable(Inigma owner, byte[] data, int type) {
		this.owner = owner;
		this.data = data;
		this.type = type;
	}

	@Override
	public void run() {
		String text;
		try {
			text = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			text = new String(data);
		}
		if (owner.vibrateOnScan) {
			((Vibrator) owner.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
		}
		if (owner.beepOnScan) {
			android.media.MediaPlayer player = ZXingScan.createBeepPlayer(owner, owner.prefs);
			if (player != null) {
				player.start();
			}
		}
		BarcodeFormat format = owner.formatFromCode(type);
		if (owner.scanSource == null || owner.scanSource == ZXingScan.Source.NONE) {
			owner.handleDecode(text, format);
		} else {
			owner.processResult(text, format);
		}
	}
}
