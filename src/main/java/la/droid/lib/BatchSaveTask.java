package la.droid.lib;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.zxing.Result;

import app.droid.lib.QrdLib;
import la.droid.lib.comun.Logger;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

/**
 * Batch scanning: the read code goes to the history, a toast shows it, and the camera reads the
 * next one.
 */
class BatchSaveTask extends AsyncTask<Void, Void, String> {

	final ZXingScan owner;
	private final Result result;

	BatchSaveTask(ZXingScan owner, Result result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	protected String doInBackground(Void... params) {
		String shown = result.getText();
		ParsedResult parsed = ResultParser2.createHandler(owner, result);
		if (parsed != null) {
			shown = parsed.getDisplayText().toString();
		}
		QrdLib.recordHistoryWithBarcode(owner, result.getText(), shown, true, result.getBarcodeFormat().toString(), null,
				(int) (System.currentTimeMillis() / 1000));
		return shown;
	}

	@Override
	protected void onPostExecute(String shown) {
		Logger.toast(owner, shown, Toast.LENGTH_SHORT);
		if (owner.captureHandler != null) {
			owner.captureHandler.restartPreviewAndDecode();
		}
	}
}
