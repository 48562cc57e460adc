/*
 * Shares the current QR bitmap through the system chooser. The SEND intent carries the app name as
 * text and a subject from the launching intent. When getStorageState2 returns 2, the static
 * logoBitmap is saved to a temp file and attached. Otherwise, or if saving fails, the intent is
 * sent as plain text and a toast is shown.
 */
package app.droid.lib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.Random;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.ActionMenu;

class ShareImageClickListener implements View.OnClickListener {
	final MostrarQr owner;
	private final ActionMenu dialog;

	ShareImageClickListener(MostrarQr owner, ActionMenu dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		final Intent intent = new Intent("android.intent.action.SEND");
		intent.putExtra("android.intent.extra.EMAIL", new String[0]);
		intent.putExtra("android.intent.extra.TEXT", this.owner.getString(StringRes.appName) + " @ExampleScanner");
		owner.defaultFileName = owner.getIntent().getExtras().getString(MostrarQr.EXTRA_DEFAULT_NAME);
		// A null or blank extra falls back to the default title string.
		if ((owner.defaultFileName == null) || (owner.defaultFileName.trim().length() == 0)) {
			owner.defaultFileName = owner.getString(StringRes.defaultTitle);

		}
		intent.putExtra("android.intent.extra.SUBJECT", owner.defaultFileName);
		if (2 == MostrarQr.getStorageState2()) {
			// The file name ends in a random number from 0 to 99999, such as Title_4821 plus the
			// extension, so repeated shares usually get different names.
			final String bitmapFilePath = CommonUtil.saveBitmap(MostrarQr.logoBitmap, this.owner.getString(StringRes.cacheDirName) + "/tmp", this.owner.getString(StringRes.defaultTitle).replace(" ", "_") + "_" + new Random().nextInt(100000) + MostrarQr.PNG_EXTENSION, ".jpg".equals(MostrarQr.PNG_EXTENSION), null);
			if (bitmapFilePath != null) {
				final Uri uri = Uri.parse("file://" + bitmapFilePath);
				// substring(1) drops the extension's leading dot, so ".png" would give
				// "image/png".
				intent.setType("image/" + MostrarQr.PNG_EXTENSION.substring(1));
				intent.putExtra("android.intent.extra.STREAM", uri);
			} else {
				intent.setType("text/plain");
				CommonUtil.showToast(owner.getApplicationContext(), this.owner.getString(StringRes.shareImageUnavailable), Toast.LENGTH_LONG);
			}
		} else {
			intent.setType("text/plain");
			CommonUtil.showToast(owner.getApplicationContext(), this.owner.getString(StringRes.storageUnavailable), Toast.LENGTH_LONG);
		}
		this.owner.startActivity(Intent.createChooser(intent, this.owner.getString(StringRes.defaultTitle)));
	}
}
