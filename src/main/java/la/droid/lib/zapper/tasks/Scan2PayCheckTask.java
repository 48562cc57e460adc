/*
 * Checks in the background whether the server can be reached and passes the result to the owning
 * Scan2Pay's prepareSubmit on the main thread.
 */
package la.droid.lib.zapper.tasks;

import android.os.AsyncTask;

import app.droid.lib.Scan2Pay;
import la.droid.lib.comun.CommonUtil;

public class Scan2PayCheckTask extends AsyncTask<Void, Void, Boolean> {

    private Scan2Pay owner;

    public Scan2PayCheckTask(Scan2Pay scan2PayActivity) {
        owner = scan2PayActivity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return verify(params);
    }

    protected Boolean verify(Void... params) {

        // The owner also serves as the context for the reachability check.
        return CommonUtil.isServerReachable(owner);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }

    protected void deliverResult(Boolean result) {
        owner.prepareSubmit(result);
    }
}
