package la.droid.lib;

import android.media.MediaPlayer;

/**
 * Plays the chosen scan beep.
 */
class BeepThread extends Thread {

	final ZXingScan owner;

	BeepThread(ZXingScan owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MediaPlayer player = ZXingScan.createBeepPlayer(owner, owner.appPrefs);
		if (player != null) {
			player.start();
		}
	}
}
