/*
 * Shows a generated QR code for some text and lets the user resize it, add a logo, save it, share
 * it or post it to Facebook. onCreate takes the text from a browser link's q parameter, from
 * EXTRA_CONVERT_CODE, or from an encode request, and records it through QrCreateTask and
 * BigDataSend unless EXTRA_NO_HISTORY is set. An encode request gets an image path or chart URL
 * back and the activity finishes. Otherwise QrBitmapLoadTask renders the bitmap, and each size
 * change and each image returned to onActivityResult starts a new one with the same five
 * arguments: text, label, size, color and logo URI. Running tasks are kept in fields so pause and
 * stop cancel all but the renderer, and destroy cancels everything. A Facebook upload parks the
 * bitmap in pendingBitmap and opens a session, and the session callbacks then move pendingAction
 * through the permission request and the upload.
 */
package app.droid.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenlaro.bigdata.io.object.DataItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.ActionItem;
import la.droid.lib.view.ActionMenu;
import la.droid.lib.view.ColorPickerDialog;
import la.droid.lib.zxing.BitmapLuminanceSource;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

/**
 * Relies on prefs, which is not declared in this class and comes from the QrdLib superclass chain;
 * it holds every PREF_ value read and written below.
 */
public class MostrarQr extends QrdLib {
	/**
	 * Intent extra keys are the application package plus a fixed suffix, so their values depend on
	 * getAppPackage() when the class initializes, and callers should refer to these constants.
	 */
	public static final String EXTRA_CONVERT_CODE = QrdLib.getAppPackage() + ".codigo_convertir";
	public static final String EXTRA_DEFAULT_NAME = QrdLib.getAppPackage() + ".nombre_omision";
	public static final String EXTRA_INFO = QrdLib.getAppPackage() + ".info_extra";
	public static final String EXTRA_ORIGINAL_QR = QrdLib.getAppPackage() + ".xqr_original";
	public static final String EXTRA_NAME = QrdLib.getAppPackage() + ".nombre";
	public static final String EXTRA_NO_HISTORY = QrdLib.getAppPackage() + ".no_historial";

	public static final String EXTRA_COMPLEX_EDIT = QrdLib.getAppPackage() + ".edicion_compleja";
	static final String PREF_URL_TITLE_SHOWN = MostrarQr.PREFS_NAME + ".url_title_shown";
	static final String PREF_SAVE_QR_PATH = MostrarQr.PREFS_NAME + ".save_qr_path";
	public static final String EXTRA_URI_LOGO_QR = QrdLib.getAppPackage() + ".uri_logo_qr";
	static String PNG_EXTENSION = ".png";
	static final String PREF_CONFIRMED_QR_AI = MostrarQr.PREFS_NAME + ".confirmado_qr_ai";
	public static final String EXTRA_BIGDATA_ITEM = QrdLib.getAppPackage() + ".bigdata_item";
	public static final String EXTRA_BIGDATA_TITLE = QrdLib.getAppPackage() + ".bigdata_title";

	public static Bitmap logoBitmap = null;

	/**
	 * Preference keys share the package prefix; PREF_SIZE stores a spinner position, not pixels,
	 * and PREF_QR_COLOR a color int.
	 */
	public static final String PREFS_NAME = QrdLib.getAppPackage() + ".nombre_prefs";
	private static final String PREF_SIZE = QrdLib.getAppPackage() + ".pref_tamanio";
	static final String PREF_FILE_TYPE = QrdLib.getAppPackage() + ".pref_tipo_archivo";
	static final String PREF_QR_COLOR = QrdLib.getAppPackage() + ".pref_color_qr";
	static final String PREF_WARNING_ENC = QrdLib.getAppPackage() + ".pref_aviso_enc";
	private static final String PREF_LOGO_QR = QrdLib.getAppPackage() + ".pref_logo_qr";
	Spinner sizeSpinner;
	/**
	 * Task fields are kept so cancelTasks can stop them; decodeTask is set by startDecoding and
	 * imageTask by startEncoding.
	 */
	QrCodeCopyTask decodeTask = null;
	QrCodeShareTask imageTask = null;
	LayoutInflater inflater;
	/**
	 * qrText is the encoded content and is never null or blank once onCreate has run; label starts
	 * null, is only read in this class, and goes to every task as the second argument.
	 */
	String qrText, label = null;
	/**
	 * Pixel size of the rendered code: defaultSize for spinner position 0, otherwise the number
	 * parsed from the chosen spinner item.
	 */
	public int qrSize;
	int defaultSize = 0;
	boolean isComplexEdit = false;
	boolean isContact = false;
	private boolean isBizCard = false;
	ImageView qrImage;
	/**
	 * Chart URL for the code; returned to encode callers that did not ask for an image, and
	 * rebuilt on every size change.
	 */
	CharSequence resultText;
	String defaultFileName = "";
	private boolean isEncodeIntent = false;
	String caption = "";
	ProgressDialog progressDialog;
	/**
	 * Current render task; each re-render replaces it, and it is the only task that
	 * cancelTasks(false) spares.
	 */
	QrBitmapLoadTask encodeTask = null;
	int qrColor;
	/**
	 * Target folder for saved images; showSaveImageDialog resolves it lazily from
	 * PREF_SAVE_QR_PATH.
	 */
	String savePath;
	String pendingPath = null;
	/** Short-URL id of the current code once uploaded; the share and copy tasks reuse it. */
	String unusedText = null;
	private String defaultSavePath;
	private QrCreateTask saveTask = null;
	private TextView typeButton, sizeButton, shareButton, copyButton, saveButton, emailButton, editButton,
			printButton, logoButton, colorButton;

    private UiLifecycleHelper uiHelper;
    private Session.StatusCallback statusCallback = new FacebookSessionCallback(this);
    /**
     * Next Facebook step; starts at NONE and is moved by setPendingPhoto, postPhoto,
     * handlePendingAction and onSessionStateChange.
     */
    private FacebookPendingAction pendingAction = FacebookPendingAction.NONE;
    Bitmap pendingBitmap = null;
    /**
     * Cache of up to three recent logo entries; null means getSavedLogos must rebuild it from
     * preferences.
     */
    private List<TextPair> savedLogos = null;
    private DataItem dataItem;
    private String bigDataTitle;
	/**
	 * URI of the logo drawn over the code, or null; kept across recreation through
	 * onSaveInstanceState.
	 */
	String logoUri = null;
	protected double logoRatio = 80;
	/**
	 * Static, so each onCreate reloads these menu icons and every instance shares them.
	 */
	private static Drawable iconShare, iconEdit, iconSave, iconLogo, iconMore;

	@SuppressWarnings("deprecation") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The Facebook UiLifecycleHelper is created before anything else and receives the saved
        // state; the lifecycle overrides below forward to it.
        CommonUtil.logFlurryEvent("DisplayQrCode");

        uiHelper = new UiLifecycleHelper(this, statusCallback);
        uiHelper.onCreate(savedInstanceState);
		setContentView(LayoutIds2.Y);
		QrdLib.setupButtons(this);
		Intent intent = getIntent();
		// The mode flags tolerate a missing extras bundle, so browser links without extras still
		// reach the browser path below.
		isContact = intent.getBooleanExtra(DeContacto.ownProfileModeExtra, false);
		isBizCard = intent.getBooleanExtra(ShowQrBizCard.EDIT_MODE_KEY, false);
		defaultSavePath = new File(Environment.getExternalStorageDirectory(), getString(StringIds2.am)).toString();
		// Only a DataItem extra is kept; its title is read from the same bundle, and both go to
		// BigDataSend.
		Object item = getIntent().getExtras() == null ? null : getIntent().getExtras().get(EXTRA_BIGDATA_ITEM);
		if (item != null && item instanceof DataItem) {
			dataItem = (DataItem) item;
			bigDataTitle = getIntent().getExtras().getString(EXTRA_BIGDATA_TITLE);
		}
		// Business-card mode wins over contact mode; the same id sets both the header view and the
		// window title.
		int titleId = isBizCard ? StringIds2.cr : (isContact ? StringIds2.le : StringIds2.eI);
		((TextView) findViewById(ViewIds.hs)).setText(titleId);
		setTitle(titleId);
		iconShare = getResources().getDrawable(DrawableIds.bf);
		iconEdit = getResources().getDrawable(DrawableIds.bg);
		iconSave = getResources().getDrawable(DrawableIds.bc);
		iconLogo = getResources().getDrawable(DrawableIds.bb);
		iconMore = getResources().getDrawable(DrawableIds.ba);
		copyButton = (TextView) findViewById(ViewIds.Y);
		copyButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.aQ), null, null);
		editButton = (TextView) findViewById(ViewIds.ac);
		editButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.aU), null, null);
		emailButton = (TextView) findViewById(ViewIds.ab);
		emailButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.aT), null, null);
		printButton = (TextView) findViewById(ViewIds.aa);
		printButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.aS), null, null);
		saveButton = (TextView) findViewById(ViewIds.Z);
		saveButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.aR), null, null);
		shareButton = (TextView) findViewById(ViewIds.y);
		shareButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.aF), null, null);
		logoButton = (TextView) findViewById(ViewIds.w);
		logoButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.aE), null, null);
		colorButton = (TextView) findViewById(ViewIds.H);
		colorButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.aM), null, null);
		sizeButton = (TextView) findViewById(ViewIds.E);
		sizeButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.aG), null, null);
		typeButton = (TextView) findViewById(ViewIds.K);
		typeButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.aN), null, null);
		qrImage = (ImageView) findViewById(ViewIds.bX);
		// The image animates until a render task replaces its content.
		qrImage.startAnimation(AnimationUtils.loadAnimation(this, LayoutIds.b));
		sizeSpinner = (Spinner) findViewById(ViewIds.eZ);
		// A failure to hide the keyboard is ignored because it does not affect the display.
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(qrImage.getWindowToken(), 0);
		} catch (Exception e2) {
		}
		sizeButton.setOnClickListener(new MostrarQrActionClickListener(this));
		saveButton.setOnClickListener(new RefreshClickListener2(this));
		typeButton.setOnClickListener(new ActionClickListener(this));
		editButton.setOnClickListener(new ForwardClickListener(this));
		// Restored before rendering so a recreated activity overlays the same logo.
		if (savedInstanceState != null) {
			logoUri = savedInstanceState.getString(EXTRA_URI_LOGO_QR);
		}
		// 0 selects the screen-derived defaultSize; other positions are parsed further down.
		int initialSize = prefs.getInt(PREF_SIZE, 0);
		sizeSpinner.setSelection(initialSize);
		// Stored color, or black when none has been saved.
		qrColor = prefs.getInt(PREF_QR_COLOR, Color.BLACK);
		// A browser link must carry a q query parameter; without data or q the user is sent to the
		// text editor, and this activity finishes before any rendering or history write.
		if ("android.intent.action.VIEW".equals(intent.getAction()) && intent.getCategories() != null
				&& intent.getCategories().contains("android.intent.category.BROWSABLE")) {
			Uri uri = intent.getData();
			if (uri == null) {
				openTextEditor();
				return;
			}
			String q = uri.getQueryParameter("q");
			if (q == null) {
				openTextEditor();
				return;
			}
			// getQueryParameter already returns the decoded text, so it is used as is.
			qrText = q;
			// Adding this extra also creates the extras bundle if the link had none, so later
			// getExtras() reads on this path get a bundle; the empty name makes the save dialog
			// use only the base file name.
			intent.putExtra(EXTRA_DEFAULT_NAME, "");
		} else if (intent.getExtras().getString(EXTRA_CONVERT_CODE) != null) {
			qrText = intent.getExtras().getString(EXTRA_CONVERT_CODE);
			isEncodeIntent = false;
		} else {
			qrText = intent.getExtras().getString("la.droid.qr.code");
			isEncodeIntent = true;
		}
		// Missing or blank text is replaced by a resource string so the code always has content.
		if (qrText == null || qrText.trim().length() == 0) {
			qrText = getString(StringIds2.k);
		}
		if (intent.getExtras() != null && intent.getExtras().getBoolean(EXTRA_COMPLEX_EDIT, false)) {
			isComplexEdit = true;
		}
		BarcodeFormat format = BarcodeFormat.QR_CODE;
		// When EXTRA_ORIGINAL_QR is present, the history description comes from parsing that text
		// instead of qrText.
		String originalQr = intent.getExtras().getString(EXTRA_ORIGINAL_QR);
		Result result = new Result(qrText, null, null, format);
		ParsedResult parsed = ResultParser2.createHandler(this, result);
		ParsedResult originalParsed = parsed;
		if (originalQr != null) {
			originalParsed = ResultParser2.createHandler(this, new Result(originalQr, null, null, format));
		}
		// One timestamp in seconds is shared by the history record and BigDataSend, so both refer
		// to the same generation.
		int timestamp = (int) (System.currentTimeMillis() / 1000L);
		CommonUtil.logFlurryEvent("GeneratedCode" + parsed.getType().toString());
		if (intent.getExtras() == null
				|| !intent.getExtras().getBoolean(EXTRA_NO_HISTORY)) {
			String desc = originalParsed.getParsedResult().getDisplayResult();
			// The type column gets an X prefix when EXTRA_ORIGINAL_QR text exists, e.g. "XQR_CODE"
			// instead of "QR_CODE".
			String encoded = originalQr == null ? "" : "X";
			try {
				// A failure to start the history write is swallowed; BigDataSend still runs.
				saveTask = new QrCreateTask(this, timestamp);
				CommonUtil.executeAsyncTask(saveTask,
						new String[] { qrText, desc, "0", encoded + format.toString() });
			} catch (Exception e2) {
			}
			BigDataSend.send(parsed, false, null, timestamp, this, dataItem, bigDataTitle);
		}
		Display display = getWindowManager().getDefaultDisplay();
		// Example: a 720x1280 display gives min(576, 640) = 576 pixels and a 1080-wide one gives
		// min(864, 640) = 640; contact mode then shrinks 576 to 460.
		defaultSize = Math.min((int) (Math.min(display.getHeight(), display.getWidth()) * 0.8), 640);
		if (isContact) {
			defaultSize = (int) (defaultSize * 0.8);
			findViewById(ViewIds.cz).setVisibility(View.VISIBLE);
			((TextView) findViewById(ViewIds.ft)).setText(intent.getExtras().getString(EXTRA_NAME));
			((TextView) findViewById(ViewIds.fr)).setText(intent.getExtras().getString(EXTRA_INFO));
			TextView addContactBtn = (TextView) findViewById(ViewIds.fs);
			addContactBtn.setText(Html.fromHtml("<u>" + getString(StringIds2.dM) + "</u>"), TextView.BufferType.SPANNABLE);
			addContactBtn.setOnClickListener(new MainActionClickListener(this));
		}
		// Uses defaultSize, not qrSize, which is set only further down.
		resultText = CommonUtil.getChartQrUrl(qrText, defaultSize, "A", 4);
		if (isEncodeIntent) {
			Intent resultIntent = new Intent("la.droid.qr.encode");
			// The condition reduces to: extras exist and the la.droid.qr.image flag is true. Then
			// an image file path is returned; otherwise the chart URL.
			if (getIntent().getExtras() != null && (getIntent().getExtras() == null || getIntent().getExtras().getBoolean("la.droid.qr.image"))) {
				int imageSize = 0;
				if (getIntent().getExtras() != null) {
					// A missing or zero la.droid.qr.size falls back to defaultSize.
					imageSize = getIntent().getExtras().getInt("la.droid.qr.size");
				}
				if (imageSize == 0) {
					imageSize = defaultSize;
				}
				String imagePath = null;
				try {
					// The file gets a random suffix from 0 to 9998; if building or saving the
					// bitmap throws, imagePath stays null and null is put in the result.
					imagePath = CommonUtil.saveBitmap(CommonUtil.createQrBitmap(qrText, null, imageSize, qrColor),
							getString(StringIds2.am) + "/tmp", getString(StringIds2.am) + "_" + new Random().nextInt(9999) + ".png", false, null);
				} catch (Exception e) {
				}
				resultIntent.putExtra("la.droid.qr.result", imagePath);
			} else {
				resultIntent.putExtra("la.droid.qr.result", resultText);
			}
			// The encode path ends here, so no listener below is registered and no render task
			// starts.
			setResult(-1, resultIntent);
			finish();
			return;
		}
		// Example: for an item label "320 x 320" the text before the first space gives 320; a
		// label with no space or no leading number leaves qrSize at defaultSize.
		String displaySize = sizeSpinner.getItemAtPosition(initialSize).toString();
		qrSize = defaultSize;
		if (initialSize > 0) {
			try {
				qrSize = Integer.valueOf(displaySize.substring(0, displaySize.indexOf(" ")).trim()).intValue();
			} catch (Exception e3) {
			}
		}
		try {
			// Renders off the UI thread; if the task fails to start, the placeholder image stays.
			encodeTask = new QrBitmapLoadTask(this);
			CommonUtil.executeAsyncTask(encodeTask,
					new CharSequence[] { qrText, label, String.valueOf(qrSize), String.valueOf(qrColor), logoUri });
		} catch (Exception e4) {
		}
		// These listeners are wired only on the display path, after the first render has been
		// started.
		shareButton.setOnClickListener(new ViewClickListener(this));
		logoButton.setOnClickListener(new ShareClickListener(this));
		colorButton.setOnClickListener(new CloseClickListener(this));
		copyButton.setOnClickListener(new ButtonClickListener(this));
		emailButton.setOnClickListener(new MostrarQrToggleClickListener(this));
		sizeSpinner.setOnItemSelectedListener(new MostrarQrItemSelectedListener(this));
		printButton.setOnClickListener(new MostrarQrRefreshClickListener(this));
		// Text with this prefix calls showTitleDialog, which shows nothing once
		// PREF_URL_TITLE_SHOWN is true.
		if (qrText != null && qrText.startsWith("MEBKM:TITLE:")) {
			showTitleDialog();
		}
		inflater = getLayoutInflater();
	}

	/**
	 * Shown only until PREF_URL_TITLE_SHOWN becomes true; the checkbox and button behavior is in
	 * the listener classes that receive this activity.
	 */
	private void showTitleDialog() {
		if (!prefs.getBoolean(PREF_URL_TITLE_SHOWN, false)) {
			AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
			builder.setTitle(getString(StringIds2.rP));
			LinearLayout dialogLayout = (LinearLayout) inflater.inflate(LayoutIds2.h, null);
			((TextView) dialogLayout.findViewById(ViewIds.gw)).setText(getString(StringIds2.rQ));
			builder.setView(dialogLayout);
			((CheckBox) dialogLayout.findViewById(ViewIds.at)).setOnCheckedChangeListener(new MostrarQrCheckedListener(this));
			builder.setNegativeButton(getString(StringIds2.af), new MostrarQrDialogListener(this));
			builder.show();
		}
	}

	/**
	 * Hands the current text and label to QrInfoDialog, with null as the second argument.
	 */
	protected void shareCode() {
		QrInfoDialog.showInfoDialog(this, null, qrText, label);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// logoUri is stored under EXTRA_URI_LOGO_QR, the key onCreate reads back; uiHelper then
		// adds its session state to the same bundle.
		outState.putString(EXTRA_URI_LOGO_QR, logoUri);
		super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * pref_mediascan decides the flow: "0" asks through a dialog, "1" broadcasts a media scan
	 * before picking, and any other value, including the default "2", picks without scanning.
	 */
	final void checkMediaScan() {
		boolean defaultScan = true;
		String res = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_mediascan", "2");
		if ("0".equals(res)) {
            showMediaScanDialog(this);
			return;
		}
        if (!"1".equals(res)) {
            defaultScan = false;
        }
        openImagePicker(defaultScan, this);
	}

    /**
     * Any exception while building or showing the dialog falls back to opening the picker without
     * a scan; both button listeners receive the checkbox and the activity.
     */
    private static void showMediaScanDialog(final Activity activity) {
        try {
            AlertDialog.Builder builder = CommonUtil.createAlertBuilder(activity);
            builder.setTitle(activity.getString(StringIds2.kQ));
            LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(LayoutIds2.h, null);
            ((TextView) layout.findViewById(ViewIds.gw)).setText(StringIds2.en);
            TextView extraInfo = (TextView) layout.findViewById(ViewIds.fU);
            extraInfo.setText(StringIds2.ea);
            builder.setView(layout);
            CheckBox checkbox = (CheckBox) layout.findViewById(ViewIds.at);
            checkbox.setText(StringIds2.li);
            checkbox.setOnCheckedChangeListener(new VisibilityToggleListener2(extraInfo));
            builder.setPositiveButton(activity.getString(StringIds2.mF), new MediaScanDialogListener(checkbox, activity));
            builder.setNegativeButton(activity.getString(StringIds2.eu), new ScanModeDialogListener(checkbox, activity));
            builder.setOnCancelListener(new FinishOnCancelListener2(activity));
            builder.show();
        } catch (Exception e) {
            openImagePicker(false, activity);
        }
    }

	/**
	 * Package-level static bridge so helper listener classes can reach the private picker; the
	 * other call* methods play the same role for their private targets.
	 */
	static void callOpenImagePicker(boolean scan, Activity activity) {
		openImagePicker(scan, activity);
	}

	/**
	 * The result arrives in onActivityResult with request code 0, where any returned data URI is
	 * used as the logo. GET_CONTENT is tried first, then PICK with the same image type; if both
	 * fail, nothing opens.
	 */
	private static void openImagePicker(boolean scan, Activity activity) {
		if (scan) {
			try {
				// A SecurityException from this broadcast is ignored so the picker still opens.
				activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			} catch (SecurityException e) {
			}
		}
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("image/*");
		try {
			activity.startActivityForResult(intent, 0);
		} catch (Exception e) {
			try {
				intent.setAction("android.intent.action.PICK");
				activity.startActivityForResult(intent, 0);
			} catch (Exception e2) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Every result passes through uiHelper first so Facebook login and permission screens can
        // report back.
        uiHelper.onActivityResult(requestCode, resultCode, data);
        // Only a positive resultCode resumes a pending Facebook step.
        if (resultCode > 0 && pendingAction != null && pendingAction != FacebookPendingAction.NONE) {
            handlePendingAction();
        }
        // Any result carrying a data URI is treated as a picked logo image, whatever the request
        // code: the placeholder is shown and a new render runs with that URI as the fifth
        // argument. logoUri itself is not assigned here.
        if (data != null && data.getData() != null) {
			qrImage.setImageResource(DrawableIds.ce);
			qrImage.startAnimation(AnimationUtils.loadAnimation(this, LayoutIds.b));
			try {
				encodeTask = new QrBitmapLoadTask(this);
				CommonUtil.executeAsyncTask(encodeTask,
						new CharSequence[] { qrText, label, String.valueOf(qrSize), String.valueOf(qrColor), data.getDataString() });
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Browser fallback: marks the editor intent as coming from the browser, then finishes so this
	 * screen does not stay in the back stack.
	 */
	private void openTextEditor() {
		Intent intent = QrdLib.createIntent(this, TextoLibre.class);
		intent.putExtra(DeCamara.EXTRA_FROM_BROWSER, true);
		startActivity(intent);
		finish();
	}

	/**
	 * Three cases: a non-empty label gets a confirmation dialog; otherwise showNameDialog opens
	 * directly once PREF_WARNING_ENC is set; otherwise a warning dialog with a checkbox comes
	 * first.
	 */
	final void showSaveDialog() {
		if (label != null && label.length() > 0) {
			AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
			builder.setTitle(StringIds2.aJ);
			builder.setMessage(StringIds2.aH);
			builder.setPositiveButton(StringIds2.mF, new RestartQrListener(this));
			builder.setNegativeButton(getString(StringIds2.eu), new DismissListener(this));
			builder.show();
		} else if (prefs.getBoolean(PREF_WARNING_ENC, false)) {
			showNameDialog();
		} else {
			AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
			builder.setTitle(StringIds2.cq);
			LinearLayout dialogLayout = (LinearLayout) inflater.inflate(LayoutIds2.h, null);
			((TextView) dialogLayout.findViewById(ViewIds.gw)).setText(StringIds2.aI);
			((TextView) dialogLayout.findViewById(ViewIds.fU)).setVisibility(View.GONE);
			builder.setView(dialogLayout);
			CheckBox check = (CheckBox) dialogLayout.findViewById(ViewIds.at);
			check.setText(StringIds2.li);
			builder.setPositiveButton(StringIds2.mF, new SaveFlagClickListener(this, check));
			builder.setNegativeButton(StringIds2.eu, new SkipListener(this));
			builder.show();
		}
	}

	final void showNameDialog() {
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
		builder.setTitle(StringIds2.aJ);
		ScrollView scroll = (ScrollView) inflater.inflate(LayoutIds2.d, null);
		EditText nameInput = (EditText) scroll.findViewById(ViewIds.fE);
		EditText addressInput = (EditText) scroll.findViewById(ViewIds.fF);
		EditText descInput = (EditText) scroll.findViewById(ViewIds.gb);
		builder.setView(scroll);
		// The listener takes the inputs as name, description, address, not in the order they were
		// looked up.
		builder.setPositiveButton(getString(StringIds2.eC), new EncryptedShareClickListener(this, nameInput, descInput, addressInput));
		builder.setNegativeButton(getString(StringIds2.X), new IgnoreListener(this));
		builder.show();
	}

	/**
	 * Prefills the editor with the current caption, which starts empty.
	 */
	final void showCaptionDialog() {
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
		builder.setTitle(StringIds2.cB);
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(LayoutIds2.f, null);
		EditText editText = (EditText) dialogLayout.findViewById(ViewIds.gj);
		editText.setText(caption);
		((ImageView) dialogLayout.findViewById(ViewIds.bx)).setOnClickListener(new ClearTextClickListener2(this, editText));
		builder.setView(dialogLayout);
		builder.setPositiveButton(getString(StringIds2.eC), new ChangeTextClickListener(this, editText));
		builder.setNegativeButton(getString(StringIds2.X), new NeutralListener(this));
		builder.show();
	}

	static void callSizeSelected(MostrarQr showQrActivity, AdapterView adapterView, int position) {
		showQrActivity.onSizeSelected(adapterView, position);
	}

	private void onSizeSelected(AdapterView<?> adapterView, int selectedPosition) {
		// The preference is written only when the position differs from the stored one, so the
		// selection made in onCreate causes no write.
		if (selectedPosition != prefs.getInt(PREF_SIZE, 0)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(PREF_SIZE, selectedPosition);
			editor.commit();
		}
		String displaySize = adapterView.getItemAtPosition(selectedPosition).toString();
		qrSize = defaultSize;
		// Same parsing as onCreate: position 0 keeps defaultSize, otherwise the leading number of
		// the item label, falling back to defaultSize on any parse error.
		if (selectedPosition > 0) {
			try {
				qrSize = Integer.valueOf(displaySize.substring(0, displaySize.indexOf(" ")).trim()).intValue();
			} catch (Exception e) {
			}
		}
		qrImage.setImageResource(DrawableIds.ce);
		qrImage.startAnimation(AnimationUtils.loadAnimation(this, LayoutIds.b));
		// Unlike onCreate, this rebuilds the chart URL from the chosen qrSize rather than
		// defaultSize.
		resultText = CommonUtil.getChartQrUrl(qrText, qrSize, "A", 1);
		encodeTask = new QrBitmapLoadTask(this);
		CommonUtil.executeAsyncTask(encodeTask,
				new CharSequence[] { qrText, label, String.valueOf(qrSize), String.valueOf(qrColor), logoUri });
	}

	final void showColorPicker() {
		// The picker starts from the current color; QrColorPickListener receives the chosen one.
		new ColorPickerDialog(this, qrColor, new QrColorPickListener(this)).show();
	}

	static void callShowShareMenu(MostrarQr showQrActivity, View view) {
		showQrActivity.showShareMenu(view);
	}

	/**
	 * With no usable saved logos the menu is skipped and the media-scan and picker flow starts.
	 * Otherwise there is one item per saved logo, then a gallery item, then a remove item only
	 * while logoUri is set.
	 */
	private void showShareMenu(View anchor) {
		List<TextPair> logos = getSavedLogos();
		if (logos == null || logos.size() == 0) {
			checkMediaScan();
			return;
		}
		ActionMenu quickAction = new ActionMenu(anchor);
		for (TextPair item2 : logos) {
			ActionItem editItem = new ActionItem(item2.first, iconEdit);
			editItem.setClickListener(new ApplyOptionClickListener(this, quickAction, item2));
			quickAction.addItem(editItem);
		}
		ActionItem galleryItem = new ActionItem(getString(StringIds2.aZ), iconSave);
		galleryItem.setClickListener(new HideAndRefreshListener(this, quickAction));
		quickAction.addItem(galleryItem);
		if (logoUri != null) {
			ActionItem removeItem = new ActionItem(getString(StringIds2.lh), iconLogo);
			removeItem.setClickListener(new ResetImageListener(this, quickAction));
			quickAction.addItem(removeItem);
		}
		quickAction.showNearAnchor();
	}

	/**
	 * Builds a four-item menu next to the anchor; each item's listener gets this activity and the
	 * menu.
	 */
	public void shareAction(View anchor) {
		ActionMenu quickAction = new ActionMenu(anchor);
		ActionItem shareItem = new ActionItem(getString(StringIds2.bf), iconShare);
		shareItem.setClickListener(new ShareImageClickListener(this, quickAction));
		quickAction.addItem(shareItem);
		ActionItem editItem = new ActionItem(getString(StringIds2.al), iconEdit);
		editItem.setClickListener(new SaveFileClickListener2(this, quickAction));
		quickAction.addItem(editItem);
		ActionItem moreItem = new ActionItem(getString(StringIds2.rO), iconMore);
		moreItem.setClickListener(new ConfirmUsageClickListener(this, quickAction));
		quickAction.addItem(moreItem);
		ActionItem saveItem = new ActionItem(getString(StringIds2.rK), iconMore);
		saveItem.setClickListener(new ShareTextClickListener(this, quickAction));
		quickAction.addItem(saveItem);
		quickAction.showNearAnchor();
	}

	/**
	 * Task arguments: text, label, size, "1" when a resource string equals Shift_JIS (else "0"),
	 * and color. The dialog's cancel listener receives this activity.
	 */
	final void startEncoding() {
		progressDialog = ProgressDialog.show(this, "", getString(StringIds2.ef), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(this));
		progressDialog.show();
		try {
			imageTask = new QrCodeShareTask(this);
			CommonUtil.executeAsyncTask(imageTask,
					new String[] { qrText, label, String.valueOf(qrSize), "Shift_JIS".equals(getString(StringIds2.bb)) ? "1" : "0", String.valueOf(qrColor) });
		} catch (Exception e) {
		}
	}

	static void callShowSaveMenu(MostrarQr showQrActivity, View view) {
		showQrActivity.showSaveMenu(view);
	}

	/**
	 * Two-item menu with the same labels as the last two entries of shareAction but different
	 * listeners.
	 */
	private void showSaveMenu(View view) {
        ActionMenu quickAction = new ActionMenu(view);
        ActionItem moreItem = new ActionItem(getString(StringIds2.rO), iconMore);
        moreItem.setClickListener(new ConfirmVariantClickListener(this, quickAction));
        quickAction.addItem(moreItem);
        ActionItem saveItem = new ActionItem(getString(StringIds2.rK), iconMore);
        saveItem.setClickListener(new CopyTextClickListener(this, quickAction));
        quickAction.addItem(saveItem);
        quickAction.showNearAnchor();
	}

	/**
	 * Same arguments and dialog as startEncoding, but runs a QrCodeCopyTask held in decodeTask.
	 */
	final void startDecoding() {
		progressDialog = ProgressDialog.show(this, "", getString(StringIds2.ef), true);
		progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelPendingTaskListener(this));
        progressDialog.show();
		try {
			decodeTask = new QrCodeCopyTask(this);
			CommonUtil.executeAsyncTask(decodeTask,
					new String[] { qrText, label, String.valueOf(qrSize), "Shift_JIS".equals(getString(StringIds2.bb)) ? "1" : "0", String.valueOf(qrColor) });
		} catch (Exception e) {
		}
	}

	/**
	 * Path resolution: the last saved folder, else defaultSavePath, and an unwritable folder also
	 * falls back to defaultSavePath. Saving needs state 2 (mounted read-write) from
	 * getStorageState2; otherwise a toast is shown and no dialog opens.
	 */
	final void showSaveImageDialog() {
		if (savePath == null) {
			savePath = prefs.getString(PREF_SAVE_QR_PATH, defaultSavePath);
		}
		if (!new File(savePath).canWrite()) {
			savePath = defaultSavePath;
		}
		if (2 != getStorageState2()) {
			CommonUtil.showToastWithDuration(getApplicationContext(), getString(StringIds2.eo), Toast.LENGTH_LONG);
			return;
		}
		// Example: a default name "Home" becomes "Home_" plus the base resource text with spaces
		// turned into underscores; a missing or blank name yields only the base text.
		defaultFileName = getIntent().getExtras().getString(EXTRA_DEFAULT_NAME);
		if (defaultFileName == null || defaultFileName.trim().length() == 0) {
			defaultFileName = "";
		} else {
			defaultFileName = defaultFileName + "_";
		}
		defaultFileName = defaultFileName + getString(StringIds2.k).replace(" ", "_");
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
		builder.setTitle(StringIds2.eh);
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(LayoutIds2.e, null);
		View pathRow = dialogLayout.findViewById(ViewIds.t);
		pathRow.setVisibility(View.VISIBLE);
		TextView pathText = (TextView) dialogLayout.findViewById(ViewIds.gF);
		pathText.setVisibility(View.VISIBLE);
		pathText.setText(savePath);
		pathRow.setOnClickListener(new OpenFolderPickerListener(this, pathText));
		EditText nameInput = (EditText) dialogLayout.findViewById(ViewIds.dG);
		nameInput.setText(defaultFileName);
		ImageView clearButton = (ImageView) dialogLayout.findViewById(ViewIds.bx);
		clearButton.setOnClickListener(new ClearFieldClickListener(this, nameInput, clearButton));
		Spinner formatSpinner = (Spinner) dialogLayout.findViewById(ViewIds.fi);
		// Spinner index 1 is chosen for a stored JPG type; the default PNG keeps index 0.
		if ("JPG".equals(prefs.getString(PREF_FILE_TYPE, "PNG"))) {
			formatSpinner.setSelection(1);
		}
		formatSpinner.setOnItemSelectedListener(new ExtensionSpinnerListener(this, formatSpinner));
		builder.setView(dialogLayout);
		builder.setPositiveButton(getString(StringIds2.eq), new SaveFileClickListener(this, nameInput, formatSpinner));
		builder.setNegativeButton(getString(StringIds2.eb), new DismissDialogListener2(this));
		builder.show();
	}

	static void callShowSavedNotification(MostrarQr showQrActivity, String location, Bitmap bitmap) {
		showQrActivity.showSavedNotification(location, bitmap);
	}

	@SuppressLint("NewApi")
	private void showSavedNotification(String location, Bitmap bitmap) {
		if (!location.startsWith("file://")) {
			location = "file://" + location;
		}
		CommonUtil.logMessage("showSavedImageNotification", location);
		Uri uri = Uri.parse(location);
		// The thumbnail is forced to 128x128 whatever the image's aspect ratio.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 128, 128, false);
		Intent viewIntent = new Intent();
		viewIntent.setAction("android.intent.action.VIEW");
		viewIntent.setDataAndType(uri, "image/*");
		Intent shareIntent = new Intent("android.intent.action.SEND");
		shareIntent.putExtra("android.intent.extra.EMAIL", new String[0]);
		shareIntent.setType("image/*");
		shareIntent.putExtra("android.intent.extra.STREAM", uri);
		shareIntent.putExtra("android.intent.extra.SUBJECT", getString(StringIds2.eg) + " @ExampleApp");
		Intent chooserIntent = Intent.createChooser(shareIntent, getString(StringIds2.k));
		// Random id from 0 to 99998; the action uses id + 1 as its request code so the two
		// PendingIntents stay distinct.
		int notifId = new Random().nextInt(99999);
		Notification notification = new NotificationCompat.Builder(this)
				.setContentText(getText(StringIds2.lg))
				.setContentTitle(getText(StringIds2.k))
				.setSmallIcon(DrawableIds.c)
				.setAutoCancel(false)
				.setSound(null)
				.addAction(DrawableIds.ay, getString(StringIds2.eJ),
						PendingIntent.getActivity(this, notifId + 1, chooserIntent, 0))
				.setContentIntent(PendingIntent.getActivity(this, notifId, viewIntent, 0))
				.setWhen(System.currentTimeMillis()).setLargeIcon(thumb)
				.setDefaults(2).getNotification();
        // On API 11 and later the large icon is also set directly on the built notification.
        if (Build.VERSION.SDK_INT >= 11) {
			notification.largeIcon = thumb;
		}
		notification.sound = null;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notifId, notification);
	}

	static void callDrawTextLabel(MostrarQr showQrActivity, String labelText, Bitmap bitmap) {
		showQrActivity.drawTextLabel(labelText, bitmap);
	}

	/**
	 * Draws in place on the given bitmap, centered horizontally near the bottom edge in the code
	 * color. A blank label or null bitmap does nothing, and drawing errors, such as on an
	 * immutable bitmap, are swallowed.
	 */
	private void drawTextLabel(String labelText, Bitmap bitmap) {
		if (bitmap == null || labelText == null || labelText.trim().length() == 0) {
			return;
		}
		try {
			// Example: qrSize 600 gives text size 50 and y = height - 16 + 3; a 10-character label
			// on a 600-wide bitmap gives x = (600 - 500 / 2.4) / 2 = 195.
			int textSize = qrSize / 12;
			int textY = bitmap.getHeight() - textSize / 3 + 3;
			int textX = (int) ((bitmap.getWidth() - labelText.length() * textSize / 2.4) / 2.0);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setColor(qrColor);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(textSize);
			canvas.drawText(labelText, textX, textY, paint);
		} catch (Exception e) {
		}
	}

	/**
	 * Logo from a content URI; the raw resource id 0 passed here is unused because a non-null URI
	 * takes precedence.
	 */
	public static boolean addQrLogo(Context context, int size, Uri uri, Bitmap bitmap, int padding) throws Exception {
		return addQrLogoFromSource(context, size, uri, 0, bitmap, padding);
	}

	/**
	 * Logo from a raw resource; the null URI selects the resource branch.
	 */
	public static boolean addQrLogo(Context context, int size, int logoResourceId, Bitmap bitmap, int padding) throws Exception {
		return addQrLogoFromSource(context, size, null, logoResourceId, bitmap, padding);
	}

	/**
	 * Draws a logo centered on bitmap in place. Returns true when padding is 4 or when the result
	 * still decodes as a QR code, otherwise false. Opening errors are logged and rethrown;
	 * decoding errors are rethrown after a toast.
	 */
	public static boolean addQrLogoFromSource(Context context, int size, Uri uri, int rawResId, Bitmap bitmap, int padding) throws Exception {
		InputStream inputStream;
		try {
			if (uri != null) {
				inputStream = context.getApplicationContext().getContentResolver().openInputStream(uri);
			} else {
				inputStream = context.getResources().openRawResource(rawResId);
			}
		} catch (Exception e) {
			CommonUtil.logError("MostrarQr", "addQrLogo", e);
			throw e;
		}
		Bitmap drawable;
		try {
			// First pass only reads the bounds to pick a power-of-two sample size
			BufferedInputStream boundsStream = new BufferedInputStream(inputStream, 102400);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[16384];
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();
			inputStream.close();
			// The sample size is a power of two aiming at about 100 pixels: an 800-pixel side
			// gives log(100/800)/log(0.5) = 3, so 8, and a 300-pixel side gives 1.58, rounded to
			// 2, so 4. Images within 100 pixels keep 1.
			int scaleFactor = 1;
			if (options.outHeight > 100 || options.outWidth > 100) {
				scaleFactor = (int) Math.pow(2.0d, (int) Math.round(Math.log(100 / ((double) Math.max(options.outHeight, options.outWidth))) / Math.log(0.5d)));
			}
			// The bounds pass consumed the stream, so the source is opened again for the real
			// decode.
			if (uri != null) {
				inputStream = context.getApplicationContext().getContentResolver().openInputStream(uri);
			} else {
				inputStream = context.getResources().openRawResource(rawResId);
			}
			BufferedInputStream imageStream = new BufferedInputStream(inputStream, 102400);
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inTempStorage = new byte[16384];
			decodeOptions.inSampleSize = scaleFactor;
			drawable = BitmapFactory.decodeStream(imageStream, null, decodeOptions);
		} catch (Exception e) {
			CommonUtil.showToastResource(context, StringIds2.cD, Toast.LENGTH_LONG);
			throw e;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e2) {
				}
			}
		}
		// The logo must fit within size / (padding + 5), e.g. size 600 with padding 1 gives 100.
		// When too big it is scaled to that width with the height kept in proportion, so 150x100
		// becomes 100x66.
		int logoSize = size / (padding + 5);
		if (drawable.getWidth() > logoSize || drawable.getHeight() > logoSize) {
			drawable = Bitmap.createScaledBitmap(drawable, logoSize, (drawable.getHeight() * logoSize) / drawable.getWidth(), false);
			if (drawable == null) {
				CommonUtil.showToastResource(context, StringIds2.cD, Toast.LENGTH_LONG);
				throw new Exception();
			}
		}
		// Centered by integer halves of the size difference.
		new Canvas(bitmap).drawBitmap(drawable, (bitmap.getWidth() - drawable.getWidth()) / 2, (bitmap.getHeight() - drawable.getHeight()) / 2, null);
		return padding == 4 || canDecodeQr(bitmap);
	}

	/**
	 * Codes larger than 640 on either side are first scaled to 350 wide. Three decode attempts
	 * follow: no hints, then PURE_BARCODE, then TRY_HARDER. The first success returns true; if all
	 * fail, the result is false.
	 */
	public static boolean canDecodeQr(Bitmap bitmap) {
		boolean result = false;
		Bitmap scaled = bitmap;
		if (scaled.getWidth() > 640 || scaled.getHeight() > 640) {
			scaled = Bitmap.createScaledBitmap(scaled, 350, (scaled.getHeight() * 350) / scaled.getWidth(), false);
			if (scaled == null) {
				return result;
			}
		}
		Reader reader = new QRCodeReader();
		BufferedInputStream is = null;
		BinaryBitmap binaryBitmap;
		try {
			binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(scaled)));
		} catch (Exception e) {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
				}
			}
			return result;
		}
		try {
			reader.decode(binaryBitmap).toString();
			result = true;
		} catch (Exception e3) {
			Hashtable<DecodeHintType, Object> hints;
			try {
				hints = new Hashtable<DecodeHintType, Object>();
				hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
				reader.decode(binaryBitmap, hints).toString();
				result = true;
			} catch (Exception e4) {
				try {
					hints = new Hashtable<DecodeHintType, Object>();
					hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
					reader.decode(binaryBitmap, hints);
					result = true;
				} catch (Exception e5) {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e7) {
						}
					}
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * 2 for mounted read-write storage, 1 for read-only, 0 for any other state.
	 */
	public static int getStorageState2() {
		String state = Environment.getExternalStorageState();
		return "mounted".equals(state) ? 2 : "mounted_ro".equals(state) ? 1 : 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (qrImage != null && qrImage.getVisibility() == 0) {
			qrImage.clearAnimation();
		}
	}

	/**
	 * Pause and stop pass false, so the renderer keeps running; destroy passes true. A field is
	 * cleared only when its cancel call did not throw. saveTask is included, so a history write
	 * still running when the activity pauses is cancelled too.
	 */
	private void cancelTasks(boolean includeEncode) {
		if (encodeTask != null && includeEncode) {
			try {
				encodeTask.cancel(true);
				encodeTask = null;
			} catch (Exception e) {
			}
		}
		if (decodeTask != null) {
			try {
				decodeTask.cancel(true);
				decodeTask = null;
			} catch (Exception e2) {
			}
		}
		if (imageTask != null) {
			try {
				imageTask.cancel(true);
				imageTask = null;
			} catch (Exception e3) {
			}
		}
		if (saveTask != null) {
			try {
				saveTask.cancel(true);
				saveTask = null;
			} catch (Exception e4) {
			}
		}
	}

	/**
	 * Reads slots PREF_LOGO_QR0 to 2 and keeps only URIs whose content can still be opened, so
	 * logos that can no longer be opened drop out. The list stays cached until saveRecentLogo
	 * clears it.
	 */
	private List<TextPair> getSavedLogos() {
		if (savedLogos == null) {
			List<TextPair> logos = new ArrayList<TextPair>();
			for (int i = 0; i < 3; i++) {
				String saved = prefs.getString(PREF_LOGO_QR + i, null);
				if (saved != null) {
					try {
						if (getApplicationContext().getContentResolver().openInputStream(Uri.parse(saved)) != null) {
							logos.add(buildLogoItem(saved));
						}
					} catch (Exception e) {
					}
				}
			}
			savedLogos = logos;
		}
		return savedLogos;
	}

	/**
	 * The label is the provider's display name when the query returns one, else the URI string.
	 * Labels longer than 27 characters become "..." plus the last 25, so 40 characters shrink to
	 * 28.
	 */
	private TextPair buildLogoItem(String uriString) {
		String label;
		TextPair item = new TextPair();
		item.second = uriString;
		label = uriString;
		String[] projection = new String[] { "_display_name" };
		try {
			Cursor cursor = getContentResolver().query(Uri.parse(uriString), projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				label = cursor.getString(0);
			}
			try {
				cursor.close();
            } catch (Exception ignored) {
			}
		} catch (Exception e) {
		}
		if (label.length() > 27) {
			label = "..." + label.substring(label.length() - 25);
		}
		item.first = label;
		return item;
	}

	static void callSaveRecentLogo(MostrarQr showQrActivity, String uri) {
		showQrActivity.saveRecentLogo(uri);
	}

	/**
	 * Keeps a most-recent-first list in three slots and clears the cache so the next menu rereads
	 * it. Example: [A,B,C] plus D gives [D,A,B]; plus A gives [A,B,C] again; plus B gives [B,A,C].
	 */
	private void saveRecentLogo(String uriToSave) {
		savedLogos = null;
		if (uriToSave != null) {
			String first = prefs.getString(PREF_LOGO_QR + "0", null);
			String second = prefs.getString(PREF_LOGO_QR + "1", null);
			String third = prefs.getString(PREF_LOGO_QR + "2", null);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_LOGO_QR + "0", uriToSave);
			if (!uriToSave.equals(first)) {
				editor.putString(PREF_LOGO_QR + "1", first);
				if (second == null || second.equals(first) || uriToSave.equals(second)) {
					if (third != null && !third.equals(second) && !third.equals(first) && !uriToSave.equals(second)) {
						editor.putString(PREF_LOGO_QR + "2", third);
					}
				} else {
					editor.putString(PREF_LOGO_QR + "2", second);
				}
			} else if (!uriToSave.equals(second)) {
				editor.putString(PREF_LOGO_QR + "1", second);
				if (third != null && !third.equals(second) && !third.equals(first) && !uriToSave.equals(second)) {
					editor.putString(PREF_LOGO_QR + "2", third);
				}
			} else if (!uriToSave.equals(third)) {
				editor.putString(PREF_LOGO_QR + "1", third);
			}
			editor.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		// An already opened or closed session is replayed through onSessionStateChange, so a
		// pending upload or permission step continues after returning from login.
		Session session = Session.getActiveSession();
        if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		}
        uiHelper.onResume();
    }

	@Override
	protected void onDestroy() {
		// Every task, including the renderer, is cancelled before the activity is torn down.
		cancelTasks(true);
		super.onDestroy();
        uiHelper.onDestroy();
    }

	@Override
	protected void onPause() {
		cancelTasks(false);
		super.onPause();
        uiHelper.onPause();
    }

	@Override
	protected void onStop() {
		cancelTasks(false);
		super.onStop();
		CommonUtil.endFlurrySession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonUtil.startFlurrySession(this);
	}

	/**
	 * True only when an active session lists publish_actions among its permissions.
	 */
	private boolean hasPublishPermission() {
		boolean hasPermission = false;
		Session session = Session.getActiveSession();
		if (session != null && session.getPermissions().contains("publish_actions")) {
			hasPermission = true;
		}
		CommonUtil.logMessage("MostrarQr", "hasPublishPermission: " + hasPermission);
		return hasPermission;
	}

	static void callSetPendingPhoto(MostrarQr showQrActivity, Bitmap bitmap) {
		showQrActivity.setPendingPhoto(bitmap);
	}

	/**
	 * The upload itself waits for an opened session, which reaches handlePendingAction through
	 * onSessionStateChange or onResume.
	 */
	private void setPendingPhoto(Bitmap bitmap) {
		pendingBitmap = bitmap;
		pendingAction = FacebookPendingAction.UPLOAD_IMAGE;
		openFacebookSession();
	}

	/**
	 * Without an active session, a new one is made active and opened for read at once if it loaded
	 * a cached token. An opened or closed session is reopened through openActiveSession with the
	 * login UI allowed; any other state opens for read with statusCallback.
	 */
	private void openFacebookSession() {
		Session session = Session.getActiveSession();
		if (session == null) {
			session = new Session(this);
			Session.setActiveSession(session);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				Session.OpenRequest openRequest = new Session.OpenRequest(this);
				openRequest.setCallback(statusCallback);
                session.openForRead(openRequest);
			}
		}
        if (session.isOpened() || session.isClosed()) {
            Session.openActiveSession(this, true, statusCallback);
            return;
		}
        Session.OpenRequest openRequest = new Session.OpenRequest(this);
        openRequest.setCallback(statusCallback);
        session.openForRead(openRequest);
	}

	/**
	 * Without an active session nothing happens and pendingAction is left as it was. With publish
	 * permission the upload runs asynchronously and the pending step is cleared; without it the
	 * permission request runs right away.
	 */
	private void postPhoto(boolean publishOnSuccess) {
        if (Session.getActiveSession() != null) {
            if (hasPublishPermission()) {
                CommonUtil.showToastResource(this, StringIds2.cl, Toast.LENGTH_SHORT);
                Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), pendingBitmap,
                        new PostPhotoCallback(this));
                request.executeAsync();
                pendingAction = FacebookPendingAction.NONE;
                return;
            }
            CommonUtil.logMessage("MostrarQr", "postPhoto, hasPublishPermission=false");
            pendingAction = FacebookPendingAction.REQUEST_PERMISSION;
            handlePendingAction();
		}
	}

	static void callSessionStateChange(MostrarQr showQrActivity, Session session, SessionState sessionState, Exception exception) {
		showQrActivity.onSessionStateChange(session, sessionState, exception);
	}

	/**
	 * A cancelled login or an authorization failure drops the pending step; with any other
	 * exception an opened session still continues it.
	 */
	private void onSessionStateChange(Session session, SessionState sessionState, Exception exception) {
		CommonUtil.logMessage("onSessionStateChange", sessionState.toString() + "/" + pendingAction);
        if (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException) {
            pendingAction = FacebookPendingAction.NONE;
            return;
        }
        if (sessionState.isOpened()) {
            handlePendingAction();
        }
    }

    /**
     * UPLOAD_IMAGE posts only when a bitmap is parked; NONE does nothing.
     */
    private void handlePendingAction() {
        switch (pendingAction) {
            case UPLOAD_IMAGE:
                CommonUtil.logMessage("handlePendingAction", "Upload");
                if (pendingBitmap != null) {
                    postPhoto(true);
                }
                break;
            case REQUEST_PERMISSION:
                CommonUtil.logMessage("handlePendingAction", "request_permission");
                pendingAction = FacebookPendingAction.NONE;
                try {
                    // After asking for publish permission, the upload waits for the updated
                    // session to retry it. If the request throws, the permission step stays pending.
                    Session.getActiveSession().requestNewPublishPermissions(
                            new Session.NewPermissionsRequest(this, "publish_actions"));
                    pendingAction = FacebookPendingAction.UPLOAD_IMAGE;
                } catch (Exception e) {
                    pendingAction = FacebookPendingAction.REQUEST_PERMISSION;
                }
                break;
            default:
                break;
        }
    }
}
