/*
 * Builds an encrypted QR payload from a password dialog and re-encodes the image with it. The
 * first and third fields must hold the same non-empty password, and the second is an optional
 * hint. On success the label becomes the payload, resultText becomes a chart URL for it, and a
 * background encode task starts. If encryption fails, the label is cleared and an error toast is
 * shown.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.QrEncoder;

class EncryptedShareClickListener implements DialogInterface.OnClickListener {
	final MostrarQr owner;
	private final EditText input;
	private final EditText confirmInput;
	private final EditText repeatInput;

	EncryptedShareClickListener(MostrarQr owner, EditText input, EditText confirmInput, EditText repeatInput){
		this.owner = owner;
		this.input = input;
		this.confirmInput = confirmInput;
		this.repeatInput = repeatInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String test = this.input.getText().toString().trim();
		String test2 = this.confirmInput.getText().toString().trim();
		String test3 = this.repeatInput.getText().toString().trim();
		// The fields are trimmed first, so input of only spaces counts as empty. An empty or
		// mismatched password shows a toast and reopens the name dialog.
		if ((test.length() == 0) || (!test.equals(test3))) {
			CommonUtil.showToastResource(this.owner, StringRes.passwordMismatch, Toast.LENGTH_LONG);
			this.owner.showNameDialog();
		}
		else
		{
			try
			{
				// Encrypted payload: "ENC;" [hint ":"] ciphertext
				this.owner.label = "ENC;";
				if (test2.length() > 0) {
					MostrarQr hintOwner = this.owner;
					hintOwner.label = (hintOwner.label + QrEncoder.encodeHint(test2) + ":");
				}
				// The plaintext is the owner's qrText with a semicolon in front, encrypted with
				// the entered password.
				String str = new Cipher(test, this.owner).encrypt(";" + this.owner.qrText, null);
				MostrarQr cipherOwner = this.owner;
				cipherOwner.label = (cipherOwner.label + str);
				this.owner.resultText = CommonUtil.getChartQrUrl(this.owner.label, this.owner.defaultSize, "A", 4);
				this.owner.qrImage.setImageResource(DrawableIds.loading);
				this.owner.qrImage.startAnimation(AnimationUtils.loadAnimation(this.owner, LayoutIds.secondLayoutId));
			}
			catch (Exception encryptException)
			{
				// Clearing the label discards the partly built payload, and returning here skips
				// the encode task.
				this.owner.label = null;
				CommonUtil.showToastResource(this.owner, StringRes.encodeError, Toast.LENGTH_LONG);
				return;
			}
			try
			{
				this.owner.encodeTask = new QrBitmapLoadTask(this.owner);
				CommonUtil.executeAsyncTask(this.owner.encodeTask, this.owner.qrText, this.owner.label, String.valueOf(this.owner.qrSize), String.valueOf(this.owner.qrColor), this.owner.logoUri);
			}
			catch (Exception ignore) { }
		}
	}
}
