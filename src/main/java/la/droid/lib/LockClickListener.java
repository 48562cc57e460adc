package la.droid.lib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Blocks or unblocks the user whose messages are shown: a blocked user's messages are no longer
 * fetched. The lock shows the blocked image while blocked.
 */
class LockClickListener implements View.OnClickListener {

	final Inbox owner;
	private final ImageView lock;
	private final Drawable unlockedImage;

	LockClickListener(Inbox owner, ImageView lock) {
		this.owner = owner;
		this.lock = lock;
		// A user blocked already shows the blocked image: the unblocked one is the layout's lock.
		this.unlockedImage = owner.gcmUtil.isUserLocked(owner.author)
				? owner.getResources().getDrawable(android.R.drawable.ic_lock_lock) : lock.getDrawable();
	}

	@Override
	public void onClick(View v) {
		boolean locked = !owner.gcmUtil.isUserLocked(owner.author);
		owner.gcmUtil.setUserLock(owner.author, locked);
		if (locked || unlockedImage == null) {
			lock.setImageResource(R.drawable.ic_opc_qr_crypt_no);
		} else {
			lock.setImageDrawable(unlockedImage);
		}
	}
}
