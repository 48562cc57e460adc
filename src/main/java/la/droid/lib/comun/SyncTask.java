package la.droid.lib.comun;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a list of codes to the watch: each code's text to show and the data its image encodes.
 * The watch connection opens asynchronously, so the task waits for it (up to ten seconds) before
 * posting.
 */
public class SyncTask extends AsyncTask<Void, Void, Void> {

	private final WearHelper wearHelper;
	private final ArrayList<String> visible;
	private final ArrayList<String> full;

	public SyncTask(WearHelper wearHelper, List<String> visible, List<String> full) {
		this.wearHelper = wearHelper;
		this.visible = new ArrayList<String>(visible);
		this.full = new ArrayList<String>(full);
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (wearHelper == null || !wearHelper.enabled) {
			return null;
		}
		for (int i = 0; i < 100 && !wearHelper.connected; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return null;
			}
		}
		wearHelper.postQrList(visible, full);
		return null;
	}
}
