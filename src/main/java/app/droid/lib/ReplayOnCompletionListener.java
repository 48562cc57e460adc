/*
 * When playback ends, moves the player back to the start without starting it again.
 */
package app.droid.lib;

import android.media.MediaPlayer;

class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}

}
