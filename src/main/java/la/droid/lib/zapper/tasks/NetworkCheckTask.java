/*
 * Sends the transactions the Cipher holds as pending, but only when Wi-Fi or mobile data is
 * available, and otherwise does nothing.
 */
package la.droid.lib.zapper.tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import la.droid.lib.comun.Cipher;

public class NetworkCheckTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    @Override
    protected Void doInBackground(Void... params) {
        return checkConnectivity(params);
    }

    public NetworkCheckTask(Context context) {
        this.context = context;
    }

    protected Void checkConnectivity(Void... params) {

        final Cipher cipher = new Cipher(null, context);
        // Checking for pending items first skips the connectivity lookup when nothing waits to be
        // sent.
        if (cipher.hasPending()) {
            // try to check for data connectivity or wifi
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Only the Wi-Fi and mobile types are checked, and isAvailable is tested rather
                // than a connected state, so a network that could connect is enough.
                if ((networkInfo != null && networkInfo.isAvailable()) || (mobInfo != null && mobInfo.isAvailable())) {
                    // send previously saved transactions
                    cipher.sendPending();
                }
            }
        }

        return null;
    }
}
