/*
 * Copies the owner's resultText to the clipboard, then shows a dialog echoing what was copied,
 * with a close button handled by CloseDialogListener.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.text.ClipboardManager;
import android.view.View;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.ActionMenu;

class CopyTextClickListener implements View.OnClickListener {
	final MostrarQr owner;
	private final ActionMenu dialog;

	CopyTextClickListener(MostrarQr owner, ActionMenu dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		final ClipboardManager clipboard = (ClipboardManager)this.owner.getSystemService("clipboard");
		clipboard.setText(this.owner.resultText);
		// The preview is capped at 100 characters. A 150-character text shows its first 97
		// characters followed by "...", while texts of 100 or fewer characters show in full.
		final String preview = this.owner.resultText.length() <= 100 ? this.owner.resultText.toString() : this.owner.resultText.subSequence(0, 97) + "...";
		final AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this.owner);
		builder.setMessage(this.owner.getString(StringRes.contentLabel) + ":\n\n" + preview).setCancelable(true).setNegativeButton(this.owner.getString(StringRes.close), new CloseDialogListener(this));
		builder.create().show();
	}
}
