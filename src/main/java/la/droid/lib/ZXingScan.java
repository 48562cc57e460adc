package la.droid.lib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import la.droid.lib.comun.Logger;
import la.droid.lib.zxing.CameraSettings;
import la.droid.lib.zxing.CaptureActivityHandler;
import la.droid.lib.zxing.InactivityTimer;
import la.droid.lib.zxing.ScanIntentHelper;
import la.droid.lib.zxing.TorchController;
import la.droid.lib.zxing.ViewfinderView;
import la.droid.lib.zxing.ZxingConfig;
import la.droid.lib.zxing.ZxingFactory;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

/**
 * Scanner screen: shows the camera preview, decodes codes through CaptureActivityHandler, and
 * either answers an external scan request or hands the result to LeerQr or batch saving. Several
 * steps depend on the static torchOn and on the activity's finishing flag.
 */
public class ZXingScan extends Activity implements SurfaceHolder.Callback, View.OnTouchListener {

	public static final String					internalUseKey	= QrdLib.getPackagePrefix() + ".uso_interno";
	public static final String					fromCameraKey	= QrdLib.getPackagePrefix() + ".desde_camara";
	
	public static ZXingScan						instance		= null;
	public static final String					noAutofocusShownKey = QrdLib.prefsName + ".no_autofocus_shown";

	public static final String					secondaryCameraKey	= QrdLib.prefsName + ".secondary_camera";
	public static final String					cameraZoomKey	= QrdLib.getPackagePrefix() + ".camera.zoom";

	private static final Set<ResultMetadataType>	metadataTypes = new HashSet<ResultMetadataType>(5);
	
	public static int[] scanningTips = new int[] {
		R.string.scanning_tip_1, R.string.scanning_tip_2, R.string.scanning_tip_3 };

	private boolean								surfaceReady;
	CaptureActivityHandler						captureHandler;
	
	private ViewfinderView						viewfinder;
	ZxingFactory								cameraManager;
	private InactivityTimer						inactivityTimer;
	private boolean								beepEnabled;
	private boolean								vibrateEnabled;
	private Vector<BarcodeFormat>				decodeFormats;
	private String								characterSet;
	private Source								source;
	private String								sourceUrl;
	private String								queryText;
	private boolean								externalRequest = false;
	private Display								display = null;
	
	private boolean								finishing;
	private int									tipIndex = -1;
	private int									orientation;
	private boolean								completeResult = false;
	private boolean								zoomEnabled = false;
	private ScaleGestureDetector 				scaleDetector;
	boolean 									secondaryCamera = false;
	public boolean								restartPending = false;
	
	private SharedPreferences prefs;
	SharedPreferences appPrefs;
	private TextView txtTips;
    ImageView ivLight, ivSwitch;
	private boolean									hasFlash		= false;
	static boolean									torchOn;
	
	static {
		metadataTypes.add(ResultMetadataType.ISSUE_NUMBER);
		metadataTypes.add(ResultMetadataType.SUGGESTED_PRICE);
		metadataTypes.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
		metadataTypes.add(ResultMetadataType.POSSIBLE_COUNTRY);
	}

	public ViewfinderView getViewfinderView() {
		return viewfinder;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	/**
	 * Maps an orientation preference to 0, 1 or 2 using only its first non-blank character. A null
	 * input, or a character that Logger.parseInt rejects, gives 0.
	 */
	public static int parseOrientation(String pref) {
		int ori = 0;
		if (null != pref) {
			String val = pref.trim().substring(0, 1);
			if (!"0".equals(val)) {
				if ("1".equals(val)) ori = 1;
				else if ("2".equals(val)) ori = 2;
				else {
					try {
						ori = Logger.parseInt(val);
					} catch (Exception e) { }
				}
			}
		}
		return ori;
	}
	
	public ZxingFactory getCameraManager() {
		return cameraManager;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QrdLib.prepareActivity(this, false);
		
		Logger.log("Zxing", "onCreate");
		QrdLibApplication.scanStartTime = System.currentTimeMillis();
		
		finishing = false;
		
		instance = this;
		try {
			if (null != getIntent() && null != getIntent().getCategories()
					&& getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER))
				Logger.logEvent("ScanLauncher", true);
			else Logger.logEvent("ScanManual", true);
		} catch (Exception e) {}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		appPrefs = getSharedPreferences(QrdLib.prefsName, MODE_PRIVATE);

		torchOn = false;
		zoomEnabled = prefs.getBoolean("pref_zoom_enabled", false);
		secondaryCamera = appPrefs.getBoolean(secondaryCameraKey, false);
		// When the device cannot change orientation, 2 is forced, which is the value that requests
		// portrait below.
		if (Logger.canChangeOrientation(this))
			orientation = parseOrientation(prefs.getString("pref_orientacion", "2"));
		else orientation = 2;
		
		CameraSettings.mirrorMode = parseOrientation(prefs.getString("pref_espejo", "2"));
		
		if (!shouldUseCamera()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if (2 == orientation) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		QrdLib.currentSection = 1;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.capture);
		QrdLib.setupLayout(this);

		int n;
		// Any positive crosshairs value shows the crosses overlay.
		n = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_crosshairs", "0"));
		if (n > 0) findViewById(R.id.crosses).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.txt_titlebar)).setText(R.string.tab_menu_scan);
		setTitle(R.string.tab_menu_scan);
		
		findViewById(R.id.img_helpme).setOnClickListener(new HelpClickListener(this));

		cameraManager = new ZxingFactory(this, shouldUseCamera());

		captureHandler = null;

		txtTips = (TextView) findViewById(R.id.txt_tips);
		try {
			// The handwritten font is used only for Latin-alphabet locales. If loading fails, the
			// default font is kept.
			if ("1".equals(getString(R.string.is_latin_alphabet)))
				txtTips.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/handsean.ttf"));
			txtTips.setShadowLayer(1, 1, 1, getResources().getColor(android.R.color.darker_gray));
		} catch (Exception e) { }
		
		viewfinder = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinder.setCameraManager(cameraManager);
		
		// ScaleGestureDetector exists only from API 8, so pinch zoom is wired only there and only
		// when the zoom preference is on.
		if (zoomEnabled && Build.VERSION.SDK_INT >= 8) {
			scaleDetector = new ScaleGestureDetector(this, new ScaleListener(this));
			viewfinder.setOnTouchListener(this);
		}
		surfaceReady = false;
		inactivityTimer = new InactivityTimer(this);
        ivLight = (ImageView) findViewById(R.id.img_luz);
        ivSwitch = (ImageView) findViewById(R.id.img_switch);
        
        // boton cambiar de cam
        ivSwitch.setOnClickListener(new SwitchClickListener(this));
        
        // aviso no autofocus
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS))
        	Logger.showNoAutofocusWarning(appPrefs, this);
        	
        // boton de la linterna
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        	&& prefs.getBoolean("pref_mostrar_flash", true)) {
            ivLight.setVisibility(View.VISIBLE);
            ivLight.setOnClickListener(new FlashClickListener(this));
        } else ivLight.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Whatever the launched activity returns is passed on to this activity's caller, and the
		// scanner closes without a transition animation.
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * True when orientation is not 1 and Preferencias allows portrait. When false, the activity is
	 * locked to landscape and portraitMode is off.
	 */
	public boolean shouldUseCamera() {
		return (1 != orientation && Preferencias.isPortraitAllowed());
	}

	public synchronized void restart(boolean keepTorchStatus) {
		restartCamera(keepTorchStatus, false);
	}
	
	public synchronized void restartCamera(boolean keepTorchStatus, boolean startFromCreate) {
		// Read the torch state before onPause, because onPause turns the torch off and onResume
		// sets torchOn back to false.
		boolean torch = torchOn;
		onPause();
		if (startFromCreate) onCreate(null);
		onResume();
		if (keepTorchStatus && torch) {
			TorchController.turnOn(cameraManager.camera);
			torchOn = true;
			ivLight.setImageResource(R.drawable.ic_xml_scan_light_inv);
			ivLight.setBackgroundResource(R.drawable.ic_xml_scan_icon_background_inv);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		QrdLib.prepareActivity(this, false);
		if (finishing) return;

		if (shouldUseCamera()) {
			ZxingConfig.displayOrientation = ZxingFactory.getDisplayOrientation(this);
			CameraSettings.portraitMode = true;
		} else CameraSettings.portraitMode = false;
		
		torchOn = false;
		ivLight.setImageResource(R.drawable.ic_xml_scan_light);
		ivLight.setBackgroundResource(R.drawable.ic_xml_scan_icon_background);
		
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// If the surface already exists, open the camera now. Otherwise surfaceCreated opens it
		// once the surface is ready.
		if (surfaceReady) initCamera(surfaceHolder, true);
		else {
			surfaceHolder.addCallback(this);
			// Push buffers are needed for camera preview on older platforms; newer ones ignore
			// this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		beepEnabled = prefs.getBoolean("pref_beep", true);
		vibrateEnabled = prefs.getBoolean("pref_vibrate", true);

		Intent intent = getIntent();
		String action = intent == null ? null : intent.getAction();
		String dataString = intent == null ? null : intent.getDataString();

		if (intent != null && action != null) {
			if (action.equals("com.google.zxing.client.android.SCAN") || action.equals("la.droid.qr.scan")) {
				// scanning from a barcode app
				source = Source.NATIVE_APP_INTENT;
				decodeFormats = ScanIntentHelper.decodeFormatsFromIntent(intent);
				completeResult = intent.getBooleanExtra("la.droid.qr.complete", false);
				externalRequest = true;
			} else if (dataString != null && dataString.contains("http://www.google")
					&& dataString.contains("/m/products/scan")) {
				// scanning from a product search barcode mobisite
				source = Source.PRODUCT_SEARCH_LINK;
				sourceUrl = dataString;
				decodeFormats = ScanIntentHelper.PRODUCT_FORMATS;
				externalRequest = true;
			} else if (dataString != null
					&& (dataString.startsWith("http://zxing.appspot.com/scan")
							|| dataString.startsWith("http://qrdroid.com/scan")
							|| dataString.startsWith("http://www.qrdroid.com/scan")
							|| dataString.startsWith("http://qrdroid.mobi/scan")
							|| dataString.startsWith("http://www.qrdroid.mobi/scan"))) {
				source = Source.ZXING_LINK;
				sourceUrl = dataString;
				Uri inputUri = Uri.parse(sourceUrl);
				// If "q" is missing or empty, "ret" is used instead. queryText can still end up
				// null, and handleDecode then treats the scan like an in-app one.
				queryText = inputUri.getQueryParameter("q");
				// fallback
				if (queryText == null || queryText.length() == 0) {
					queryText = inputUri.getQueryParameter("ret");
				}
				decodeFormats = ScanIntentHelper.decodeFormatsFromUri(inputUri);
				externalRequest = true;
			} else {
				// scanning from in-app
				source = Source.NONE;
				decodeFormats = null;
				externalRequest = false;
			}
			// The character set is read for every intent that has an action, not only for external
			// requests.
			characterSet = intent.getStringExtra("CHARACTER_SET");
		} else {
			source = Source.NONE;
			decodeFormats = null;
			characterSet = null;
			externalRequest = false;
		}

		// Clear the flag before the nested onPause/onResume so the inner onResume does not restart
		// again.
		if (restartPending) {
			restartPending = false;
			onPause();
			onResume();
		}
		if (externalRequest) findViewById(R.id.img_more).setOnClickListener(new MoreClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Once finishing is set, the camera is neither released here nor reopened in onResume.
		if (finishing) return;
		
		TorchController.turnOff(cameraManager.camera);
		// The zoom level is saved so that restoreZoom can reapply it the next time the camera
		// opens.
		if (zoomEnabled) prefs.edit().putInt(cameraZoomKey, zoomLevel).commit();

		// Stop the decode handler before closing the driver so decoding never runs against a
		// released camera.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		cameraManager.closeDriver();
	}

	@Override
	protected void onDestroy() {
		if (inactivityTimer != null) inactivityTimer.shutdown();
		super.onDestroy();
	}
	
	int zoomLevel = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) onBackPressed();
		else if (keyCode == KeyEvent.KEYCODE_FOCUS
				|| keyCode == KeyEvent.KEYCODE_CAMERA) {
			// consumed without further action
		} else if (zoomEnabled && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (null != cameraManager) {
				// The volume keys move the zoom one step at a time. Volume-down never goes below
				// 1, and volume-up stops at getMaxZoom().
				if (zoomLevel > 1) {
					zoomLevel = zoomLevel - 1;
					cameraManager.setZoom(zoomLevel);
				}
			}
		} else if (zoomEnabled && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (null != cameraManager) {
				if (zoomLevel < cameraManager.getMaxZoom()) {
					zoomLevel = zoomLevel + 1;
					cameraManager.setZoom(zoomLevel);
				}
			}
		} else if (!QrdLib.handleKeyDown(this, keyCode, event)) ret = false;
		return ret;
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (shouldUseCamera()) {
			// Recompute the preview rotation for the new configuration and reopen the camera,
			// keeping the torch state.
			ZxingConfig.displayOrientation = ZxingFactory.getDisplayOrientation(this);
			restart(true);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// This guard makes initCamera run only once per surface. surfaceDestroyed resets it.
			if (!surfaceReady) {
				surfaceReady = true;
				initCamera(holder, true);
			}
		} catch (Exception e) { }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) { }

	public void handleDecode(Result rawResult, Bitmap barcode) {
		if (null != getIntent() && null != getIntent().getCategories()
				&& getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
			Logger.endTimedEvent("ScanLauncher");
			Logger.logEvent("ScanLauncherFound", true);
		} else {
			Logger.endTimedEvent("ScanManual");
			Logger.logEvent("ScanManualFound", true);
		}
		try {
			inactivityTimer.onActivity();
			if (beepEnabled) {
				Thread beeper = new BeepThread(this);
				// The beep runs on its own thread so that preparing audio does not hold up result
				// handling.
				beeper.setPriority(Thread.MAX_PRIORITY - 1);
				beeper.start();
			}
			if (vibrateEnabled) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(300);
			}

			// A null bitmap skips drawing and the external-request routing and goes straight to
			// the in-app path.
			if (barcode == null) decideResultAction(rawResult, null);
			else {
				drawResultPoints(barcode, rawResult);
				switch (source) {
				case NATIVE_APP_INTENT:
				case PRODUCT_SEARCH_LINK:
					handleResultAction(rawResult, barcode);
					break;
				case ZXING_LINK:
					if (queryText == null) decideResultAction(rawResult, barcode);
					else handleResultAction(rawResult, barcode);
					break;
				case NONE:
					decideResultAction(rawResult, barcode);
					break;
				}
			}
		} catch (Exception e) { }
	}
	
	private void drawResultPoints(Bitmap barcode, Result rawResult) {
		ResultPoint[] points = rawResult.getResultPoints();
		if (points != null && points.length > 0) {
			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.result_image_border));
			paint.setStrokeWidth(3.0f);
			paint.setStyle(Paint.Style.STROKE);
			// The border is inset 2 px from each edge of the barcode image.
			Rect border = new Rect(2, 2, barcode.getWidth() - 2, barcode.getHeight() - 2);
			canvas.drawRect(border, paint);

			paint.setColor(getResources().getColor(R.color.result_points));
			if (points.length == 2) {
				paint.setStrokeWidth(4.0f);
				drawLine(canvas, paint, points[0], points[1]);
			} else if (points.length == 4 && rawResult.getBarcodeFormat().equals(BarcodeFormat.UPC_A)
					|| rawResult.getBarcodeFormat().equals(BarcodeFormat.EAN_13)) {
				// Hacky special case -- draw two lines, for the barcode and metadata
				drawLine(canvas, paint, points[0], points[1]);
				drawLine(canvas, paint, points[2], points[3]);
			} else {
				paint.setStrokeWidth(10.0f);
				for (ResultPoint point : points) {
					canvas.drawPoint(point.getX(), point.getY(), paint);
				}
			}
		}
	}

	private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b) {
		canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
	}

	private void decideResultAction(Result rawResult, Bitmap bitmap) {
		// In batch mode the result is saved in the background and the scanner stays open.
		// Otherwise the result screen is opened.
		if (prefs.getBoolean("pref_batch_scan", false)) batchScanResult(rawResult);
		else launchResultActivity(rawResult);
	}

	private void batchScanResult(Result rawResult) {
		Logger.executeTask(new BatchSaveTask(this, rawResult), new Void[0]);
	}
	
	
	private void launchResultActivity(Result rawResult) {
        // commit writes the pending-scan flag synchronously, before LeerQr starts.
        appPrefs.edit().putBoolean(LeerQr.SCAN_PENDING_KEY, true).commit();

        Intent intent = QrdLib.createIntent(this, LeerQr.class);
        intent.putExtra(LeerQr.EXTRA_RESULT, rawResult.toString());
        intent.putExtra(LeerQr.EXTRA_FORMAT, rawResult.getBarcodeFormat().toString());
        intent.putExtra(LeerQr.EXTRA_ORIGIN, 1);
        intent.putExtra(LeerQr.EXTRA_ID, -1);
        if (null != getIntent() && null != getIntent().getExtras())
        	intent.putExtra(internalUseKey, getIntent().getExtras().getBoolean(internalUseKey));

		startActivity(intent);	    

	}

	public static MediaPlayer createBeepPlayer(Context c, SharedPreferences s) {
		MediaPlayer mp = null;
		float vol = Logger.getBeepVolume(c);
		// A volume of 0 means no player is created and null is returned.
		if (0.0f != vol) {
			mp = new MediaPlayer();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setOnCompletionListener(new BeepCompletionListener());

			AssetFileDescriptor file = null;
			Uri uri = null;
			int n = s.getInt("la.droid.qr.BEEP_ITEM", 1);
			
			// Item 0 is a sound stored as a URI string. If none is stored, null is returned. Any
			// other item selects a raw resource through SelectBeep.
			if (0 == n) {
				String path = s.getString("la.droid.qr.BEEP_BUILT_IN", null);
				if (null == path) return null;
				uri = Uri.parse(path);
			} else {
				Integer[] ids = SelectBeep.getValues(c, n);
				file = c.getResources().openRawResourceFd(ids[n]);
			}
			
			try {
				if (null != file) {
					mp.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
					file.close();
				} else if (null != uri) {
					mp.setDataSource(c, uri);
				}
				mp.setVolume(vol, vol);
				mp.prepare();
			} catch (IOException e) {
				// A player that fails to load is dropped, so the caller gets null.
				mp = null;
			}
		}
		return mp;
	}

	
	private void handleResultAction(Result rawResult, Bitmap bitmap) {
		ParsedResult result = ResultParser2.parse(this, rawResult);
		// Only results that come with a bitmap are written to history.
		if (bitmap != null) {
			// The timestamp is in seconds since the epoch, narrowed to int.
			long ts = System.currentTimeMillis() / 1000;
			String resStr = result.getResult().getDisplayResult();
			try {
				Logger.executeTask(new HistorySaveTask(this, (int)ts), new String[] { rawResult.getText().toString(), resStr, "1", rawResult.getBarcodeFormat().toString()});
			} catch (Exception e) { }
		}
		
		if (prefs.getBoolean("pref_accion_copiar", false)) {
			ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cm.setText(result.getDisplayContents());
		}
		
		if (source == Source.NATIVE_APP_INTENT) {
			Intent intent = new Intent(getIntent().getAction());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra("SCAN_RESULT", rawResult.toString());
			if (completeResult) {
				intent.putExtra("la.droid.qr.result", rawResult.toString());
			} else {
				// Both double-backslash forms are replaced before the single ones. For example,
				// the text a\\:b becomes a:b. Run the other way round, the single pass would first
				// match \: and leave a\:b.
				intent.putExtra("la.droid.qr.result", result.getDisplayContents().toString()
					.replace("\\\\:", ":").replace("\\\\;", ";").replace("\\:", ":").replace("\\;", ";"));
			}
			intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
			Message message = Message.obtain(captureHandler, R.id.return_scan_result);
			message.obj = intent;
			// The reply or launch goes through the handler queue, not directly from here.
			captureHandler.sendMessageDelayed(message, 0L);
		} else if (source == Source.PRODUCT_SEARCH_LINK) {
			// The reply URL is the source URL cut at its last "/scan". For example,
			// ".../m/products/scan" becomes ".../m/products?q=<contents>&source=zxing".
			int end = sourceUrl.lastIndexOf("/scan");
			String productReplyUrl = sourceUrl.substring(0, end) + "?q=" + result.getDisplayContents().toString() + "&source=zxing";
			Message message = Message.obtain(captureHandler, R.id.launch_product_query);
			message.obj = productReplyUrl;
			captureHandler.sendMessageDelayed(message, 0L);
		} else if (source == Source.ZXING_LINK) {
			// Each {CODE} in queryText is replaced with the URL-encoded contents, so a space
			// becomes "+". For example, "a b" becomes "a+b".
			String url = queryText.replace("{CODE}", URLEncoder.encode(result.getDisplayContents().toString()));
			Message message = Message.obtain(captureHandler, R.id.launch_product_query);
			message.obj = url;
			captureHandler.sendMessageDelayed(message, 0L);
		}
	}
	
	private void initCamera(SurfaceHolder surfaceHolder, boolean first) {
		try {
			hasFlash = cameraManager.openDriver(surfaceHolder, secondaryCamera);
			// The value returned by openDriver decides whether the camera-switch button is shown.
			ivSwitch.setVisibility(hasFlash? View.VISIBLE : View.GONE);
		} catch (Exception ioe) {
			// On the first failure, release the camera through onPause and retry once. A second
			// failure shows the camera error dialog and stops there.
			if (first) {
				try {
					onPause();
				} catch (Exception e1) { }
				initCamera(surfaceHolder, false);
				return;
			} else Logger.showCameraError(this, new CameraErrorCallback(this));
			return;
		}
		try {
			// Only one handler is created per open. onPause and finishWithCancel set it back to
			// null.
			if (captureHandler == null)
				captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet, cameraManager);
		} catch (Exception e) { }
		
		try {
			restoreZoom();
		} catch (Exception e) { }
	}

	private void restoreZoom() {
		if (zoomEnabled) {
			int max = cameraManager.getMaxZoom();
			// With no saved level the default is a quarter of the maximum, so a maximum of 30
			// gives 7. Values below 1 become 0, and values above the maximum are clamped only when
			// the maximum is positive.
			zoomLevel = prefs.getInt(cameraZoomKey, (max / 4));
			if (zoomLevel < 1) zoomLevel = 0;
			else if ((zoomLevel > max) && max > 0) zoomLevel = max;
			cameraManager.setZoom(zoomLevel);
		}
	}

	public void finishWithCancel() {
		// Release the handler and the camera before leaving, as onPause does.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		cameraManager.closeDriver();
		onBackPressed();
	}
	
	public void clearViewfinder() {
		viewfinder.drawViewfinder();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!finishing) Logger.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (finishing) return;
		try {
			if (null != getIntent() && null != getIntent().getCategories()
					&& getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
				Logger.endTimedEvent("ScanLauncher");
				Logger.logEvent("ScanLauncherCanceled", true);
			} else {
				Logger.endTimedEvent("ScanManual");
				Logger.logEvent("ScanManualCanceled", true);
			}
			Logger.endSession(this);
		} catch (Exception e) { }
	}

	public void showNextTip() {
		String val = prefs.getString("pref_crosshairs", "0");
		tipIndex++;
		// Tips show only while the crosshairs preference is "0". Each tip appears at most twice:
		// with 3 tips, indices 0 to 5 show tips 1, 2, 3, 1, 2, 3, and then the tips stop.
		if (("0".equals(val)) && (tipIndex < scanningTips.length * 2)) {
			txtTips.setText(scanningTips[tipIndex % scanningTips.length]);
			txtTips.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
			txtTips.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideTip() {
		if (txtTips.getVisibility() == View.VISIBLE) {
			txtTips.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			txtTips.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}

	@TargetApi(8)
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector is only created when pinch zoom was enabled in onCreate.
		if (scaleDetector != null && cameraManager != null)
			return scaleDetector.onTouchEvent(event);
		else return false;
	}

	/**
	 * Where the scan request came from. This decides how handleDecode routes the result.
	 */
	public enum Source {
		NATIVE_APP_INTENT,
		PRODUCT_SEARCH_LINK,
		ZXING_LINK,
		NONE
	}

}
