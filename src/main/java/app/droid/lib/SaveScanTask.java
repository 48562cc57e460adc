/*
 * Records one scan in history off the UI thread through QrdLib.recordHistoryWithBarcode, adding
 * the activity's pendingUrl and the stored position. Errors are swallowed and the result is always
 * 0.
 */
package app.droid.lib;

import android.os.AsyncTask;

class SaveScanTask extends AsyncTask<String, Void, Integer> {
    private int position;

    final LeerQr activity;

    public SaveScanTask(LeerQr activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    protected Integer __saveScan__(String... params) {
        int i = 0;
        try {
            // The third parameter counts as true only when it equals "1".
            QrdLib.recordHistoryWithBarcode(this.activity, params[i], params[1], "1".equals(params[2]), params[3], this.activity.pendingUrl, this.position);
        } catch (Exception e) {

        }
        return Integer.valueOf(0);
    }

    @Override
    protected Integer doInBackground(String[] strings) {
        return SaveScanTask.this.__saveScan__(strings);
    }
}
