/*
 * Receives data-item changes from the phone and turns them into screens on the watch. From each
 * batch only the last changed event is used, and its URI path picks one of two flows. A QR payload
 * either goes to the ShowQr instance that is resumed or starts a new ShowQr. A QR list payload is
 * stored in the static fields of QrCodesList, and then a local broadcast tells an open list to
 * redraw. The two flows share state with other classes only through ShowQr._this, ShowQr.isRunning
 * and the QrCodesList statics.
 */
package la.droid.qr.priva;

import android.content.Intent;

import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;

public class ListenerService extends WearableListenerService {

    /**
     * Only data items whose URI path equals one of these two paths are acted on; any other path is
     * logged and ignored.
     */
    public static final String QR_PATH = "/qrimage";
    public static final String QR_LIST = "/qrlist";

    /**
     * Keys read from the item's DataMap; the boolean keys fall back to the defaults given in
     * onDataChanged when they are absent.
     */
    public static final String CONTENT_KEY = "la.droid.qr.wear.qr_content";
    public static final String QRIMAGE_KEY = "la.droid.qr.wear.qr_image";
    public static final String SCREENON_KEY = "la.droid.qr.wear.screen_on";
    public static final String VIBRATE_KEY = "la.droid.qr.wear.vibrate";
    public static final String IS_CREATE_KEY = "la.droid.qr.wear.is_create";
    public static final String QRLIST_FULL = "la.droid.qr.wear.list_full";
    public static final String QRLIST_VISIBLE = "la.droid.qr.wear.list_visible";

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);
        Util.log("ListenerService", "onDataChanged");

        // Copies each event into a frozen list so the events can be used on their own, apart from
        // the buffer.
        final List<DataEvent> events = FreezableUtils
                .freezeIterable(dataEvents);

        DataEvent event = null;
        // Keeps only the last TYPE_CHANGED event of the batch, so earlier changes and all
        // deletions are dropped; for example, in [changed A, deleted B, changed C] only C is
        // handled.
        for (DataEvent evt : events) {
            if (DataEvent.TYPE_CHANGED == evt.getType()) {
                event = evt;
            }
        }

        if (event != null) {
            String path = event.getDataItem().getUri().getPath();
            DataMapItem item = DataMapItem.fromDataItem(event.getDataItem());
            DataMap map = item.getDataMap();
            Util.log("ListenerService", "onDataChanged - " + path);
            if (QR_PATH.equals(path)) {
                String content = map.getString(CONTENT_KEY);
                // An item without a content string is ignored entirely.
                if (content != null) {
                    // Defaults when a key is missing are screen_on false and vibrate true;
                    // is_create defaults to true, which gives page 0.
                    boolean screenOn = map.getBoolean(SCREENON_KEY, false);
                    byte[] bitmap = map.getByteArray(QRIMAGE_KEY);
                    boolean vibrate = map.getBoolean(VIBRATE_KEY, true);
                    // Page 0 shows the QR image, page 1 the text
                    int page = map.getBoolean(IS_CREATE_KEY, true) ? 0 : 1;
                    // A registered instance that is resumed is updated in place. A registered
                    // instance that is paused is finished, and a fresh activity is started below.
                    if (ShowQr._this != null) {
                        if (ShowQr.isRunning) {
                            ShowQr._this.updateQr(content, bitmap, screenOn,
                                    vibrate, page);
                            return;
                        } else {
                            ShowQr._this.finish();
                        }
                    }
                    Intent intent = new Intent(ShowQr.ACTION);
                    // Needed because the activity is started from a Service context rather than
                    // from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(ShowQr.PARAM_CONTENT, content);
                    intent.putExtra(ShowQr.PARAM_SCREENON, screenOn);
                    intent.putExtra(ShowQr.PARAM_VIBRATE, vibrate);
                    intent.putExtra(ShowQr.PARAM_PAGE, page);
                    intent.putExtra(ShowQr.PARAM_QRIMAGE, bitmap);
                    startActivity(intent);
                }
            } else if (QR_LIST.equals(path)) {
                Util.log("ListenerService", "Received QR list");
                // Process request
                QrCodesList.QR_LIST_VISIBLE = map.getStringArrayList(QRLIST_VISIBLE);
                QrCodesList.QR_LIST_FULL = map.getStringArrayList(QRLIST_FULL);
                QrCodesList.SCREEN_ON = map.getBoolean(SCREENON_KEY, false);
                // Only a QrCodesList between onStart and onStop has its receiver registered, so
                // only that list reacts to this broadcast.
                QrCodesList.updateList(getApplicationContext());
            }
        } else {
            Util.log("ListenerService", "onDataChanged - no event!");
        }
    }
}
