/*
 * Looks up a scanned key remotely while a cancelable progress dialog is shown, then updates the
 * reading activity with the reply. onPreExecute shows the dialog, and fetchResult records the key
 * and calls Validator.lookup in the background. showResult then dismisses the dialog and picks one
 * of three outcomes: expanded codes, local display, or restricted display with a toast. It writes
 * several activity fields: results, xqrUrl, pendingUrl, saveHistory, localMode and restricted.
 */
package app.droid.lib;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

class LookupTask extends AsyncTask<String, Void, String> {
    private ParsedResult scanned;
    private String lookupKey;

    final LeerQr activity;

    public LookupTask(LeerQr activity, ParsedResult scanned) {
        super();
        this.activity = activity;
        this.scanned = scanned;
    }

    @Override
    protected String doInBackground(String... params) {
        return this.fetchResult(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.showResult(result);
    }

    @Override
    protected void onPreExecute() {
        this.activity.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(R.string.xqr_loading), true);
        this.activity.progressDialog.setCancelable(true);
        this.activity.progressDialog.setOnCancelListener(new LookupCancelListener(this));
        this.activity.progressDialog.show();
    }

    protected String fetchResult(String... params) {
        try {
            // The key is kept for showResult, which copies it into xqrUrl and pendingUrl on
            // success; any exception here becomes a null result.
            this.lookupKey = params[0];
            return Validator.lookup(this.lookupKey);
        } catch (Exception e) {
            return null;
        }
    }

    protected void showResult(String rs) {
        String[] codes;
        try {
            this.activity.progressDialog.dismiss();
        } catch (Exception e) {

        }
        if (rs != null) {
            if (rs.trim().length() != 0) {
                if (!"NOT_FOUND".equals(rs.trim())) {
                    if (!"NOT_XQR".equals(rs.trim())) {
                        // The original scan is removed first, so only codes from the reply are
                        // added and shown in its place.
                        this.activity.results.remove(this.scanned);
                        this.activity.xqrUrl = this.lookupKey;
                        // A reply holding several codes joins them with ":XQR:", so "A:XQR:B"
                        // yields two entries. Each entry is parsed as a QR result and added only
                        // if the list does not already contain it.
                        codes = rs.split(":XQR:");
                        int count = codes.length;
                        int index = 0;
                        while (index < count) {
                            Result result = new Result(codes[index], null, null, BarcodeFormat.QR_CODE);
                            ParsedResult parsed = ResultParser2.createHandler(this.activity, result, true);
                            if (!this.activity.results.contains(parsed)) {
                                this.activity.results.add(parsed);
                            }
                            index += 1;
                        }
                        this.activity.saveHistory = true;
                        this.activity.pendingUrl = this.lookupKey;
                        for (ParsedResult p : this.activity.results) {
                            CommonUtil.logMessage("LeerQr", "XqrScan: " + p.getDisplayText());
                            this.activity.showScanResult(p);
                        }
                        return;
                    }
                    // On a NOT_XQR reply, the original scan is shown with localMode set.
                    this.activity.localMode = true;
                    this.activity.showScanResult(this.scanned);
                    return;
                }
            }
        }
        // Reached for null, blank or NOT_FOUND replies, including a cancel from the dialog.
        // NOT_FOUND gets its own toast. Every other case gets the error toast, plus a history
        // notice when saveHistory is already set and the pref_historia_in preference is on
        // (default true).
        this.activity.restricted = true;
        if (rs == null || !"NOT_FOUND".equals(rs.trim())) {
            CommonUtil.showShortToast(this.activity, this.activity.getString(R.string.xqr_error));
            if (this.activity.saveHistory) {
                if (this.activity.preferences.getBoolean("pref_historia_in", true)) {
                    CommonUtil.showShortToast(this.activity, this.activity.getString(R.string.xqr_history_notice));
                }
            }
        } else {
            CommonUtil.showShortToast(this.activity, this.activity.getString(R.string.xqr_not_found));
        }
        this.activity.showScanResult(this.scanned);
    }
}
