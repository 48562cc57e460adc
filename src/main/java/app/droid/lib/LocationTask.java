/*
 * Resolves a map link into coordinates in the background and fills the fields of the owning geo
 * screen. The text from resolveMapUrl is split at its first comma into two fields. An optional
 * "?q=" suffix fills the query field. A null result shows a toast, and any other failure leaves
 * the fields unchanged.
 */
package app.droid.lib;

import android.os.AsyncTask;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class LocationTask extends AsyncTask {
    /**
     * Must be assigned before the task runs, since applyResult dereferences it.
     */
    Geo activity;

    LocationTask() {
        super();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return resolveLocation((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResult((CharSequence) result);
    }

    protected String resolveLocation(String... params) {
        String result = null;
        try {
            result = TextoLibre.resolveMapUrl(params[0]);
        } catch (Exception e2) {}
        return result;
    }

    protected void applyResult(CharSequence result) {
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e1) {}
        try {
            if (result == null) {
                CommonUtil.showToastResource(activity, StringRes.resolveFailed, Toast.LENGTH_LONG);
            } else {
                // With "12.5,-3.2?q=Cafe", longitudeEdit gets "12.5", latitudeEdit gets "-3.2" and
                // queryEdit gets "Cafe"; "12.5,-3.2" sets only the first two. The limit of 2 keeps
                // any further commas in the second part.
                String[] resultParts = result.toString().split(",", 2);
                if (resultParts != null && resultParts.length > 1) {
                    activity.longitudeEdit.setText(resultParts[0]);
                    final String substring = resultParts[1];
                    final int paramPos = substring.indexOf("?q=");
                    if (paramPos > -1) {
                        activity.latitudeEdit.setText(substring.substring(0, paramPos).trim());
                        activity.queryEdit.setText(substring.substring(paramPos + 3));
                    } else {
                        activity.latitudeEdit.setText(substring);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
