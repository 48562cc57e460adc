/*
 * Sends QR code images and code lists to a paired watch through the Wearable data layer of Google
 * Play services. The constructor builds a GoogleApiClient and starts connecting only when the
 * given action is allowed, and the connection callbacks then set the connected flag. showQrImage
 * remembers the last content and image so that onConnected can post them if they were shown before
 * the client was ready, while postQrList posts only when already connected. disconnect ends the
 * connection or a pending attempt.
 */
package la.droid.lib.comun;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class WearHelper {
    /**
     * Null when the action is disabled; every post method returns early then.
     */
    private GoogleApiClient client;
    public boolean enabled;
    /**
     * Set by onConnected and cleared by onConnectionFailed; a suspended connection leaves it true.
     */
    public boolean connected = false;
    long lastUpdate = 0;
    private ACTION action;
    private SharedPreferences prefs;
    Context context;
    /**
     * Last content and image passed to showQrImage; never cleared, so each later onConnected posts
     * them again.
     */
    private String pendingContent;
    private Bitmap pendingImage;

    public WearHelper(Context context, ACTION action) {
        this.context = context;
        this.action = action;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Responding to wear should ALWAYS be enabled
        if (ACTION.RESPOND == action || prefs.getBoolean("pref_wear_actions" + action.code, true)) {
            this.enabled = true;
                // The client is built on the application context; connect is asynchronous and
                // reports through the callbacks below.
                this.client = new GoogleApiClient.Builder(context.getApplicationContext())
                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                Logger.log("WearUtil", "Google API Client connected");
                                connected = true;
                                // An image shown before then (showQrImage) goes out now.
                                if (pendingImage != null) {
                                    postQrImage(WearHelper.this.context, pendingContent, pendingImage);
                                }
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                Logger.log("WearUtil", "The connection to Google API client was suspended");
                                // Only logs the cause; connected stays as it was.
                                if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    Logger.log("WearUtil", "Connection to Google API client was lost");
                                } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    Logger.log("WearUtil", "Google Play Services had to kill the connection");
                                } else {
                                    Logger.log("WearUtil", "Unknown error: " + i);
                                }
                            }
                        })
                        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult connectionResult) {
                                Logger.log("WearUtil", "Connection to Google API client has failed: " + connectionResult.getErrorCode());
                                connected = false;
                            }
                        })
                        .addApi(Wearable.API)
                        .build();
                this.client.connect();
        } else {
            this.client = null;
            this.enabled = false;
            Logger.log("WearUtil", action.toString() + " is disabled");
        }
    }
    public void disconnect() {
        // The client is disconnected even while a connection is still pending, so it does not go
        // on to connect.
        if (this.client != null) {
            this.client.disconnect();
        }
    }
    /**
     * Shows a code on the watch: at once when the client is connected, else as soon as it connects.
     */
    public void showQrImage(String content, Bitmap image) {
        this.pendingContent = content;
        this.pendingImage = image;
        postQrImage(this.context, content, image);
    }
    final void postQrImage(Context context, String content, Bitmap image) {
        // Nothing is queued here: a call made before connecting is sent later only if it came
        // through showQrImage.
        if (this.client == null || !this.connected) {
            return;
        }
        PutDataMapRequest dataMap = PutDataMapRequest.create("/qrimage");
        DataMap map = dataMap.getDataMap();

        // The image goes as PNG bytes, next to the content text and the two display preferences.
        map.putByteArray("la.droid.qr.wear.qr_image", toPng(image));
        map.putString("la.droid.qr.wear.qr_content", content);
        map.putBoolean("la.droid.qr.wear.screen_on", this.prefs.getBoolean("pref_wear_screen_on",
                false));
        map.putBoolean("la.droid.qr.wear.vibrate", this.prefs.getBoolean("pref_wear_vibrate", true));
        // If not a scan, assume create
        map.putBoolean("la.droid.qr.wear.is_create", !this.action.equals(ACTION.SCAN));
        // The time value makes each request differ from the last, so the data layer treats a
        // repeated code as a new change.
        map.putLong("time", System.currentTimeMillis());
        Wearable.DataApi.putDataItem(this.client, dataMap.asPutDataRequest());
        Logger.log("WearUtil", "postQrImage success");
    }
    /**
     * Posts both lists under /qrlist as given; unlike images, a list sent before connecting is
     * dropped.
     */
    final void postQrList(ArrayList<String> listVisible, ArrayList<String> listFull) {
        if (this.client == null || !this.connected) {
            return;
        }
        PutDataMapRequest dataMap = PutDataMapRequest.create("/qrlist");
        DataMap map = dataMap.getDataMap();

        map.putStringArrayList("la.droid.qr.wear.list_visible", listVisible);
        map.putStringArrayList("la.droid.qr.wear.list_full", listFull);
        map.putBoolean("la.droid.qr.wear.screen_on", this.prefs.getBoolean("pref_wear_screen_on",
                false));
        map.putLong("time", System.currentTimeMillis());
        Wearable.DataApi.putDataItem(this.client, dataMap.asPutDataRequest());
        Logger.log("WearUtil", "postQrList success");
    }
    private static byte[] toPng(Bitmap image) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Actions that can use the watch; code is appended to the pref_wear_actions switch key read in
     * the constructor.
     */
    public enum ACTION {
        BUSINESS("B"), CREATE("C"), SCAN("S"), RESPOND("R");
        public String code;
        ACTION(String code) {
            this.code = code;
        }
    }
}
