package la.droid.lib.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a read, so the camera does not run on.
 */
public class InactivityTimer {

	private static final long DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		this.finisher = new FinishRunnable(activity);
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finisher);
	}

	private static class FinishRunnable implements Runnable {

		private final Activity activity;

		FinishRunnable(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.finish();
		}
	}
}
