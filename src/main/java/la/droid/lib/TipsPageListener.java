package la.droid.lib;

import android.support.v4.view.ViewPager;

/**
 * Moves the current-tip bullet as the tips are swiped.
 */
class TipsPageListener extends ViewPager.SimpleOnPageChangeListener {

	final TipsTricks owner;

	TipsPageListener(TipsTricks owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.currentPage = position;
		for (int i = 0; i < TipsClickListener.bullets.length; i++) {
			owner.findViewById(TipsClickListener.bullets[i]).setEnabled(i != position);
		}
	}
}
