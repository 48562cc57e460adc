package app.droid.lib;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class PasteClickListener implements View.OnClickListener {
	final TextoLibre owner;
	PasteClickListener(final TextoLibre outer) {
		owner = outer;
	}
	@Override
	public void onClick(View v) {
		// Puts the clipboard text in place of the selection, or at the cursor; an empty clipboard
		// changes nothing.
		ClipboardManager clipboard = (ClipboardManager)owner.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence paste = clipboard == null ? null : clipboard.getText();
		if (paste == null || paste.length() == 0) {
			return;
		}
		int start = Math.max(0, Math.min(owner.textField.getSelectionStart(), owner.textField.getSelectionEnd()));
		int end = Math.max(0, Math.max(owner.textField.getSelectionStart(), owner.textField.getSelectionEnd()));
		owner.textField.getText().replace(start, end, paste);
	}
}
