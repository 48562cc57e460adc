/*
 * An AsyncTask that sleeps about 100 ms on a max-priority background thread and then calls
 * sdk.Stop() in onPostExecute, which AsyncTask runs on the UI thread.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import android.os.AsyncTask;

public class StopScannerTask extends AsyncTask<Void, Void, Void> 
{
    private SDK sdk = null;
    public StopScannerTask(SDK s)
    {
        sdk = s;
    }
    @Override
    protected Void doInBackground(Void... params) 
    {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        try
        {
            // An interrupted sleep is ignored, so the stop still follows.
            Thread.sleep(100);
        }
        catch (Exception ignore) {}
        return null;
    }
    @Override
    protected void onPostExecute(Void result) 
    {
        super.onPostExecute(result);
        sdk.Stop();
    }
}
