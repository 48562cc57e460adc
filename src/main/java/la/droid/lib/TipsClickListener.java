package la.droid.lib;

import android.view.View;

/**
 * A tap on a bullet shows its tip.
 */
class TipsClickListener implements View.OnClickListener {

	/** One bullet per tip, in page order. */
	static final int[] bullets = new int[] { R.id.img_page1, R.id.img_page2, R.id.img_page3,
			R.id.img_page4, R.id.img_page5, R.id.img_page6, R.id.img_page7 };

	final TipsTricks owner;

	TipsClickListener(TipsTricks owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < bullets.length; i++) {
			if (bullets[i] == v.getId()) {
				owner.pager.setCurrentItem(i, true);
			}
		}
	}
}
