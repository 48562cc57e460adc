package la.droid.lib;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import app.droid.lib.QrdLib;
import la.droid.lib.comun.Logger;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

/**
 * Batch scanning: the read code goes to the history, a toast shows it, and the scanner reads the
 * next one.
 */
class BatchDecodeTask extends AsyncTask<Void, Void, String> {

	final Inigma owner;
	private final String code;
	private final BarcodeFormat format;

	BatchDecodeTask(Inigma owner, String code, BarcodeFormat format) {
		this.owner = owner;
		this.code = code;
		this.format = format;
	}

	@Override
	protected String doInBackground(Void... params) {
		String shown = code;
		ParsedResult parsed = ResultParser2.createHandler(owner, new Result(code, null, null, format));
		if (parsed != null) {
			shown = parsed.getDisplayText().toString();
		}
		QrdLib.recordHistoryWithBarcode(owner, code, shown, true, format.toString(), null,
				(int) (System.currentTimeMillis() / 1000));
		return shown;
	}

	@Override
	protected void onPostExecute(String shown) {
		Logger.toast(owner, shown, Toast.LENGTH_SHORT);
		owner.resumeScanning();
	}
}
