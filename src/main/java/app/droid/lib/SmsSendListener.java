/*
 * Builds an smsto: text from the number and message fields and opens MostrarQr to show it as a QR
 * code, or shows a long toast when the trimmed number is blank.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.QrEncoder;

// Manejador para mostrar el QR al presionar "enviar"
class SmsSendListener implements View.OnClickListener {
	final Sms activity;
	private final EditText toField;
	private final EditText messageField;

	SmsSendListener(Sms activity, EditText toField, EditText messageField) {
		this.activity = activity;
		this.toField = toField;
		this.messageField = messageField;
	}
	@Override
	public void onClick(View arg0) {
		String cellNumber = toField.getText().toString().trim();
		if (cellNumber.length() == 0)
			CommonUtil.showToastResource(activity, StringIds.smsNumberMissing,
				Toast.LENGTH_LONG);
		else {
			// The format is smsto:NUMBER, plus :MESSAGE when a message is given, with both parts
			// run through escapeText; number 555 and message hi give smsto:555:hi when escaping
			// leaves them unchanged.
			String smsString = "smsto:"
				+ QrEncoder.escapeText(cellNumber);
			// From here on, cellNumber holds the trimmed message text.
			cellNumber = messageField.getText().toString().trim();
			if (cellNumber.length() > 0)
				smsString = smsString + ":"
					+ QrEncoder.escapeText(cellNumber);
			// Enviar al zxing para mostrar el QR
			Intent zxingIntent = QrdLib.createIntent(activity,
				MostrarQr.class);
			zxingIntent.putExtra(MostrarQr.EXTRA_CONVERT_CODE, smsString);
			zxingIntent.putExtra(DeCamara.EXTRA_INTERNAL_USE, true);
			activity.startActivity(zxingIntent);
		}
	}
}
