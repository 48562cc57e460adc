package la.droid.lib;

import android.content.Context;

/**
 * Sends one stored message to the server, off the screen's thread.
 */
class InboxSendRunnable implements Runnable {

	private final Context context;
	private final InboxMessage2 message;

	InboxSendRunnable(Context context, InboxMessage2 message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		InboxUtil.send(context, message);
	}
}
