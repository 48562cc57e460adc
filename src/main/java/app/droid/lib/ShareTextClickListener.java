/*
 * Closes the menu and offers the owner's resultText through the system share chooser as plain
 * text, with the app name as the subject.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;

import la.droid.lib.view.ActionMenu;

class ShareTextClickListener implements View.OnClickListener {
	final MostrarQr owner;
	private final ActionMenu dialog;

	ShareTextClickListener(MostrarQr owner, ActionMenu dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		final Intent intent = new Intent("android.intent.action.SEND");
		intent.putExtra("android.intent.extra.EMAIL", new String[0]);
		intent.putExtra("android.intent.extra.TEXT", this.owner.resultText);
		intent.putExtra("android.intent.extra.SUBJECT", this.owner.getString(StringRes.appName) + " @ExampleScanner");
		intent.setType("text/plain");
		// Any exception from starting the chooser is swallowed, so a failed share shows nothing.
		try {
			this.owner.startActivity(Intent.createChooser(intent, this.owner.getString(StringRes.defaultTitle)));
		} catch (Exception ignore) { }
	}
}
