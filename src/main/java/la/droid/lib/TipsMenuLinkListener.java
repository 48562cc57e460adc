package la.droid.lib;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import la.droid.lib.comun.Logger;

/**
 * A menu link of a tip opens the screen (or store page) it names.
 */
class TipsMenuLinkListener implements View.OnClickListener {

	final TipsTricks owner;
	private final Intent intent;

	TipsMenuLinkListener(TipsTricks owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		try {
			owner.startActivity(intent);
		} catch (Exception e) {
			Logger.toast(owner, R.string.msg_intent_failed, Toast.LENGTH_LONG);
		}
	}
}
