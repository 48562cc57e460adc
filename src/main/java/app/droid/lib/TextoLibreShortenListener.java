/*
 * Checks and normalises the URL typed into the owner's text field, then starts a ShortenUrlTask
 * behind a cancellable progress dialog. The task receives the URL and a flag, "1" when optionCheck
 * is ticked and "0" otherwise. ShortenUrlTask shows the outcome, and ShortenCancelListener cancels
 * the task if the dialog is cancelled.
 */
package app.droid.lib;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class TextoLibreShortenListener implements View.OnClickListener {
	final TextoLibre owner;
	TextoLibreShortenListener(final TextoLibre outer) {
		owner = outer;
	}
	@Override
	public void onClick(View v) {
		String url = owner.textField.getText().toString().trim(); 
		if (owner.schemePrefix.contains("://") && !url.contains("://")) 
			url = owner.schemePrefix + url;
        final String flag = (owner.optionCheck.isChecked()) ? "1" : "0";
		// The length check runs after the prefix step, so with an empty prefix "ab" is rejected,
		// but "abc" passes.
		if (url.length() < 3) 
			CommonUtil.showToastWithDuration(owner, owner.getString(StringRes.urlTooShort), Toast.LENGTH_LONG);
		else {
			if (-1 == url.indexOf("://")) 
				url = "http://"+url;
			// Only text that contains a space has the two resource strings removed, and it is then
			// trimmed again.
			if (-1 != url.indexOf(" ")) {
				url = url
					.replace(owner.getString(StringRes.urlStrippedText), "")
					.replace(owner.getString(StringRes.urlStrippedExtraText), "")
					.trim();
			}
			// A URL that already points at the short-link service is refused instead of being
			// shortened twice.
			if (url.toLowerCase().startsWith("http://qr.ai/u".toLowerCase()) || url.contains(".qr.ai")) {
				CommonUtil.showToastResource(owner, StringRes.alreadyShortUrl, Toast.LENGTH_LONG);
			} else {
				owner.progressDialog = ProgressDialog.show(owner, "", owner.getString(StringRes.shorteningUrl), true);
				owner.progressDialog.setCancelable(true);
				owner.progressDialog.setOnCancelListener(new ShortenCancelListener(this)); 
				owner.progressDialog.show();
				try {
					owner.shortUrlTask = new ShortenUrlTask(owner);
					CommonUtil.executeAsyncTask(owner.shortUrlTask, new String[]{url, flag});
				} catch (Exception e) {
					try {
						owner.progressDialog.dismiss();
					} catch (Exception ex) {
					}
				}
			}
		}
	}
}
