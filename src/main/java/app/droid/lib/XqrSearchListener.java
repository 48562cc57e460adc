/*
 * Dialog button handler that exports the given codes with the typed password through the owner's
 * buildCsv and reports the outcome in a toast.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.storage.XqrCode;

class XqrSearchListener implements DialogInterface.OnClickListener {
	final XqrCodesActivity owner;
	private final EditText input;
	private final XqrCode[] bookmarks;
	XqrSearchListener(final XqrCodesActivity outer, EditText i, XqrCode[] b) {
		owner = outer;
		input = i;
		bookmarks = b;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String password = input.getText().toString();
		// Whitespace-only input such as "   " counts as empty, but a non-blank password is passed
		// on untrimmed.
		if (password == null || password.trim().length() == 0) {
			CommonUtil.showToastWithDuration(
					owner.getApplicationContext(), 
					owner.getString(StringRes.emptyInput), 
					Toast.LENGTH_SHORT);						
		} else {
			// A null path means the export failed; otherwise the toast names the saved file.
			String filePath = owner.buildCsv(bookmarks, password);
			if (filePath == null) {
				CommonUtil.showToastWithDuration(
						owner.getApplicationContext(), 
						owner.getString(StringRes.exportFailed), 
						Toast.LENGTH_LONG);						
			} else {
				CommonUtil.showToastWithDuration(
						owner.getApplicationContext(), 
						owner.getString(StringRes.exportSavedTo) + " " + filePath, 
						Toast.LENGTH_LONG);						
			}
		}
	}
}
