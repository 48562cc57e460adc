/*
 * Runs an alias query through Validator.queryAlias in the background and hands the answer back to
 * the screen that started it. On completion the supplied progress dialog is dismissed. A null
 * answer shows a failure toast. A non-null answer goes to TextoLibre.generate or
 * DeContacto.generateQr, depending on the activity's type.
 */
package app.droid.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;

public class LookupTask2 extends AsyncTask<Object, Object, Object> {
	
	@Override
	protected Object doInBackground(Object... params) {
		return queryInBackground((String[])params);
	}
	@Override
	protected void onPostExecute(final Object result) {
		showQueryResult((String)result);
	}

	private ProgressDialog dialog;
	private Activity activity;
	
	public LookupTask2(final ProgressDialog dialog, final Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	/**
	 * Set in queryInBackground so that showQueryResult can still pass the original input to the
	 * activity after the query returns.
	 */
	private String input, alias;
	
	protected String queryInBackground(String... params) {
		String result = null;
		try {
			input = params[0];
			// With one parameter the input is also its own alias, e.g. {"abc"} queries alias
			// "abc".
			if (params.length > 1)
				alias = params[1];
			else 
				alias = input;
			result = Validator.queryAlias(activity, input, alias);
		} catch (Exception e) {}
		return result;
	}

	protected void showQueryResult(final String result) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		try {
			if (result == null) {
				CommonUtil.showToastResource(activity, StringRes.lookupFailed, Toast.LENGTH_LONG);
			} else {
				if (activity instanceof TextoLibre) {
					((TextoLibre)activity).generate(result, false, input);
				} else if (activity instanceof DeContacto) {
					((DeContacto)activity).generateQr(result, true, false, input);
				}
			}
		} catch (Exception e) {}
	}
}
