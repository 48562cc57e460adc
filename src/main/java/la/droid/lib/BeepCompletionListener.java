package la.droid.lib;

import android.media.MediaPlayer;

/**
 * Frees a beep's player once the beep has played (and the screen's reference to it).
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

	final SelectBeep owner;

	BeepCompletionListener() {
		this(null);
	}

	BeepCompletionListener(SelectBeep owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
		if (owner != null && owner.player == player) {
			owner.player = null;
		}
	}
}
