package la.droid.lib;

import android.view.View;

import app.droid.lib.QrdLib;

/**
 * The link under the tips opens the story board.
 */
class TipsLinkListener implements View.OnClickListener {

	final TipsTricks owner;

	TipsLinkListener(TipsTricks owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(QrdLib.createIntent(owner, StoryBoard.class));
	}
}
