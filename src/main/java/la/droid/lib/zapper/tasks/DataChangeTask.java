/*
 * Keeps at most one data change task running through the static start method, with a five minute
 * throttle. start returns the running instance if there is one; otherwise it launches a new task
 * when changes are given or when 300000 ms have passed since the last launch, and returns the
 * latest instance. The running flag is set before launch and cleared when the task finishes or is
 * cancelled.
 */
package la.droid.lib.zapper.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.remote.objects.DataChange;

public class DataChangeTask extends AsyncTask<Void, Void, Void> {

    private static DataChangeTask instance;
    private List<DataChange> changes;
    private Context context;
    /**
     * Static and starting at 0, so the first start call launches even with null changes.
     */
    private static long lastStartTime = 0L;
    private boolean running = false;

    @Override
    protected Void doInBackground(Void... activities) {
        return runTask(activities);
    }

    private DataChangeTask(List<DataChange> changes, Context context) {
        this.changes = changes;
        this.context = context;
    }

    protected Void runTask(Void... activities) {

        return null;
    }

    @SuppressLint("NewApi")
    public static DataChangeTask start(List<DataChange> changes, Context context) {

        if (instance != null && instance.running) {
            return instance;
        }
        // Example: null changes with the last launch 120000 ms ago fail both tests, so start
        // returns the previous, already finished instance without running anything.
        if (changes != null || System.currentTimeMillis() - lastStartTime >= 5 * 60 * 1000L) {
            instance = new DataChangeTask(changes, context);
            // Set before executing so a start call made while the task is still queued returns
            // this instance.
            instance.running = true;
            CommonUtil.executeAsyncTask(instance, new Void[0]);
            lastStartTime = System.currentTimeMillis();
        }

        return instance;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        running = false;
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
        running = false;
        Thread.currentThread().interrupt();
    }
}
