/*
 * Resolves a map URL off the UI thread and opens MostrarQr with the result as a geo: payload. The
 * background step passes the first string to TextoLibre.resolveMapUrl. The completion step
 * dismisses the owner's progress dialog and starts the activity only when a value came back.
 */
package app.droid.lib;

import android.content.Intent;
import android.os.AsyncTask;

class GeoLookupTask extends AsyncTask<Object, Object, Object> {
	final TextoLibre owner;
	@Override
	protected Object doInBackground(final Object... params) {
		return lookupGeo((String[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		showGeo((CharSequence)result);
	}
	GeoLookupTask(final TextoLibre outer) {
		owner = outer;
	}
	protected String lookupGeo(String... params) {
		String geo = null;
		try {
			// Any exception leaves geo null, so a failed lookup only closes the dialog and opens
			// nothing.
			geo = TextoLibre.resolveMapUrl(params[0]);
		} catch (Exception e) {}
		return geo;
	}
	protected void showGeo(CharSequence geo) {
		try {
			owner.progressDialog.dismiss();
		} catch (Exception e) {}
		try {
			if (geo != null) {
				Intent intent = QrdLib.createIntent(owner, MostrarQr.class); 
				intent.putExtra(MostrarQr.EXTRA_CONVERT_CODE, "geo:"+geo.toString().trim()); 
				intent.putExtra(DeCamara.EXTRA_FROM_CAMERA, true);
				owner.startActivity(intent);
			}
		} catch (Exception e) {}
	}
}
