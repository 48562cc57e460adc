package la.droid.lib;

import java.util.Comparator;

/**
 * Newest message first.
 */
class InboxTimeComparator implements Comparator<InboxMessage2> {

	@Override
	public int compare(InboxMessage2 a, InboxMessage2 b) {
		return b.time < a.time ? -1 : (b.time == a.time ? 0 : 1);
	}
}
