package la.droid.lib;

import android.content.Intent;

import app.droid.lib.QrdLib;

/**
 * Keeps the story board's bullets in step with the page shown, and opens the part of the app a
 * story points to.
 */
class StoryBoardHelper {

	/** One bullet per story, in page order. */
	static final int[] bullets = new int[] { R.id.img_page1, R.id.img_page2, R.id.img_page3,
			R.id.img_page4, R.id.img_page5, R.id.img_page6 };

	final StoryBoard owner;

	StoryBoardHelper(StoryBoard owner) {
		this.owner = owner;
	}

	/**
	 * Marks the page as the current one: its bullet is disabled, every other bullet enabled.
	 */
	void selectPage(int page) {
		owner.currentPage = page;
		for (int i = 0; i < bullets.length; i++) {
			owner.findViewById(bullets[i]).setEnabled(i != page);
		}
	}

	/**
	 * Leaves the story board for the screen the story shows.
	 */
	void openTarget(int page) {
		Intent intent = QrdLib.createIntent(owner, StoryBoard.storyTargets[page]);
		owner.startActivity(intent);
		owner.finish();
	}
}
