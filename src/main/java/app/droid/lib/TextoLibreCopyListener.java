/*
 * Copies the owner's trimmed text to the clipboard and confirms with a short toast.
 */
package app.droid.lib;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class TextoLibreCopyListener implements View.OnClickListener {
	final TextoLibre owner;
	TextoLibreCopyListener(final TextoLibre outer) {
		owner = outer;
	}
	@Override
	public void onClick(View v) {
		String value = owner.textField.getText().toString().trim();
		if (owner.schemePrefix.contains("://") && !value.contains("://")) 
			value = owner.schemePrefix + value;
		ClipboardManager clipboard = (ClipboardManager)owner.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(value);
		CommonUtil.showToastWithDuration(owner.getApplicationContext(), owner.getString(StringRes.copiedToClipboard), Toast.LENGTH_SHORT);
	}
}
