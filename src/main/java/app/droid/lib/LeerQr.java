/*
 * Shows the decoded contents of barcodes and routes some of them to other screens. Code text
 * arrives in intent extras, as the data of a VIEW intent, as a bundle decoded in the background,
 * or as an image that decodeWithRetries and decodeBitmap decode by shrinking it step by step. Each
 * code becomes a ParsedResult that handleScanResult routes: encrypted codes go to a password
 * dialog, links on the allowed hosts are parsed for a task id and handed to MyProfile or Scan2Pay,
 * and the rest either go to LookupTask or are drawn by displayResult. displayResult appends one
 * block per result to resultContainer and can save history, run a default action or copy the text.
 * The static current field points at this screen only between onResume and onPause.
 */
package app.droid.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.common.HybridBinarizer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;
import la.droid.lib.store.StoreGroup;
import la.droid.lib.store.StoreRange;
import la.droid.lib.store.StoreRegistry;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.TaskType;
import la.droid.lib.zapper.ui.ListPreferenceMultiSelect;
import la.droid.lib.zxing.BitmapLuminanceSource;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;
import la.droid.lib.zxing.result.UriActionHandler;

/**
 * One screen instance can hold several results at once, one per ":XQR:"-joined code, each shown as
 * its own block in resultContainer.
 */
public class LeerQr extends QrdLib {

    /**
     * Set in onResume and cleared in onPause, so it is non-null only while this screen is in the
     * foreground.
     */
    public static LeerQr current;

    /**
     * Read only when the extra is present, so storesEnabled stays null when the caller did not say
     * either way.
     */
    public static final String STORES_ENABLED_KEY = QrdLib.getAppPackage() + ".stores.enable";

    /**
     * Lives in appPreferences; displayResult runs performDefaultAction when it is true and then
     * writes false, so one setting triggers one automatic action.
     */
    public static final String PERFORM_AUTO_ACTION_KEY = QrdLib.prefsName + ".perform_auto_action";

    /**
     * These keys append their suffix to the package name with no dot in between, unlike the keys
     * built with ".stores.enable" or ".xqr.url".
     */
    public static final String GALLERY_UPDATE_KEY = QrdLib.getAppPackage() + "actualizar_galeria";
    /**
     * Holds the code text; several codes can be joined with ":XQR:" and onCreate splits them into
     * separate results.
     */
    public static final String DATA_READ_KEY = QrdLib.getAppPackage() + "datos_leidos";

    /**
     * Read only when the data contains ":XQR:"; once set, the result title switches to the
     * override title and the QR image is drawn from this URL instead of the code text.
     */
    public static final String XQR_URL_KEY = QrdLib.getAppPackage() + ".xqr.url";

    /**
     * A BarcodeFormat name; parseBarcodeFormat maps it, and a missing or unknown name is treated
     * as QR_CODE.
     */
    public static final String CODE_TYPE_KEY = QrdLib.getAppPackage() + "tipo_codigo";

    /**
     * When present this text is shown as the scan date instead of the current time.
     */
    public static final String DATE_KEY = QrdLib.getAppPackage() + "date";
    /**
     * A "latitude,longitude" string handed to setCoordinates when a result is drawn.
     */
    public static final String GEO_KEY = QrdLib.getAppPackage() + ".geo";

    /**
     * A URI string of an image to decode; onCreate copies it into the intent data and runs the
     * same path as a picker result.
     */
    public static final String IMAGE_KEY = QrdLib.getAppPackage() + "imagen";

    /**
     * Its int value becomes actionMode; an image decode turns 0 into 2.
     */
    public static final String BUTTON_SCAN_KEY = QrdLib.getAppPackage() + "boton_scan";
    /**
     * When true, saveHistory is cleared, which also turns off the automatic action and automatic
     * copy in displayResult.
     */
    public static final String NO_HISTORY_KEY = QrdLib.getAppPackage() + "no_historial";
    public static final String AUTO_OPEN_KEY = QrdLib.getAppPackage() + "auto_open";

    /**
     * handleScanResult gives a link on one of these hosts version 0, and a link on a purely
     * numeric subdomain of one of them that number as its version.
     */
    private static final String[] ALLOWED_HOSTS = { "go.scanlink.example", "1.paylink.example" };
    /**
     * Matched with contains, so any host holding this name is rejected even when it also matches
     * an allowed host.
     */
    private static final String[] BLOCKED_HOSTS = { "pay.paylink.example" };

    /**
     * Defaults to true in appPreferences; while true, the collapsed preview shows a help line.
     */
    static final String PREVIEW_HELP_KEY = QrdLib.prefsName + ".preview.ayuda1";

    /** Prefix of the preference keys that other screens keep in the app's preferences file. */
    public static final String keyPrefix = QrdLib.prefsName;

    public static final String HIGHLIGHT_TAB_KEY = QrdLib.getAppPackage() + "highligh_tab";

    /* The same extras under the names the la.droid.lib scan screens use */
    public static final String EXTRA_RESULT = DATA_READ_KEY;
    /**
     * EXTRA_RESULT and EXTRA_CODE share DATA_READ_KEY, so a caller using either name fills the
     * same extra.
     */
    public static final String EXTRA_CODE = DATA_READ_KEY;
    /**
     * Alias of CODE_TYPE_KEY, so its value also goes through parseBarcodeFormat.
     */
    public static final String EXTRA_FORMAT = CODE_TYPE_KEY;
    /** How the code was read: 1 camera, 2 image, 3 image from a link, 4 keyed in. */
    public static final String EXTRA_ORIGIN = BUTTON_SCAN_KEY;
    /** The history entry the code comes from; -1 for a new read. */
    public static final String EXTRA_ID = QrdLib.getAppPackage() + ".id";
    /** Set in the preferences file when a camera scan hands a code over to this screen. */
    public static final String PREF_SCANNED = QrdLib.prefsName + ".scanned";
    /**
     * The same preference key as PREF_SCANNED.
     */
    public static final String SCAN_PENDING_KEY = PREF_SCANNED;

    LayoutInflater inflater;
    /**
     * Shared by the bundle-decode and image-decode paths; each path replaces it with a new dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the default-action chooser built by showActionChooser.
     */
    AlertDialog dialog;
    /**
     * Filled in onCreate from the data extra, one entry per ":XQR:"-separated code.
     */
    List<ParsedResult> results;
    LinearLayout extraLayout;
    TextView statusText;
    /**
     * Decides whether displayResult starts the preview at once or shows it collapsed.
     */
    boolean previewMode;
    /**
     * Animated while QrCodeBitmapTask draws the code image for QR and Data Matrix results.
     */
    ImageView qrImage;
    TextView headerText;
    ImageView headerImage;
    WebView webView;
    ImageView loadingImage;
    /**
     * Kept so that onPause can cancel an image decode that is still running.
     */
    DecodeImageTask decodeTask;
    PreviewTask uriTask;
    /**
     * Pixel size derived in onCreate from the display size; falls back to 200 if the metrics
     * cannot be read.
     */
    int qrSize;
    String xqrUrl = null;
    String pendingUrl;
    SharedPreferences preferences;
    /** The app's own preferences file (QrdLib.prefsName), where the auto-action and preview-help flags live. */
    SharedPreferences appPreferences;
    /**
     * Tri-state: null when the intent did not carry STORES_ENABLED_KEY, otherwise the caller's
     * value.
     */
    Boolean storesEnabled = null;
    private boolean webPreviewEnabled;
    /**
     * When true, previews, the lookup and default actions are skipped, and the title uses the
     * override text and restricted color.
     */
    boolean restricted = false;
    /**
     * When true, handleScanResult never starts LookupTask and draws the result directly.
     */
    boolean localMode = false;
    boolean saveHistory = true;
    boolean flagged;
    String decodedOverride;

    /**
     * Seconds since the epoch at onCreate; the same value goes to DecodeBundleTask, BigDataSend
     * and SaveScanTask, so every record from one visit carries one time.
     */
    private int scanTime;
    /**
     * 0 until a caller sets it through BUTTON_SCAN_KEY or onActivityResult sets it to 2.
     */
    private int actionMode;
    /**
     * Stays null until showResultView builds the layout, so it doubles as the "screen already
     * built" test in handleScanResult and displayResult.
     */
    private LinearLayout resultContainer;
    /**
     * Filled lazily by getDisplayMetrics2 and kept for the life of the instance.
     */
    private DisplayMetrics displayMetrics = null;
    private String dateText = null;

    /**
     * State is reset first, then the input is chosen in this order: code text in extras (or a VIEW
     * URI), a "la.droid.qr.decode" bundle, an image URI or shared stream, and finally the image
     * picker.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        decodeTask = null;
        uriTask = null;
        actionMode = 0;
        flagged = false;
        decodedOverride = null;

        // Clears blocks left from an earlier layout so the first result rebuilds the screen from
        // scratch.
        if (this.resultContainer != null) {
            this.resultContainer.removeAllViews();
            this.resultContainer = null;
        }

        if (inflater == null) {
            inflater = this.getLayoutInflater();
        }

        results = new ArrayList<>();
        scanTime = (int) (System.currentTimeMillis() / 1000L);

        try {
            // The smaller screen side, capped at 480, divided by 1.75: a 1080x1920 display gives
            // 480 / 1.75 = 274, and a 320x480 display gives 320 / 1.75 = 182.
            this.qrSize = (int)(Math.min(480, Math.min(this.getDisplayMetrics2().widthPixels, this.getDisplayMetrics2().heightPixels)) / 1.75);
        } catch (Exception ex) {
            this.qrSize = 200;
        }

        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            // getBoolean returns false for a missing key, so history stays on unless the caller
            // turns it off.
            if (extras.getBoolean(NO_HISTORY_KEY)) {
                this.saveHistory = false;
            }
            this.actionMode = extras.getInt(BUTTON_SCAN_KEY, 0);
            // containsKey guards the read so that absence leaves storesEnabled null rather than
            // false.
            if (extras.containsKey(STORES_ENABLED_KEY)) {
                this.storesEnabled = extras.getBoolean(STORES_ENABLED_KEY);
            }
        }

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.appPreferences = getSharedPreferences(QrdLib.prefsName, MODE_PRIVATE);
        previewMode = false;

        // "1" turns previews on and "2" turns them off; any other value, including the default
        // "-1", follows whether Wi-Fi is connected when the screen opens.
        String webPreviewPreference = this.preferences.getString("pref_web_preview", "-1");
        if ("1".equals(webPreviewPreference)) {
            this.webPreviewEnabled = true;
        } else if ("2".equals(webPreviewPreference)) {
            this.webPreviewEnabled = false;
        } else {
            this.webPreviewEnabled = CommonUtil.isWifiConnected(this);
        }

        Intent intent = this.getIntent();
        // A VIEW intent supplies its data URI as the code text with the QR_CODE format; this only
        // changes the local bundle, so displayResult still reads GEO_KEY and DATE_KEY from the
        // intent's own extras.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            if (extras == null) {
                extras = new Bundle();
            }
            Uri uri = intent.getData();
            if (uri != null) {
                extras.putString(LeerQr.DATA_READ_KEY, uri.toString());
                extras.putString(LeerQr.CODE_TYPE_KEY, BarcodeFormat.QR_CODE.toString());
            }
        }

        if (extras != null && extras.getString(DATA_READ_KEY) != null) {

            CommonUtil.logMessage("READ_DATA", extras.getString(DATA_READ_KEY));

            try {
                // For example "A:XQR:B" yields two results, A and B, both with the one format from
                // CODE_TYPE_KEY.
                if (extras.getString(DATA_READ_KEY).contains(":XQR:")) {
                    this.xqrUrl = extras.getString(LeerQr.XQR_URL_KEY);
                    String[] codes = extras.getString(DATA_READ_KEY).split(":XQR:");
                    for (String code : codes) {
                        Result result = new Result(code, null, null, LeerQr.parseBarcodeFormat(extras.getString(CODE_TYPE_KEY)));
                        results.add(ResultParser2.createHandler(this, result, true));
                    }
                } else {
                    Result result = new Result(extras.getString(DATA_READ_KEY), null, null, LeerQr.parseBarcodeFormat(extras.getString(CODE_TYPE_KEY)));
                    results.add(ResultParser2.createHandler(this, result, true));
                }
                // Throws when no first result exists, for example when the data is just ":XQR:",
                // which splits into no codes; the catch then shows an error toast and closes the
                // screen.
                results.get(0).toString();
            } catch (Exception ex) {
                CommonUtil.logError("LeerQr", "ResultHandlerFactory", ex);
                CommonUtil.showToastResource(this, StringRes.codeReadError, Toast.LENGTH_SHORT);
                finish();
                return;
            }

            // The first result builds the screen and each later one appends a block, because
            // resultContainer is set after the first.
            for (ParsedResult result : results) {
                this.handleScanResult(result);
            }
        } else if ("la.droid.qr.decode".equals(this.getIntent().getAction()) && extras != null) {
            progressDialog = ProgressDialog.show(this, "", getString(StringRes.decodingProgress), true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new CancelTaskListener(this));
            progressDialog.show();
            try {
                CommonUtil.executeAsyncTask(new DecodeBundleTask(this, scanTime), new Bundle[]{ extras });
            } catch (Exception ex) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ex2) {
                    // Ignore
                }
            }
        } else {
            // Calls onActivityResult directly with request code 0 and result code 1, so a passed
            // image follows the same decode path as a picked one.
            if (extras != null && extras.get(IMAGE_KEY) != null) {
                this.getIntent().setData(Uri.parse(extras.getString(IMAGE_KEY)));
                this.onActivityResult(0, 1, getIntent());
            } else if (extras != null && extras.get(Intent.EXTRA_STREAM) != null) {
                this.getIntent().setData(Uri.parse(extras.get(Intent.EXTRA_STREAM).toString()));
                this.onActivityResult(0, 1, getIntent());
            } else {
                // "0" asks the user first, "1" sends the media broadcast before the picker, and
                // any other value, including the default "2", opens the picker straight away.
                String mediaScan = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_mediascan", "2");

                if ("0".equals(mediaScan)) {
                    showMediaScanDialog(this);
                } else {
                    startImagePicker("1".equals(mediaScan), this);
                }
            }
        }
    }

    /**
     * Measured once; later calls return the cached values even if the display changes.
     */
    public DisplayMetrics getDisplayMetrics2() {
        if (this.displayMetrics == null) {
            this.displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        }
        return this.displayMetrics;
    }

    /**
     * Static so any Activity can use it; the checkbox toggles the warning text, each button's
     * listener receives the checkbox, and a cancel finishes the activity. If the dialog cannot be
     * built, the picker opens without the broadcast.
     */
    public static void showMediaScanDialog(final Activity activity) {
        try {
            AlertDialog.Builder mediaScanAlertBuilder = CommonUtil.createAlertBuilder(activity);
            mediaScanAlertBuilder.setTitle(activity.getString(StringRes.mediaScanTitle));
            LayoutInflater inflater = activity.getLayoutInflater();
            LinearLayout layout = (LinearLayout) inflater.inflate(LayoutRes.checkboxDialog, null);
            TextView mediaScanMessage = (TextView) layout.findViewById(IdRes.dialogMessage);
            mediaScanMessage.setText(StringRes.mediaScanMessage);
            TextView warningTextView = (TextView) layout.findViewById(IdRes.dialogWarning);
            warningTextView.setText(StringRes.mediaScanWarning);
            mediaScanAlertBuilder.setView(layout);
            final CheckBox remember = (CheckBox) layout.findViewById(IdRes.dialogCheckbox);
            remember.setText(StringRes.rememberChoice);
            remember.setOnCheckedChangeListener(new VisibilityToggleListener(warningTextView));
            mediaScanAlertBuilder.setPositiveButton(activity.getString(StringRes.mediaScanPositive), new MediaScanEnableListener(remember, activity));
            mediaScanAlertBuilder.setNegativeButton(activity.getString(StringRes.mediaScanNegative), new MediaScanDisableListener(remember, activity));
            mediaScanAlertBuilder.setOnCancelListener(new ActivityFinishOnCancelListener(activity));
            mediaScanAlertBuilder.show();
        } catch (Exception ex) {
            startImagePicker(false, activity);
        }
    }

    /**
     * With mount set, an ACTION_MEDIA_MOUNTED broadcast for the external storage root is sent
     * first and a failure is only logged. The picker uses request code 0 so its result reaches
     * onActivityResult; ACTION_GET_CONTENT is tried first, then ACTION_PICK, and if both fail
     * nothing happens.
     */
    public static void startImagePicker(boolean mount, final Activity activity) {
        if (mount) {
            try {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            } catch (Exception ex) {
                CommonUtil.logError("Leer QR", "Could not broadcast ACTION_MEDIA_MOUNTED", ex);
            }
        }

        Intent photoSelectIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoSelectIntent.setType("image/*");
        try {
            activity.startActivityForResult(photoSelectIntent, 0);
        } catch (Exception ex) {
            try {
                photoSelectIntent.setAction(Intent.ACTION_PICK);
                activity.startActivityForResult(photoSelectIntent, 0);
            } catch (Exception ex2) {
                // Ignore
            }
        }
    }

    /**
     * Compares the text with each listed format's name: "EAN_13" gives EAN_13, while null or a
     * name not in the chain, such as "PDF_417", gives QR_CODE.
     */
    public static BarcodeFormat parseBarcodeFormat(final String barcodeFormat) {
        return (BarcodeFormat.AZTEC.toString().equals(barcodeFormat)) ? BarcodeFormat.AZTEC : (BarcodeFormat.CODABAR.toString().equals(barcodeFormat)) ? BarcodeFormat.CODABAR : (BarcodeFormat.CODE_128.toString().equals(barcodeFormat)) ? BarcodeFormat.CODE_128 : (BarcodeFormat.CODE_39.toString().equals(barcodeFormat)) ? BarcodeFormat.CODE_39 : (BarcodeFormat.CODE_93.toString().equals(barcodeFormat)) ? BarcodeFormat.CODE_93 : (BarcodeFormat.DATA_MATRIX.toString().equals(barcodeFormat)) ? BarcodeFormat.DATA_MATRIX : (BarcodeFormat.EAN_13.toString().equals(barcodeFormat)) ? BarcodeFormat.EAN_13 : (BarcodeFormat.EAN_8.toString().equals(barcodeFormat)) ? BarcodeFormat.EAN_8 : (BarcodeFormat.ITF.toString().equals(barcodeFormat)) ? BarcodeFormat.ITF : (BarcodeFormat.QR_CODE.toString().equals(barcodeFormat)) ? BarcodeFormat.QR_CODE : (BarcodeFormat.RSS_EXPANDED.toString().equals(barcodeFormat)) ? BarcodeFormat.RSS_EXPANDED : (BarcodeFormat.UPC_A.toString().equals(barcodeFormat)) ? BarcodeFormat.UPC_A : (BarcodeFormat.UPC_E.toString().equals(barcodeFormat)) ? BarcodeFormat.UPC_E : (BarcodeFormat.UPC_EAN_EXTENSION.toString().equals(barcodeFormat)) ? BarcodeFormat.UPC_EAN_EXTENSION : BarcodeFormat.QR_CODE;
    }

    /**
     * A null intent, as when the picker is dismissed, closes the screen; otherwise the image URI
     * is decoded by DecodeImageTask behind a cancellable progress dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // This request code is ignored entirely, so neither the decode nor finish runs for it.
        if (requestCode == 45553) {
            return;
        }

        if (intent == null) {
            this.finish();
        } else {
            // Marks the code as read from an image unless the caller already gave an origin.
            if (this.actionMode == 0) {
                this.actionMode = 2;
            }
            progressDialog = ProgressDialog.show(this, "", getString(StringRes.decodingProgress), true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new ImageDecodeCancelListener(this));
            progressDialog.show();
            try {
                decodeTask = new DecodeImageTask(this);
                CommonUtil.executeAsyncTask(decodeTask, new String[]{ intent.getDataString() });
            } catch (Exception ex) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ex2) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Routes one result three ways: an "ENC;" prefix opens the password dialog, a link on an
     * allowed host is parsed for its version and task and handed to another screen, and any other
     * text goes to LookupTask or to the result screen.
     */
    private void handleScanResult(final ParsedResult rawResult) {

        String text = rawResult.result.getText();
        boolean extraParamsPresent = false, validUrl = false;
        URL url = null;
        int version = -1;

        // A text that is not a URL throws here and leaves url null and version -1, which sends it
        // down the plain-text branch.
        try {
            url = new URL(rawResult.getDisplayText().toString());

            String host = url.getHost().toLowerCase();

            for (String allowedHost : ALLOWED_HOSTS) {
                String suffix = "." + allowedHost;
                if (allowedHost.equals(host)) {
                    version = 0;
                } else if (host.endsWith(suffix)) {
                    if (CommonUtil.isDigits(host.replace(suffix, ""))) {
                        version = Integer.valueOf(host.replace(suffix, ""));
                    } else {
                        version = 0;
                    }
                }
            }

            if (version > -1) {
                for (String blockedHost : BLOCKED_HOSTS) {
                    if (host.contains(blockedHost)) {
                        version = -1;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            // Not a URL
        }

        // Encrypted QR Code
        if (text.toLowerCase().startsWith("ENC;".toLowerCase())) {
            text = text.substring("ENC;".length());
            String hint = null;
            int index = text.indexOf(":");
            if (index > 0) {
                hint = text.substring(0, index).replace("\\:", ":").replace("\\;", ";");
                text = text.substring(index + 1);
            }

            AlertDialog.Builder scanAlertBuilder = CommonUtil.createAlertBuilder(LeerQr.this);
            scanAlertBuilder.setTitle(StringRes.encryptedCodeTitle);
            ScrollView passwordLayout = (ScrollView) inflater.inflate(LayoutRes.passwordDialog, null);

            if (hint != null && hint.trim().length() > 0) {
                TextView recoveryHint = (TextView) passwordLayout.findViewById(IdRes.passwordHint);
                TextView recoveryHintTitle = (TextView) passwordLayout.findViewById(IdRes.passwordHintTitle);
                recoveryHint.setVisibility(View.VISIBLE);
                recoveryHintTitle.setVisibility(View.VISIBLE);
                recoveryHint.setText(hint);
            }

            final EditText passwordTextBox = (EditText) passwordLayout.findViewById(IdRes.passwordInput);
            scanAlertBuilder.setView(passwordLayout);
            // PasswordDecryptListener receives the ciphertext without the prefix and hint,
            // together with the original result; the negative button and cancel both close the
            // screen.
            scanAlertBuilder.setPositiveButton(StringRes.decryptButton, new PasswordDecryptListener(this, passwordTextBox, text, rawResult));
            scanAlertBuilder.setNegativeButton(StringRes.cancelButton, new FinishOnClickListener(this));
            scanAlertBuilder.setOnCancelListener(new FinishOnCancelListener(this));
            scanAlertBuilder.show();
        } else {
            if (url != null && version > -1) {
                String textResult = url.getQuery();

                if (textResult == null) {
                    textResult = url.getPath();
                    if (textResult != null && textResult.length() > 1 && textResult.startsWith("/")) {
                        textResult = textResult.substring(1);
                    }
                }

                try {
                    // Decoding with the platform's default charset also turns "+" into a space; if
                    // the charset is unsupported the text is kept as it was and a message is
                    // logged.
                    textResult = URLDecoder.decode(textResult, Charset.defaultCharset().name());
                } catch (UnsupportedEncodingException ex) {
                    CommonUtil.logMessage(this.getClass().getSimpleName(), "Unable to decode scanned QR Code URL");
                }
                // Pieces are split on unescaped "&". "info" or "i" sets the payload and locks it,
                // "t" sets the task id, and "ver" only counts when the host gave version 0. A bare
                // piece replaces the payload until an info piece is seen: "?t=3&i=XYZ" gives task
                // 3 and payload "XYZ".
                SparseArray<String> urlPieces = CommonUtil.splitEscaped(textResult, '&', false);
                int taskId = -1;
                for (int i = 0; i < urlPieces.size(); i++) {
                    String piece = urlPieces.get(i);
                    int separator = piece.indexOf('=');
                    if (separator > 0) {
                        String key = piece.substring(0, separator).toLowerCase();
                        String value = piece.substring(separator + 1);
                        if ("info".equals(key) || "i".equals(key)) {
                            extraParamsPresent = true;
                            textResult = value;
                        } else if ("t".equals(key)) {
                            taskId = CommonUtil.parseDigits(value);
                        } else if ("ver".equals(key) && version == 0 && CommonUtil.isDigits(value)) {
                                version = Integer.valueOf(value);
                        }
                    } else {
                        if (extraParamsPresent == false) {
                            textResult = piece;
                        }
                    }
                }

                // Versions 0 to 2 are accepted; anything above 2 shows the unsupported dialog with
                // the extra message and an action button, while a negative version shows it
                // without them.
                boolean requiresUpdate = false;
                if (version < 0) {
                    validUrl = false;
                } else if (version > 2) {
                    validUrl = false;
                    requiresUpdate = true;
                } else {
                    validUrl = true;
                }

                if (validUrl == false) {
                    AlertDialog.Builder unsupportedVersionAlertBuilder = CommonUtil.createAlertBuilder(LeerQr.this);
                    unsupportedVersionAlertBuilder.setTitle(getString(StringRes.unsupportedCodeTitle));
                    String unsupportedVersionMessage = getString(StringRes.unsupportedCodeMessage);

                    if (requiresUpdate) {
                        unsupportedVersionMessage += " " + getString(StringRes.unsupportedCodeExtra);
                    }
                    unsupportedVersionAlertBuilder.setMessage(unsupportedVersionMessage);
                    unsupportedVersionAlertBuilder.setNegativeButton(StringRes.cancelButton, new FinishButtonListener(this));
                    unsupportedVersionAlertBuilder.setOnCancelListener(new FinishCancelListener(this));

                    if (requiresUpdate) {
                        unsupportedVersionAlertBuilder.setPositiveButton(StringRes.unsupportedCodeAction, new UnsupportedVersionActionListener(this));
                    }

                    unsupportedVersionAlertBuilder.show();

                    return;
                }

                boolean taskGuessed = false;

                // With no "t" parameter, the id is taken from the payload's first ":"-separated
                // piece, so "5:abc" gives 5. A guessed id is not passed on as the task extra.
                if (-1 == taskId) {
                    try {
                        taskId = CommonUtil.parseDigits(CommonUtil.splitEscaped(textResult, ':', false).get(0));
                        taskGuessed = true;
                    } catch (Exception ex) {
                        // Invalid task, taskId will remain -1
                    }
                }

                // Both restaurant tasks are refused here, before the profile and Scan2Pay branches
                // are checked.
                if (taskId == TaskType.RESTAURANT_REGISTRATION.getCode() || taskId == TaskType.RESTAURANT_SCAN2PAY.getCode()) {
                    showUnsupportedDialog();
                } else if (taskId <= TaskType.SET_LOCATION.getCode() || taskId == TaskType.RESTAURANT_REGISTRATION.getCode()) {

                    Intent profileIntent = QrdLib.createIntent(this, MyProfile.class);
                    profileIntent.putExtra(PreferenceKeys.zoomLoginKey, textResult);
                    CommonUtil.logMessage("S2L", "I: " + textResult);
                    profileIntent.putExtra(PreferenceKeys.scanTaskTypeKey, TaskType.fromCode(taskId));
                    if (taskGuessed == false) {
                        CommonUtil.logMessage("S2L", "Task: " + taskId);
                        profileIntent.putExtra(PreferenceKeys.taskKey, taskId);
                    } else {
                        CommonUtil.logMessage("S2L", "No task");
                    }
                    // The screen finishes before the next one starts, and the zero transition
                    // makes the hand-off show no animation.
                    this.finish();
                    this.startActivity(profileIntent);
                    this.overridePendingTransition(0, 0);
                } else if (taskId == TaskType.SCAN2PAY.getCode() || taskId == TaskType.RESTAURANT_SCAN2PAY.getCode()) {
                    Intent scan2PayIntent = QrdLib.createIntent(this, Scan2Pay.class);
                    scan2PayIntent.putExtra(PreferenceKeys.zoomLoginKey, textResult);
                    scan2PayIntent.putExtra(PreferenceKeys.scanTaskTypeKey, TaskType.fromCode(taskId));
                    if (taskGuessed == false) {
                        scan2PayIntent.putExtra(PreferenceKeys.taskKey, taskId);
                    }
                    this.finish();
                    this.startActivity(scan2PayIntent);
                    this.overridePendingTransition(0, 0);
                } else {
                    showUnsupportedDialog();
                }
            } else {
                // LookupTask receives the lowercased text; since showScanResult re-enters this
                // method, a later pass reaches the result screen only once localMode or restricted
                // is set or the text no longer validates.
                if (this.localMode == false && this.restricted == false && Validator.isValid(text)) {
                    try {
                        CommonUtil.executeAsyncTask(new LookupTask(this, rawResult), new String[]{ text.toLowerCase() });
                    } catch (Exception ex) {
                        // Ignore
                    }
                } else {
                    // The first result builds the layout; later ones are appended as blocks.
                    CommonUtil.logFlurryEvent("ResultScreen");
                    if (this.resultContainer == null) {
                        this.showResultView(rawResult);
                    } else {
                        this.displayResult(rawResult);
                    }
                }
            }
        }
    }

    /** Shows a result as a fresh scan would, once a lookup has decided how (LookupTask). */
    void showScanResult(final ParsedResult result) {
        this.handleScanResult(result);
    }

    /**
     * Reuses the checkbox dialog layout with the checkbox hidden; it cannot be cancelled, so the
     * user must press one of its two buttons.
     */
    private void showUnsupportedDialog() {
        AlertDialog.Builder unsupportedTaskAlertBuilder = CommonUtil.createAlertBuilder(LeerQr.this);
        unsupportedTaskAlertBuilder.setTitle(getString(StringRes.unsupportedCodeTitle));
        LinearLayout unsupportedTaskSchemeAlert = (LinearLayout) inflater.inflate(LayoutRes.checkboxDialog, null);
        TextView unsupportedTaskSchemeAlertMessage = (TextView) unsupportedTaskSchemeAlert.findViewById(IdRes.dialogMessage);
        String unsupportedSchemeAlertMessage = getString(StringRes.unsupportedCodeMessage) + " " + getString(StringRes.unsupportedCodeExtra);
        unsupportedTaskSchemeAlertMessage.setText(unsupportedSchemeAlertMessage);
        unsupportedTaskAlertBuilder.setView(unsupportedTaskSchemeAlert);
        CheckBox unsupportedTaskSchemeAlertCheckBox = (CheckBox) unsupportedTaskSchemeAlert.findViewById(IdRes.dialogCheckbox);
        unsupportedTaskSchemeAlertCheckBox.setVisibility(View.GONE);
        unsupportedTaskAlertBuilder.setNegativeButton(StringRes.cancelButton, new SafeFinishListener(LeerQr.this));
        unsupportedTaskAlertBuilder.setPositiveButton(StringRes.unsupportedCodeAction, new UnsupportedTaskActionListener(this));
        unsupportedTaskAlertBuilder.setCancelable(false);
        unsupportedTaskAlertBuilder.show();
    }

    /**
     * Builds the result layout once and binds the screen-wide views (code image, preview web view,
     * header, status) that every later block shares; displayResult then adds the first block.
     */
    private void showResultView(final ParsedResult handler) {

        CommonUtil.logMessage("LeerQr", "openAsQrDroid: " + handler.getDisplayText());

        this.setContentView(LayoutRes.resultScreen);

        resultContainer = (LinearLayout) this.findViewById(IdRes.resultContainer);

        QrdLib.setupButtons(this);

        qrImage = (ImageView) this.findViewById(IdRes.qrImage);
        loadingImage = (ImageView) this.findViewById(IdRes.loadingImage);
        webView = (WebView) this.findViewById(IdRes.previewWebView);
        extraLayout = (LinearLayout) this.findViewById(IdRes.previewLayout);
        statusText = (TextView) this.findViewById(IdRes.previewStatus);
        headerText = (TextView) this.findViewById(IdRes.headerText);
        headerImage = (ImageView) this.findViewById(IdRes.headerImage);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setFocusable(false);
        // ConsumeTouchListener is set on the preview web view, which is also made unfocusable and
        // has its scroll bars turned off.
        webView.setOnTouchListener(new ConsumeTouchListener(this));

        this.displayResult(handler);
    }

    /**
     * Each call appends one result block with its own text and action buttons. The title, format
     * icon, date, preview and flag views are shared by the whole screen, so the last result drawn
     * sets them.
     */
    @TargetApi(11)
    void displayResult(final ParsedResult handler) {

        // A code decoded from an image comes here first (DecodeImageTask): the screen is built once.
        if (this.resultContainer == null) {
            this.showResultView(handler);
            return;
        }

        CommonUtil.logMessage("LeerQr", "startWithHandler: " + handler.getDisplayText());

        // Inflated against the container without attaching, so the container's layout parameters
        // apply when addView adds it.
        LinearLayout resultBlock = (LinearLayout) inflater.inflate(LayoutRes.resultBlock, this.resultContainer, false);

        View customView = resultBlock.findViewById(IdRes.customView);
        if (customView != null && handler instanceof UriActionHandler) {
            ((UriActionHandler) handler).setView(customView);
        }

        this.resultContainer.addView(resultBlock);

        String codeFormat = handler.result.getBarcodeFormat().toString();

        ParsedResultType type = handler.getType();

        // Every displayed result is reported with the visit's scanTime, whether or not history is
        // saved.
        BigDataSend.send(handler, true, null, this.scanTime, this);

        CommonUtil.logFlurryEvent("ScannedCode" + type.toString());

        // Only QR, Data Matrix and ISBN or product results change the format icon; any other
        // format keeps the layout's default.
        if (codeFormat != null && codeFormat.trim().length() > 0) {
            BarcodeFormat displayFormat = LeerQr.parseBarcodeFormat(codeFormat);
            ImageView formatImage = (ImageView) this.findViewById(IdRes.formatIcon);

            if (displayFormat.equals(BarcodeFormat.QR_CODE)) {
                formatImage.setImageResource(DrawableIds.iconQrCode);
            } else if (displayFormat.equals(BarcodeFormat.DATA_MATRIX)) {
                formatImage.setImageResource(DrawableIds.iconDataMatrix);
            } else if (type.equals(ParsedResultType.ISBN) || type.equals(ParsedResultType.PRODUCT)) {
                formatImage.setImageResource(DrawableIds.iconProduct);
            }
        }

        if (handler.getTitleRes() != 0) {
            TextView title = ((TextView) this.findViewById(IdRes.resultTitle));

            // Restricted mode or an XQR link forces the override title; the color follows
            // restricted mode only. None of this runs when the handler has no title resource.
            int resultTitle = this.restricted ? (StringRes.overrideTitle) : ((this.xqrUrl != null) ? (StringRes.overrideTitle) : handler.getTitleRes());

            title.setText(resultTitle);
            title.setTextColor(this.getResources().getColor(this.restricted ? (ColorRes.restrictedTitleColor) : handler.getTitleColor()));
            ((TextView) this.findViewById(IdRes.screenTitle)).setText(resultTitle);

            this.setTitle(resultTitle);
        }

        // Read from the intent's extras, so a VIEW intent without extras passes null.
        String geo = null;
        if (this.getIntent() != null && this.getIntent().getExtras() != null && this.getIntent().getExtras().getString(GEO_KEY) != null) {
            geo = this.getIntent().getExtras().getString(GEO_KEY);
        }

        this.setCoordinates(geo);

        if (this.getIntent() != null && this.getIntent().getExtras() != null && this.getIntent().getExtras().getString(DATE_KEY) != null) {
            this.dateText = this.getIntent().getExtras().getString(DATE_KEY);
        } else {
            // Without a DATE_KEY extra the current time is shown as month, day, hour and minute in
            // the default locale.
            this.dateText = new SimpleDateFormat("MMM d, h:mma").format(new Date());
        }

        ((TextView) this.findViewById(IdRes.scanDate)).setText(this.dateText);

        // GEO and ISBN always get a preview and links get one when web previews are on; restricted
        // mode allows none.
        boolean alwaysPreview = !this.restricted && (type.equals(ParsedResultType.GEO) || type.equals(ParsedResultType.ISBN));
        boolean allowPreview = !this.restricted && (alwaysPreview || (type.equals(ParsedResultType.URI)) && this.webPreviewEnabled);

        // YouTube links get a preview even when web previews are off
        if (!allowPreview && !this.restricted) {
            allowPreview = (type.equals(ParsedResultType.URI)) && ((((URIParsedResult) handler.getParsedResult()).getURI().replace("http://", "").replace("https://", "").replace("www.", "").toLowerCase().startsWith("youtube.com/watch?")) || (((URIParsedResult) handler.getParsedResult()).getURI().replace("http://", "").replace("https://", "").replace("www.", "").toLowerCase().startsWith("youtu.be/")));
        }

        if (allowPreview) {
            ((RelativeLayout) this.findViewById(IdRes.previewSection)).setVisibility(View.VISIBLE);
            ImageView moreButton = (ImageView) this.findViewById(IdRes.previewToggle);
            RelativeLayout previewSection = (RelativeLayout) this.findViewById(IdRes.previewSection);
            PreviewToggleListener previewToggle = new PreviewToggleListener(this, moreButton, handler);
            moreButton.setOnClickListener(previewToggle);
            previewSection.setOnClickListener(previewToggle);
            ((TextView) this.findViewById(IdRes.previewLabel)).setOnClickListener(previewToggle);

            // With previewMode on the preview loads at once; otherwise the section stays collapsed
            // and shows the help line while PREVIEW_HELP_KEY is still true.
            if (previewMode) {
                moreButton.setImageResource(DrawableIds.previewOn);
                this.startLookup(handler);
            } else {
                moreButton.setImageResource(DrawableIds.previewOff);
                if (this.appPreferences.getBoolean(LeerQr.PREVIEW_HELP_KEY, true)) {
                    statusText.setText(StringRes.previewHelp);
                    statusText.setVisibility(View.VISIBLE);
                }
                extraLayout.setVisibility(View.GONE);
            }
        } else {
            ((RelativeLayout) this.findViewById(IdRes.previewSection)).setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
        }

        // Flag button
        if ((handler.result.getBarcodeFormat().equals(BarcodeFormat.QR_CODE)) || (handler.result.getBarcodeFormat().equals(BarcodeFormat.DATA_MATRIX))) {
            this.findViewById(IdRes.flagSection).setVisibility(View.VISIBLE);
            ImageView flagImage = (ImageView) this.findViewById(IdRes.flagImage);
            this.qrImage.startAnimation(AnimationUtils.loadAnimation(this, LayoutIds.loadingAnimation));
            FlagToggleListener flagToggle = new FlagToggleListener(this, flagImage);
            this.findViewById(IdRes.flagLabel).setOnClickListener(flagToggle);
            flagImage.setOnClickListener(flagToggle);
            this.findViewById(IdRes.flagSection).setOnClickListener(flagToggle);
            try {
                new QrCodeBitmapTask(this, handler).execute((this.xqrUrl == null) ? handler.result.getText() : this.xqrUrl);
            } catch (Exception ex) {
                // Ignore
            }
        } else {
            this.findViewById(IdRes.flagSection).setVisibility(View.GONE);
        }

        // Result display
        TextView contentText = null;
        // JavaScript is enabled on the preview web view for each result.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setFocusable(false);

        if (type.equals(ParsedResultType.ADDRESSBOOK) || (type.equals(ParsedResultType.EMAIL_ADDRESS)) || (type.equals(ParsedResultType.SMS)) || (type.equals(ParsedResultType.TEL)) || (type.equals(ParsedResultType.TEXT)) || (type.equals(ParsedResultType.URI))) {
            contentText = (la.droid.lib.view.TextView) resultBlock.findViewById(IdRes.linkContent);
            if ((type.equals(ParsedResultType.URI))) {
                contentText.setTag((UriActionHandler) handler);
            }
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(LeerQr.unescapeText(handler.getDisplayText().toString()).replace("market://", "http://market.android.com/"));
        } else {
            contentText = (TextView) resultBlock.findViewById(IdRes.plainContent);
            contentText.setVisibility(View.VISIBLE);
            // The double-backslash forms are replaced first, so "a\;b" shows as "a;b" and no stray
            // backslash is left.
            contentText.setText(handler.getDisplayText().toString().replace("\\\\:", ":").replace("\\\\;", ";").replace("\\:", ":").replace("\\;", ";"));
        }

        // Text selection exists from API 11, which the @TargetApi(11) annotation on this method
        // covers.
        if (CommonUtil.isHoneycombOrLater()) {
            contentText.setTextIsSelectable(true);
        }

        // Hides whichever of the two content views was not used.
        TextView extraText = (TextView) resultBlock.findViewById((contentText.getId() == IdRes.plainContent) ? IdRes.linkContent : IdRes.plainContent);
        extraText.setVisibility(View.GONE);

        ResultOptionsAdapter resultAdapter = new ResultOptionsAdapter(this, handler.result.getBarcodeFormat().equals(BarcodeFormat.QR_CODE) || handler.result.getBarcodeFormat().equals(BarcodeFormat.DATA_MATRIX), handler.getType());

        TableRow row01 = (TableRow) resultBlock.findViewById(IdRes.actionsRow1);
        TableRow row02 = (TableRow) resultBlock.findViewById(IdRes.actionsRow2);
        TableRow row03 = (TableRow) resultBlock.findViewById(IdRes.actionsRow3);
        TableRow row04 = (TableRow) resultBlock.findViewById(IdRes.actionsRow4);
        TableRow row05 = (TableRow) resultBlock.findViewById(IdRes.actionsRow5);
        TableRow row06 = (TableRow) resultBlock.findViewById(IdRes.actionsRow6);
        TableRow row07 = (TableRow) resultBlock.findViewById(IdRes.actionsRow7);
        TableRow row08 = (TableRow) resultBlock.findViewById(IdRes.actionsRow8);
        TableRow row09 = (TableRow) resultBlock.findViewById(IdRes.actionsRow9);
        TableRow row10 = (TableRow) resultBlock.findViewById(IdRes.actionsRow10);

        // Three action buttons per row
        for (int i = 0; i < resultAdapter.getCount(handler); i++) {
            TableRow container = null;
            if (i < 3) {
                container = row01;
            } else if (i < 6) {
                if (i == 3) {
                    row02.setVisibility(View.VISIBLE);
                }
                container = row02;
            } else if (i < 9) {
                if (i == 6) {
                    row03.setVisibility(View.VISIBLE);
                }
                container = row03;
            } else if (i < 12) {
                if (i == 9) {
                    row04.setVisibility(View.VISIBLE);
                }
                container = row04;
            } else if (i < 15) {
                if (i == 12) {
                    row05.setVisibility(View.VISIBLE);
                }
                container = row05;
            } else if (i < 18) {
                if (i == 15) {
                    row06.setVisibility(View.VISIBLE);
                }
                container = row06;
            } else if (i < 21) {
                if (i == 18) {
                    row07.setVisibility(View.VISIBLE);
                }
                container = row07;
            } else if (i < 24) {
                if (i == 21) {
                    row08.setVisibility(View.VISIBLE);
                }
                container = row08;
            } else if (i < 27) {
                if (i == 24) {
                    row09.setVisibility(View.VISIBLE);
                }
                container = row09;
            } else {
                if (i == 27) {
                    row10.setVisibility(View.VISIBLE);
                }
                container = row10;
            }

            View buttonView = resultAdapter.createView(handler, i);
            container.addView(buttonView);
        }

        // SaveScanTask gets the raw text, the display text, "1" and the format name; history, the
        // automatic action and the automatic copy all depend on saveHistory.
        if (this.saveHistory) {
            try {
                new SaveScanTask(this, this.scanTime).execute(new String[]{ handler.result.getText(), handler.getDisplayText().toString(), "1", handler.result.getBarcodeFormat().toString() });
            } catch (Exception ex) {
                // Ignore
            }

            // The flag is reset even when the action throws, so one setting triggers at most one
            // automatic action.
            if (this.appPreferences.getBoolean(LeerQr.PERFORM_AUTO_ACTION_KEY, false)) {
                try {
                    this.performDefaultAction(handler);
                } catch (Exception ex) {
                    // Ignore
                }
                this.appPreferences.edit().putBoolean(LeerQr.PERFORM_AUTO_ACTION_KEY, false).commit();
            }

            // The "pref_accion_copiar" setting copies the unescaped display text after every saved
            // scan.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_accion_copiar", false)) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(LeerQr.unescapeText(handler.getParsedResult().getDisplayResult()));
                    CommonUtil.showToastResource(getApplicationContext(), StringRes.copiedToClipboard, Toast.LENGTH_SHORT);
                } catch (Exception ex) {
                    // Ignore
                }
            }
        }
    }

    /** Shows the location that arrived for the scan in the result header. */
    public void showMessage(final String geo) {
        // Only forwards to setCoordinates.
        this.setCoordinates(geo);
    }

    /**
     * Posting ResultButtonSetup with runOnUiThread lets background tasks call this without
     * touching views from their own thread.
     */
    public void setCoordinates(final String geo) {
        this.runOnUiThread(new ResultButtonSetup(this, geo));
    }

    /**
     * geo must hold a comma: "40.1,-3.7" sends "40.1" and "-3.7" and ignores any further parts.
     * The map opens in read-only mode.
     */
    protected void openMap(final String geo) {
        String[] coords = geo.split(",");
        Intent mapIntent = QrdLib.createIntent(this, Mapa.class);
        mapIntent.putExtra(Mapa.EXTRA_LATITUDE, String.valueOf(coords[0]));
        mapIntent.putExtra(Mapa.EXTRA_LONGITUDE, String.valueOf(coords[1]));
        mapIntent.putExtra(Mapa.EXTRA_READ_ONLY, true);
        this.startActivity(mapIntent);
    }

    /**
     * null gives "". Double-backslash forms are replaced first, so text holding two backslashes
     * and a colon becomes ":"; with the single form first, one backslash would remain.
     */
    public static String unescapeText(String result) {
        return (result == null) ? "" : result.replace("\\\\:", ":").replace("\\\\;", ";").replace("\\:", ":").replace("\\;", ";");
    }

    /** Starts the preview of a result on the given screen (PreviewToggleListener). */
    static void startLookup(final LeerQr activity, final ParsedResult handler) {
        activity.startLookup(handler);
    }

    /**
     * Stops any status line and shows the spinner. On API 16 and later, link and location previews
     * load synchronously on the UI thread and the result goes straight to onPreviewDone; other
     * cases run the same task in the background. The web view client is installed afterwards.
     */
    private void startLookup(final ParsedResult handler) {

        statusText.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(AnimationUtils.loadAnimation(this, LayoutIds.loadingAnimation));

        uriTask = new PreviewTask(this, handler);

        if ((handler.getType().equals(ParsedResultType.URI)) || (handler.getType().equals(ParsedResultType.GEO))) {
            if (Build.VERSION.SDK_INT >= 16) {
                uriTask.onPreviewDone(uriTask.loadPreview(0));
            } else {
                CommonUtil.executeAsyncTask(uriTask, new Integer[0]);
            }
        } else {
            CommonUtil.executeAsyncTask(uriTask, new Integer[0]);
        }
        webView.setWebViewClient(new LoadingWebViewClient(this));
    }

    /**
     * Stops and hides the spinner, hides the web view and shows the preview error text in its
     * place.
     */
    final void showErrorState() {
        loadingImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        webView.setVisibility(View.GONE);
        statusText.setText(StringRes.previewError);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Splits on "_", keeps each word's first character and lowercases the rest, adding a space
     * after every word: "EMAIL_ADDRESS" gives "Email Address " with a trailing space. null gives
     * null.
     */
    public static CharSequence capitalizeWords(String source) {
        String result = null;
        if (source == null) {
            result = null;
        } else {
            result = "";
            String[] words = source.split("_");
            for (String word : words) {
                result += word.substring(0, 1) + word.substring(1).toLowerCase() + " ";
            }
        }
        return result;
    }

    /**
     * Reads a per-type setting: "-1", the default, opens a chooser that presumably stores the
     * choice under that key, and numbered values map to handler action ids with a toast. An
     * unlisted number such as 0 does nothing, and a non-numeric value throws; displayResult
     * catches that.
     */
    void performDefaultAction(final ParsedResult handler) {

        if (this.restricted) {
            return;
        }

        String type = handler.getType().toString();
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        int defaultAction;

        // For contacts, choice 1 runs handler action 100 and choice 2 runs action 102.
        if (ParsedResultType.ADDRESSBOOK.toString().equals(type)) {
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_contacto", "-1"));
            switch (defaultAction) {
                case -1 : // Open dialog
                    this.showActionChooser(handler, ArrayRes.contactActions, defaultPrefs, "pref_accion_contacto");
                    break;
                case 1 :
                    CommonUtil.showToastResource(this, StringRes.autoActionContact, Toast.LENGTH_SHORT);
                    handler.handleAction(100, null);
                    break;
                case 2 :
                    CommonUtil.showToastResource(this, StringRes.autoActionContact, Toast.LENGTH_SHORT);
                    handler.handleAction(102, null);
                    break;
            }
        } else if (ParsedResultType.URI.toString().equals(type)) {
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_url", "-1"));
            switch (defaultAction) {
                case -1 : // Open dialog
                    this.showActionChooser(handler, ArrayRes.urlActions, defaultPrefs, "pref_accion_url");
                    break;
                case 1 :
                    CommonUtil.showToastResource(this, StringRes.autoActionUrl, Toast.LENGTH_SHORT);
                    handler.handleAction(0, null);
                    break;
            }
        } else if (ParsedResultType.WIFI.toString().equals(type)) {
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_wifi", "-1"));
            switch (defaultAction) {
                case -1 : // Open dialog
                    this.showActionChooser(handler, ArrayRes.wifiActions, defaultPrefs, "pref_accion_wifi");
                    break;
                case 1 :
                    CommonUtil.showToastResource(this, StringRes.autoActionWifi, Toast.LENGTH_SHORT);
                    handler.handleAction(0, null);
                    break;
            }
        } else if (ParsedResultType.TEL.toString().equals(type)) {
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_telefono", "-1"));
            switch (defaultAction) {
                case -1 : // Open dialog
                    this.showActionChooser(handler, ArrayRes.contactActions, defaultPrefs, "pref_accion_telefono");
                    break;
                case 1 :
                    CommonUtil.showToastResource(this, StringRes.autoActionPhone, Toast.LENGTH_SHORT);
                    handler.handleAction(1, null);
                    break;
                case 2 :
                    CommonUtil.showToastResource(this, StringRes.autoActionPhone, Toast.LENGTH_SHORT);
                    handler.handleAction(0, null);
                    break;
            }
        } else if (ParsedResultType.CALENDAR.toString().equals(type)) {
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_calendario", "-1"));
            switch (defaultAction) {
                case -1 : // Open dialog
                    this.showActionChooser(handler, ArrayRes.calendarActions, defaultPrefs, "pref_accion_calendario");
                    break;
                case 1 :
                    CommonUtil.showToastResource(this, StringRes.autoActionCalendar, Toast.LENGTH_SHORT);
                    handler.handleAction(0, null);
                    break;
            }
        } else if (ParsedResultType.GEO.toString().equals(type)) {
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_geo", "-1"));
            switch (defaultAction) {
                case -1 : // Open dialog
                    this.showActionChooser(handler, ArrayRes.geoActions, defaultPrefs, "pref_accion_geo");
                    break;
                case 1:
                    CommonUtil.showToastResource(this, StringRes.autoActionGeo, Toast.LENGTH_SHORT);
                    handler.handleAction(0, null);
                    break;
                case 2 :
                    CommonUtil.showToastResource(this, StringRes.autoActionGeo, Toast.LENGTH_SHORT);
                    handler.handleAction(1, null);
                    break;
                case 3 :
                    CommonUtil.showToastResource(this, StringRes.autoActionGeo, Toast.LENGTH_SHORT);
                    handler.handleAction(2, null);
                    break;
            }
        } else if (ParsedResultType.SMS.toString().equals(type)) {
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_sms", "-1"));
            switch (defaultAction) {
                case -1 : // Open dialog
                    this.showActionChooser(handler, ArrayRes.smsActions, defaultPrefs, "pref_accion_sms");
                    break;
                case 1 :
                    CommonUtil.showToastResource(this, StringRes.autoActionSms, Toast.LENGTH_SHORT);
                    handler.handleAction(0, null);
                    break;
                case 2 :
                    CommonUtil.showToastResource(this, StringRes.autoActionSms, Toast.LENGTH_SHORT);
                    handler.handleAction(1, null);
                    break;
            }
        } else if (ParsedResultType.EMAIL_ADDRESS.toString().equals(type)) {
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_email", "-1"));
            switch (defaultAction) {
                case -1 : // Open dialog
                    this.showActionChooser(handler, ArrayRes.emailActions, defaultPrefs, "pref_accion_email");
                    break;
                case 1 :
                    CommonUtil.showToastResource(this, StringRes.autoActionEmail, Toast.LENGTH_SHORT);
                    handler.handleAction(0, null);
                    break;
                case 2 :
                    CommonUtil.showToastResource(this, StringRes.autoActionEmail, Toast.LENGTH_SHORT);
                    handler.handleAction(1, null);
                    break;
            }
        } else if (ParsedResultType.TEXT.toString().equals(type)) {
            // For text, books and products the stored number minus one is the handler action
            // index: "3" runs action 2, and the toast shows only if the action did not throw.
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_texto", "-1"));
            if (defaultAction > 0) {
                defaultAction--;
                try {
                    handler.handleAction(defaultAction, null);
                    CommonUtil.showToastResource(this, StringRes.autoActionText, Toast.LENGTH_SHORT);
                } catch (Exception ex) {
                    // Ignore
                }
            } else if (defaultAction == -1) {
                this.showActionChooser(handler, ArrayRes.textActions, defaultPrefs, "pref_accion_texto");
            }
        } else if (ParsedResultType.ISBN.toString().equals(type)) {
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_libro", "-1"));
            if (defaultAction > 0) {
                defaultAction--;
                try {
                    handler.handleAction(defaultAction, null);
                    CommonUtil.showToastResource(this, StringRes.autoActionBook, Toast.LENGTH_SHORT);
                } catch (Exception ex) {
                    // Ignore
                }
            } else if (defaultAction == -1) {
                this.showActionChooser(handler, ArrayRes.bookActions, defaultPrefs, "pref_accion_libro");
            }
        } else if (ParsedResultType.PRODUCT.toString().equals(type)) {
            defaultAction = Integer.valueOf(defaultPrefs.getString("pref_accion_producto", "-1"));
            if (defaultAction > 0) {
                defaultAction--;
                try {
                    handler.handleAction(defaultAction, null);
                    CommonUtil.showToastResource(this, StringRes.autoActionProduct, Toast.LENGTH_SHORT);
                } catch (Exception ex) {
                    // Ignore
                }
            } else if (defaultAction == -1) {
                this.showActionChooser(handler, ArrayRes.productActions, defaultPrefs, "pref_accion_producto");
            }
        }
    }

    /**
     * Shows the handler's title as a toast, then a single-choice list with nothing preselected;
     * DefaultActionChoiceListener receives the preferences, the key and the handler, and the
     * dialog is kept in the dialog field.
     */
    private void showActionChooser(final ParsedResult handler, final int actionsArray, final SharedPreferences defaultPrefs, final String preference) {

        String[] actions = this.getResources().getStringArray(actionsArray);

        if (handler.getTitleRes() != 0) {
            CommonUtil.showToastResource(this, handler.getTitleRes(), Toast.LENGTH_SHORT);
        }

        AlertDialog.Builder defaultActionAlertBuilder = CommonUtil.createAlertBuilder(this);
        defaultActionAlertBuilder.setTitle(getString(StringRes.chooseDefaultAction));
        defaultActionAlertBuilder.setSingleChoiceItems(actions, -1, new DefaultActionChoiceListener(this, defaultPrefs, preference, handler));
        this.dialog = defaultActionAlertBuilder.create();
        this.dialog.show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // decodeBitmap reads this flag before making another shrunken copy.
        this.lowMemory = true;
    }

    private boolean visible = true;
    @Override
    protected void onStop() {
        super.onStop();
        CommonUtil.endFlurrySession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonUtil.startFlurrySession(this);
        this.lowMemory = false;
    }

    private boolean lowMemory = false;

    /**
     * Runs up to 20 passes, and each failed pass returns a copy scaled to 90 percent as the next
     * input. The loop stops once a pass returns no image, either with a decoded result or with a
     * final error title.
     */
    ScanItem decodeWithRetries(final Bitmap image) {
        ScanItem result = null;
        Bitmap processedImage = image;

        for (int retry = 0; retry < 20; retry++) {
            try {
                result = this.decodeBitmap(processedImage, retry);
            } catch (Exception ex) {
                // Ignore
            }

            if (result.image == null) {
                break;
            } else {
                processedImage = result.image;
            }
        }

        return result;
    }

    /**
     * Tries three decodes on the same binarized image: no hints, then PURE_BARCODE, then
     * TRY_HARDER. When all fail, attempts 0 to 18 return a smaller copy for another pass unless
     * memory is low.
     */
    private ScanItem decodeBitmap(final Bitmap image, int attempt) {

        InputStream stream = null;
        BufferedInputStream buffered = null;
        ScanItem result = new ScanItem();
        Result qrResult = null;
        Reader reader = new MultiFormatReader();

        // A null bitmap yields only the image-load error title, with no image to retry.
        if (image == null) {
            result.title = this.getString(StringRes.imageLoadError);
        } else {
            BinaryBitmap bitmap;
            try {
                BitmapLuminanceSource source = new BitmapLuminanceSource(image);
                bitmap = new BinaryBitmap(new HybridBinarizer(source));
            } catch (Exception ex) { // Can't create bitmap
                result.title = this.getString(StringRes.imageLoadError);
                try {
                    if (buffered != null) {
                        buffered.close();
                    }
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception ex2) {
                    // Ignore
                }
                this.finish();
                return result;
            }

            try {
                try {
                    qrResult = reader.decode(bitmap);
                } catch (NotFoundException ex) {
                    // Turned into a plain Exception so the outer catch moves on to the next
                    // strategy.
                    throw new Exception();
                }
                if (qrResult == null) {
                    throw new Exception();
                }
            } catch (Exception ex) {
                try {
                    Hashtable<DecodeHintType, Boolean> decodeHashtable = new Hashtable<>();
                    decodeHashtable.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                    qrResult = reader.decode(bitmap, decodeHashtable);
                    if (qrResult == null) {
                        throw new Exception();
                    }
                } catch (Exception ex2) {
                    try {
                        Hashtable<DecodeHintType, Boolean> decodeHashtable = new Hashtable<>();
                        decodeHashtable.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                        qrResult = reader.decode(bitmap, decodeHashtable);
                    } catch (Exception ex3) {
                        // Retry with a smaller image unless memory is low
                        if (attempt < 19) {
                            // Each retry shrinks width and height to 90%, e.g. 1000x800 becomes
                            // 900x720; the last of the 20 passes works on about 14% of its first width.
                            Bitmap retry = Bitmap.createScaledBitmap(image,
                                    (int)(image.getWidth() * 0.9),
                                    (int)(image.getHeight() * 0.9), false);
                            // Under low memory the flag is cleared and this pass gives up with
                            // "code not found", so a later decode may shrink again.
                            if (!this.lowMemory) {
                                result.image = retry;
                                return result;
                            } else {
                                this.lowMemory = false;
                            }
                        }
                        result.title = this.getString(StringRes.codeNotFound);
                        try {
                            if (buffered != null) {
                                buffered.close();
                            }
                            if (stream != null) {
                                stream.close();
                            }
                        } catch (Exception ex4) {
                            // Ignore
                        }
                        return result;
                    }
                }
            }
            // Reached when TRY_HARDER returns null instead of throwing; the screen is then closed.
            if (qrResult == null) {
                result.title = this.getString(StringRes.codeNotFound);

                try {
                    if (buffered != null) {
                        buffered.close();
                    }
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception ex) {
                    // Ignore
                }

                this.finish();
            } else {

                try {
                    if (buffered != null) {
                        buffered.close();
                    }
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception ex) {
                    // Ignore
                }

                // On success result.image stays null, which ends decodeWithRetries, and label
                // keeps the raw text.
                result.result = ResultParser2.createHandler(this, qrResult, true);
                result.label = qrResult.getText().toString();
            }
        }

        return result;
    }

    /**
     * Ids below the handler's action count go to the handler. With a count of 3, ids 0 to 2 are
     * the handler's own, 3 copies, 4 shares, 5 opens the info dialog and 6 opens history.
     */
    public void performAction(final ParsedResult handler, final int actionId, final View v) {
        if (actionId == handler.getActionCount() + 3) { // History
            Historial.openScannedResult(this, handler.result.getText());
        } else if (actionId == handler.getActionCount() + 2) {
            QrInfoDialog.showInfoDialog(this, handler.result.getBarcodeFormat().toString(), handler.result.getText());
        } else if (actionId == handler.getActionCount() + 1) { // Share
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { });
            sendIntent.putExtra(Intent.EXTRA_TEXT, LeerQr.unescapeText(handler.getParsedResult().getDisplayResult()));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringRes.shareSubject));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(StringRes.shareChooserTitle)));
        } else if (actionId == handler.getActionCount()) { // Copy To clipboard
            try {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(LeerQr.unescapeText(handler.getParsedResult().getDisplayResult()));
                CommonUtil.showToastResource(getApplicationContext(), StringRes.copiedToClipboard, Toast.LENGTH_SHORT);
            } catch (Exception ex) {
                // Ignore
            }
        } else {
            handler.handleAction(actionId, v);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stops the spinner animation after a configuration change while it is showing.
        if (loadingImage != null && loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Published here so other code can reach the foreground screen.
        current = this;
    }

    @Override
    protected void onPause() {
        // Cleared before the decode is cancelled, so current is null as soon as the screen leaves
        // the foreground.
        current = null;
        this.cancelTask();
        super.onPause();
    }

    /**
     * Cancels only the image decode task and drops the reference; errors from cancel are ignored.
     */
    private void cancelTask() {
        if (decodeTask != null) {
            try {
                decodeTask.cancel(true);
                decodeTask = null;
            } catch (Exception ex) {
                // Ignore
            }
        }
    }

    /**
     * Uses the first store group whose country matches. With more than 5 ranges, the indices saved
     * in "pref_stores_stores" choose which to show, and a missing list or one longer than 5 picks
     * indices 0 to 4. A navigator entry (end -101 for 5 or fewer ranges, -100 otherwise) and the
     * default entries follow. A null country gives an empty list.
     */
    final List<StoreRange> getStores() {
        List<StoreRange> stores = new ArrayList<>();
        List<StoreRange> userStores = new ArrayList<>();
        final String countryCode = StoreRegistry.getStoreCountry(this);
        if (countryCode != null) {
            for (final StoreGroup group : StoreRegistry.groups) {
                if (countryCode.equals(group.getCountryCode())) {
                    stores = group.getRanges();
                    break;
                }
            }

            if (stores.size() > 5) {
                CommonUtil.logMessage("LeerQr", "getStores: " + this.preferences.getString("pref_stores_stores", ""));
                String[] splittedRanges = ListPreferenceMultiSelect.splitValues(this.preferences.getString("pref_stores_stores", ""));
                if (splittedRanges == null || splittedRanges.length == 0 || splittedRanges.length > 5) {
                    splittedRanges = new String[5];
                    for (int i = 0; i < 5; i++) {
                        splittedRanges[i] = String.valueOf(i);
                    }
                }
                for (String range : splittedRanges) {
                    // Each saved value is an index into the group's ranges; for 8 ranges and no
                    // saved choice this adds ranges 0 to 4, and the list ends up with 7 entries
                    // after the navigator and default entry.
                    userStores.add(stores.get(Integer.valueOf(range)));
                }
            } else {
                userStores = stores;
            }
            StoreRange storeNavigator = new StoreRange();
            storeNavigator.setStep(DrawableIds.storesIcon);
            storeNavigator.setStart(StringRes.storesMenuLabel);
            storeNavigator.setEnd((stores.size() <= 5) ? -101 : -100);
            userStores.add(storeNavigator);

            userStores.addAll(this.getDefaultStores(false));

            return userStores;
        } else {
            return stores;
        }
    }

    /**
     * Always returns one entry; watchStore chooses between the watch and buy labels and sets end
     * to -102 or -103 accordingly.
     */
    List<StoreRange> getDefaultStores(boolean watchStore) {
        List<StoreRange> defaultStores = new ArrayList<>();
        StoreRange buyStore = new StoreRange();
        buyStore.setStep(DrawableIds.storeIcon);
        buyStore.setStart(watchStore ? StringRes.watchStoreLabel : StringRes.buyStoreLabel);
        buyStore.setEnd(watchStore ? -102 : -103);
        defaultStores.add(buyStore);
        return defaultStores;
    }
}
