/*
 * Copies a fixed text to the system clipboard when a dialog button is pressed, shows a short
 * confirmation toast and then closes the dialog.
 */
package app.droid.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class ClipboardCopyListener implements DialogInterface.OnClickListener {

	private final String text;
	private final Context context;

	ClipboardCopyListener (Context context, String text) {
		this.context = context;
		this.text = text;
	}

	public void onClick (DialogInterface dialog, int which) {
		// Failures while copying or showing the toast are swallowed, so the dialog still closes.
		try {
			ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setText(text);
			CommonUtil.showToastResource(context, StringIds2.copied, Toast.LENGTH_SHORT);
		} catch (Exception e) {}
		// Cancelling rather than dismissing also fires the dialog's cancel listener, if one is
		// set.
		dialog.cancel();
	}

}
