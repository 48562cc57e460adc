/*
 * Saves a code's title, URL, secret and type through Validator.saveCode off the UI thread, then
 * reports the outcome on the owning TextoLibre. The four values are fixed at construction, and the
 * task's own parameters are ignored. True shows a success toast and finishes the owner; false
 * shows a failure toast and leaves the screen open.
 */
package app.droid.lib;

import android.os.AsyncTask;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;

final class SaveQrTask extends AsyncTask<Object, Object, Object> {
	final TextoLibre owner;
	@Override
	protected Object doInBackground(Object... params) {
		return saveInBackground((Void[])params);
	}
	@Override
	protected void onPostExecute(final Object result) {
		showSaved((Boolean)result);
	}
	public SaveQrTask(final TextoLibre outer, final String title, final String url, final String secret, final String type) {
		owner = outer;
		this.title = title;
		this.url = url;
		this.secret = secret;
		this.type = type;
	}
    private String title, url, secret, type;
	protected Boolean saveInBackground(Void... params) {
		return Validator.saveCode(owner, title, url, secret, type);
	}
	protected void showSaved(final Boolean result) {
		super.onPostExecute(result);
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) 
			owner.progressDialog.dismiss();
		if (result.booleanValue()) {
			CommonUtil.showToast(owner, owner.getString(StringRes.saveSucceeded));
			owner.finish();
		} else {
			CommonUtil.showToast(owner, owner.getString(StringRes.saveFailed));
		}
	}
}
