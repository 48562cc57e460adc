/*
 * Sends four strings through Validator.send in the background and reports the outcome on
 * DeContacto. doInBackground and onPostExecute delegate to doSend and onResult. onResult dismisses
 * the owner's progress dialog if it is showing. On success it shows a toast and finishes the
 * screen; on failure it shows an error toast and leaves the screen open.
 */
package app.droid.lib;

import android.os.AsyncTask;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;

final class SendDataTask extends AsyncTask<Void, Void, Boolean> {

	final DeContacto owner;

	private String firstArg;
	private String secondArg;
	private String thirdArg;
	private String fourthArg;

	public SendDataTask(DeContacto owner, String linkResult, String displayResult,
			String categoryResult, String alias) {
		super();
		this.owner = owner;
		this.firstArg = linkResult;
		this.secondArg = displayResult;
		this.thirdArg = categoryResult;
		this.fourthArg = alias;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return doSend(params);
	}

	protected Boolean doSend(Void... params) {
		return Validator.send(owner, firstArg, secondArg, thirdArg, fourthArg);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onResult(result);
	}

	protected void onResult(final Boolean result) {
		super.onPostExecute(result);
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
		if (result) {
			CommonUtil.showShortToast(owner, owner.getString(StringIds.sendSuccess));
			owner.finish();
		} else {
			CommonUtil.showShortToast(owner, owner.getString(StringIds.sendError));
		}
	}

}
