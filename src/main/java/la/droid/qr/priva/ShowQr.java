/*
 * Displays one QR code in a two-page ViewPager: page 0 is an image decoded from a byte array and
 * page 1 is scrollable text. On launch, onCreate reads the code from the intent extras and then
 * calls updateQr to apply vibration, the keep-screen-on flag and the starting page. While the
 * activity is resumed, the statics _this and isRunning let ListenerService push a new code into it
 * through updateQr instead of starting another activity. The adapter builds pages lazily from the
 * content and bitmap fields and caches them in qrView and textView, which updateQr then writes to
 * directly.
 */
package la.droid.qr.priva;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

/**
 * Activity This activity displays a QR transmitted from the smartphone
 * 
 * <code>ShowQr</code>
 */
public class ShowQr extends Activity {

    /**
     * Latest instance; set in onCreate and onResume and cleared in onStop. ListenerService checks
     * it together with isRunning, which is true only between onResume and onPause.
     */
    public static ShowQr _this;

    // boolean is set when the activity is active or not
    public static boolean isRunning = false;

    // The action of the intent to launch the activity
    public static final String ACTION = "la.droid.qr.SHOW_QR";

    /**
     * Intent extra keys; PARAM_PAGE 0 selects the image page and 1 the text page.
     */
    public static final String PARAM_PAGE = "la.droid.qr.page";
    public static final String PARAM_CONTENT = "la.droid.qr.content";
    public static final String PARAM_SCREENON = "la.droid.qr.screenon";
    public static final String PARAM_VIBRATE = "la.droid.qr.vibrate";
    public static final String PARAM_QRIMAGE = "la.droid.qr.image";

    private ViewPager viewPager;

    private Vibrator vibrator;
    /**
     * No delay, then 250 ms of vibration; the repeat index -1 in vibrate() plays the pattern once.
     */
    private static final long[] vibrationPattern = { 0, 250 };

    /**
     * Kept so the adapter can fill pages that it creates or recreates later.
     */
    protected String content;
    protected byte[] bitmap;

    private ScrollView textScroll;
    private TextView textView;

    private ImageView qrView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras no layout is set and nothing else happens.
        if (getIntent() != null && getIntent().getExtras() != null) {
            setContentView(R.layout.show_qr);
            Bundle bundle = getIntent().getExtras();
            content = bundle.getString(PARAM_CONTENT);
            bitmap = bundle.getByteArray(PARAM_QRIMAGE);
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            // The adapter is set before updateQr so that setCurrentItem has pages to move to.
            viewPager.setAdapter(new QrCodeAdapter());
            _this = this;
            // Null content and bitmap skip the view refresh in updateQr, since the fields were
            // just set and the adapter fills new pages from them.
            updateQr(null, null, bundle.getBoolean(PARAM_SCREENON),
                    bundle.getBoolean(PARAM_VIBRATE), bundle.getInt(PARAM_PAGE));
        }
    }

    public void updateQr(final String content, final byte[] bitmap,
            final boolean screenOn, final boolean vibrate, final int page) {
        // ListenerService calls this from onDataChanged, which runs off the UI thread, so the view
        // changes are posted to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.e("WearShowQr", "updateQr: " + page);
                // Both values are required; content without a bitmap leaves the pages showing the
                // previous code.
                if (content != null && bitmap != null) {
                    _this.content = content;
                    _this.bitmap = bitmap;
                    _this.textView.setText(content);
                    _this.qrView
                            .setImageBitmap(loadBitmapFromArray(bitmap));
                }
                if (vibrate)
                    vibrate();
                handleScreenOn(screenOn);
                // Switches to page 0 (image) or page 1 (text).
                _this.viewPager.setCurrentItem(page);
            }
        });
    }

    private void handleScreenOn(boolean screenOn) {
        // The flag keeps the display on while this window is shown; clearing it lets a later
        // update turn that off again.
        if (screenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.e("ShowQr", "ADD handleScreenOn");
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.e("ShowQr", "CLEAR handleScreenOn");
        }
    }

    private void vibrate() {
        // The vibrator service is looked up once and reused.
        if (vibrator == null)
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vibrationPattern, -1);
    }

    /**
     * A null input returns null, and a null bitmap leaves the ImageView empty; decodeStream also
     * returns null for data it cannot decode.
     */
    private Bitmap loadBitmapFromArray(byte[] bytes) {
        if (bytes == null)
            return null;

        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again here because onStop clears it, so returning after a stop makes the instance
        // reachable again.
        _this = this;
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, ListenerService finishes this instance and starts a new one instead of
        // updating it.
        isRunning = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        _this = null;
    }

    private class QrCodeAdapter extends PagerAdapter {

        private LayoutInflater inflator;

        public QrCodeAdapter() {
            inflator = LayoutInflater.from(ShowQr.this);
        }

        @Override
        public int getCount() {
            // Always two pages: the image and the text.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            // Clearing the cached view makes instantiateItem inflate the page again and refill it
            // from the current fields.
            if (position == 0) {
                qrView = null;
            } else {
                textView = null;
            }
            ((ViewPager) collection).removeView((View) view);
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            View view;
            ViewPager pager = (ViewPager) collection;
            if (position == 0) {
                // A cached view is reused as is; a new one takes its image from the current bitmap
                // field.
                if (qrView == null) {
                    qrView = (ImageView) inflator.inflate(R.layout.qr_image,
                            pager, false);
                    qrView.setImageBitmap(loadBitmapFromArray(bitmap));
                }
                view = qrView;
            } else {
                if (textView == null) {
                    // The page view is the ScrollView; the cache check uses the TextView inside
                    // it.
                    textScroll = (ScrollView) inflator.inflate(R.layout.qr_text,
                        pager, false);
                    textView = (TextView) textScroll.findViewById(R.id.txt_qr);
                    textView.setText(content);
                }
                view = textScroll;
            }
            // Each page is added at index 0 of the pager's children.
            pager.addView(view, 0);
            return view;
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public void restoreState(Parcelable parce, ClassLoader load) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }
    }
}
