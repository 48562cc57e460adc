/*
 * Handles a scan result from DeCamara. On the UI thread it rebuilds and parses the result, shows a
 * toast titled by the parsed type and schedules a preview restart; in the background it records
 * the scan in history. onPreExecute must run first, because doInBackground reads the parsed result
 * it sets.
 */
package app.droid.lib;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.zxing.Result;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

class ResultSaveTask extends AsyncTask<Void, Void, Void> {

	final DeCamara owner;
	private final Result rawResult;
	private Result decodedResult;
	private ParsedResult parsed;
	/**
	 * Creation time in whole seconds, later stored with the history entry.
	 */
	private int startTime = (int) (System.currentTimeMillis() / 1000L);

	public ResultSaveTask(DeCamara owner, Result rawResult) {
		super();
		this.owner = owner;
		this.rawResult = rawResult;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The new Result keeps only the text and the format; raw bytes and result points are
		// dropped.
		decodedResult = new Result(rawResult.getText(), null, null, rawResult
				.getBarcodeFormat());
		parsed = ResultParser2.parseResult(owner, decodedResult);

		CommonUtil.showToastWithDuration(owner, owner.getString(parsed
				.getTitleRes()), Toast.LENGTH_SHORT);
		// The restart message is sent 2000 ms later, and only when the owner has a handler.
		if (owner.handler != null) {
			owner.handler.sendEmptyMessageDelayed(ViewIds.restartPreview, 2000);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			QrdLib.recordHistoryWithBarcode(owner, rawResult.getText(),
					parsed.getDisplayText().toString(), true, rawResult
							.getBarcodeFormat().toString(), null, startTime);
		} catch (Exception e) {
		}

		return null;
	}

}
