/*
 * Sends question answers for Zapper registration in the background, dropping requests built too
 * soon after the previous one; service errors are ignored and nothing is reported back.
 */
package la.droid.qr.priva.zapper.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.QuestionAnswer;

public class RegisterUserDetails extends AsyncTask<Void, Integer, Void> {

	private Context context = null;
	private List<QuestionAnswer> list = null;
	
	private static long lastCall = 0;
	
	public RegisterUserDetails(Context context, List<QuestionAnswer> list) {
		// Ignore calls made within 5 seconds of the previous one
		long now = System.currentTimeMillis();
		if ((now - lastCall) > (5 * 1000)) {
			this.context  = context;
			this.list = list;
		}
		// lastCall is static and updated even for dropped calls, so constructions 3 s and then 7 s
		// after a sent one are both dropped; a gap of exactly 5000 ms is also dropped.
		lastCall = now;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		if (this.context != null) {
			try {
				ZoomLoginService service = new ZoomLoginService(this.context);
				service.registerUserOnZapper(this.list);
			} catch (Exception e) {
			}
		}
		return null;
	}

}
