/*
 * Shows a loading spinner while it asks the phone for a list of QR codes and then shows that list.
 * Once the GoogleApiClient connects, a background task finds the connected nodes and sends each of
 * them an empty message at getPath(). The reply comes through ListenerService, which fills the
 * static list fields and sends a local broadcast, and the registered receiver then redraws. With
 * no entries it shows a toast and closes. With one entry it opens that entry directly. With more
 * it shows a WearableListView whose clicks open ShowQr with a QR bitmap made on the watch.
 * Subclasses change only the request path and the empty message.
 */
package la.droid.qr.priva;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.view.WearableListView;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.ArrayList;

public class QrCodesList extends Activity implements WearableListView.ClickListener {

    /**
     * Local broadcast action that connects the static updateList(Context) to the receiver of this
     * instance.
     */
    private static final String BROADCAST_ACTION = "la.droid.qr.QrCodesList.update_action";

    /**
     * Written by ListenerService before it broadcasts; read on the UI thread in updateList and
     * openItem.
     */
    public static boolean SCREEN_ON = false;

    /**
     * openItem reads both lists at the same position: the VISIBLE entry is the shown text and the
     * FULL entry is what gets encoded as a QR.
     */
    public static ArrayList<String> QR_LIST_FULL;
    public static ArrayList<String> QR_LIST_VISIBLE;

    private GoogleApiClient googleApiClient;

    private ImageView imageQr;

    private BroadcastReceiver updater;

    private static final String SYNC_HISTORY_PATH = "/sync/history";

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The loading layout with its animated image stays up until the list arrives.
        setContentView(R.layout.loading);

        imageQr = (ImageView) findViewById(R.id.img_loading);
        imageQr.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.progress_medium));

        // Defined here, but registered only from onStart to onStop, so broadcasts sent while the
        // activity is stopped are not delivered.
        updater = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                updateList();
            }
        };

        connectGoogleApiClient();
    }

    public static void updateList(Context context) {
        Intent intent = new Intent(BROADCAST_ACTION);
        LocalBroadcastManager broadcaster = LocalBroadcastManager
                .getInstance(context);
        broadcaster.sendBroadcast(intent);
    }

    private void updateList() {
        // Three cases: zero entries shows a toast and finishes; one entry opens it and finishes
        // the list; two or more replace the spinner with the scrolling list.
        int size = QR_LIST_VISIBLE.size();
        if (size == 0) {
            Toast.makeText(this, getEmptyMessage(), Toast.LENGTH_LONG).show();
            finish();
        } else if (1 == size) {
            openItem(0);
            finish();
        } else {
            imageQr.clearAnimation();
            super.setContentView(R.layout.list_qr);
            WearableListView list = (WearableListView) findViewById(R.id.wearable_list);

            list.setAdapter(new Adapter(this));
            list.setClickListener(this);
        }
    }

    /**
     * Overridable; QrBizCardList returns biz_empty instead.
     */
    protected int getEmptyMessage() {
        return R.string.history_empty;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(updater,
                new IntentFilter(BROADCAST_ACTION));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updater);
    }

    private void connectGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnected(Bundle connectionHint) {
                        Util.log("QrCodesList", "onConnected: " + connectionHint);
                        // The request is sent each time a connection succeeds.
                        sendMessage();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        Util.log("QrCodesList", "onConnectionSuspended: "
                                + cause);
                        // Both a suspended and a failed connection end the activity with the error
                        // toast.
                        showErrorAndExit();
                    }
                }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        Util.log("QrCodesList", "onConnectionFailed: " + result);
                        showErrorAndExit();
                    }
                }).addApi(Wearable.API).build();

        googleApiClient.connect();
    }

    private void sendMessage() {
        // await() blocks, so the node lookup and the sends run off the UI thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
                        .getConnectedNodes(googleApiClient).await();
                // With no nodes the error path is taken, and the loop below has nothing to send
                // to.
                if (nodes.getNodes().size() == 0)
                    showErrorAndExit();
                for (Node node : nodes.getNodes()) {
                    Util.log("QrCodesList", "Sending to " + node.getId());
                    // Each connected node gets its own request.
                    QrCodesList.this.sendMessage(node.getId());
                }
                return null;
            }

        }.execute();
    }

    /**
     * The request carries no payload (an empty byte array), so the path alone tells the phone
     * which list to return.
     */
    protected String getPath() {
        return SYNC_HISTORY_PATH;
    }

    private void sendMessage(String id) {
        // The result arrives in the callback; a failed status shows the error and finishes, and
        // the client is disconnected either way.
        Wearable.MessageApi.sendMessage(googleApiClient, id, getPath(),
                new byte[0]).setResultCallback(

                new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                        if (!sendMessageResult.getStatus().isSuccess()) {
                            showErrorAndExit();
                        }
                        googleApiClient.disconnect();
                    }
                });
    }

    protected void showErrorAndExit() {
        // Callers include doInBackground and the API callbacks, so the toast and finish() are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(QrCodesList.this,
                        R.string.connection_error, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // The row's tag is read as its Integer position in the lists.
        openItem((Integer) viewHolder.itemView.getTag());
    }

    private void openItem(Integer position) {
        // Show the selected QR
        Intent intent = new Intent(ShowQr.ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ShowQr.PARAM_CONTENT, QR_LIST_VISIBLE.get(position));
        intent.putExtra(ShowQr.PARAM_SCREENON, SCREEN_ON);
        // Never vibrates when opened from the list; PARAM_PAGE is not set, so ShowQr's getInt gets
        // 0 and opens on the QR image page.
        intent.putExtra(ShowQr.PARAM_VIBRATE, false);

        try {
            // Renders the FULL entry as a 200x200 QR_CODE; on WriterException the image extra is
            // left out, ShowQr receives a null array and shows no image.
            Bitmap bitmap = Util.encodeAsBitmap(QR_LIST_FULL.get(position),
                    BarcodeFormat.QR_CODE, 200, 200);
            intent.putExtra(ShowQr.PARAM_QRIMAGE,
                    Util.createArrayFromBitmap(bitmap));
        } catch (WriterException e) {
            // Nothing to do
        }
        startActivity(intent);
    }

    /**
     * Taps above the list do nothing.
     */
    @Override
    public void onTopEmptyRegionClick() {
    }
}
