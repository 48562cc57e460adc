/*
 * Click handler on the About screen that opens InfoHelp with the help text in an intent extra.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;

import la.droid.lib.comun.CommonUtil;

class HelpClickListener implements View.OnClickListener {

	final About owner;

	HelpClickListener(About owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = QrdLib.createIntent(this.owner, InfoHelp.class);
		// Starts from the bundled help string; CommonUtil's terms text replaces it only when both
		// that object and its text are non-null.
		String helpText = owner.getString(StringIds.defaultHelp);
		if ((CommonUtil.termsConditions != null)
				&& (CommonUtil.termsConditions.getText() != null))
			helpText = CommonUtil.termsConditions.getText();
		intent.putExtra(InfoHelp.HELP_EXTRA_KEY, helpText);
		this.owner.startActivity(intent);
	}

}
