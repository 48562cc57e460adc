/*
 * Runs a camera barcode scanner through the SDK object and routes each decoded code to the right
 * place. onCreate either builds the scan screen or, for a launcher start whose preferences pick
 * another screen, forwards there and sets launcherStart so later lifecycle calls do nothing.
 * onResume sorts the launching intent into a scanSource and starts the camera plus, unless
 * crosshairs are shown, the scanRunnable thread; onPause saves the zoom and stops. SDK callbacks
 * are posted to the UI thread, and results go to a batch task, the result screen, or back to the
 * caller or a URL, depending on scanSource. zoomLevel is shared by pinch, volume keys and
 * startCamera.
 */
package la.droid.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welvavik.products.inigma_sdk_pro.sdk_pro.CCamera;
import com.welvavik.products.inigma_sdk_pro.sdk_pro.SDK;
import com.welvavik.products.inigma_sdk_pro.sdk_pro.StopScannerTask;

import java.net.URLEncoder;

import la.droid.lib.comun.Logger;
import la.droid.lib.comun.SyncUtil;
import la.droid.lib.zxing.ScanIntentHelper;
import la.droid.lib.zxing.ZxingConfig;
import la.droid.lib.zxing.ZxingFactory;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;
import app.droid.lib.Historial;
import app.droid.lib.LeerQr;
import app.droid.lib.MenuCreate;
import app.droid.lib.MenuMore;
import app.droid.lib.Options;
import app.droid.lib.Preferencias;
import app.droid.lib.QrdLib;

@TargetApi(8)
public class Inigma extends Activity implements View.OnTouchListener, SDK.Observer {
	
	/**
	 * Preference key for the saved zoom level, written in onPause and read in onCreate only when
	 * zoom is enabled.
	 */
	public static final String cameraZoomKey = QrdLib.getPrefPrefix() + ".camera.zoom";
	
	/**
	 * Set by the constructor, so getContext and getInstance return the most recently constructed
	 * instance.
	 */
	public static Inigma activityInstance = null; 
	
	/**
	 * URL template taken from the q or ret query parameter of a scan link; processResult replaces
	 * {CODE} in it with the scanned text.
	 */
	String zxingQuery = null;
	
	private String defaultTab = "S";
	private String scanEngine = "Q";
	
	protected boolean ready = true;

	private Runnable scanRunnable = new ScanLoop(this);

	/**
	 * True when onCreate forwarded to another screen; scanner is then null, so onResume,
	 * stopScanning and onConfigurationChanged skip their work.
	 */
	private boolean launcherStart = false;
	boolean beepOnScan = false, vibrateOnScan = false;
	private boolean hasSource = false;
	/**
	 * From the la.droid.qr.complete extra; picks whether a calling app gets the raw code or the
	 * parsed display text as la.droid.qr.result.
	 */
	private boolean completeExtra = false;
	private String sourceUrl;
	private RelativeLayout scanLayout;
	ZXingScan.Source scanSource;
	protected boolean lightOn = false;
	TextView tipsText = null;
	
	ImageView lightButton;
	ImageView switchCameraButton;
	private Thread scanThread;
	
	SharedPreferences prefs;
	private SharedPreferences defaultPrefs;

	
	/**
	 * Cleared by initViews when crosshairs are shown; startScanning then starts no scanThread, and
	 * stopScanning skips the interrupt.
	 */
	private boolean runThread = true;

	
	private ScaleGestureDetector pinchDetector;
	/**
	 * Zero means unset; startCamera replaces zero or out-of-range values with a quarter of the
	 * maximum zoom.
	 */
	int zoomLevel = 0;
	private boolean zoomEnabled = false;
	
	private int orientationMode;
	
	

	SDK scanner = null;

	boolean scanFlag = false;

	
	public Inigma() {
		activityInstance = this;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QrdLib.prepareActivity(this, false);
		Logger.log("iNigma", "onCreate");
		
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs = getSharedPreferences(QrdLib.PREFS_FILE, Context.MODE_PRIVATE);
		if (!prefs.getBoolean("la.droid.qr.inigma_opened_once", false))
			prefs.edit().putBoolean("la.droid.qr.inigma_opened_once", true).commit();
		defaultTab = defaultPrefs.getString("pref_default_activity", "S");
		scanEngine = defaultPrefs.getString("pref_scan_engine", "Q");
		
		// The scan screen is built unless this is a launcher start whose preferences pick
		// something other than tab S with engine Q. For example, a launcher start with tab H goes
		// to the else branch and opens the history screen.
		if (this.getIntent() == null || this.getIntent().getCategories() == null || (!this.getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER) || ("S".equals(defaultTab) && "Q".equals(scanEngine)))) {
			
			if(new SyncUtil(this).startSync(null))
				launcherStart = false;
			
			setContentView(R.layout.capture);
			
			zoomEnabled = defaultPrefs.getBoolean("pref_zoom_enabled", false);
			
			initViews();
			
			// Keeps the display on while the camera preview runs.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
			scanner = new SDK(this, this);
	
			if (this.getIntent() == null || this.getIntent().getCategories() == null || !this.getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER))
				Logger.logEvent("ScanManual", true);
			else
				Logger.logEvent("ScanLauncher", true);
	
			QrdLib.activeScanner = 1;
			View preview = findViewById(R.id.preview_view);
			if (scanner != null && preview != null) {
				// Pinch zoom is wired up only when the preference enables it; touches then reach
				// onTouch, and the saved zoom level is restored.
				if (zoomEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pinchDetector = new ScaleGestureDetector(this, new PinchListener(this));
					preview.setOnTouchListener(this);
					zoomLevel = prefs.getInt(cameraZoomKey, 0);
				}
				preview.setOnClickListener(new PreviewClickListener(this));
			}
		} else {
			// With this set, all later lifecycle methods leave the unbuilt scanner alone.
			launcherStart = true; 
			if ("S".equals(defaultTab))
				Logger.executeTask(new LaunchDefaultTask(this), new Void[0]);
			else
				launchDefaultActivity();
		}
	}
	
	@Override
	@TargetApi(8)
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are consumed only when a pinch detector exists; otherwise they fall through to
		// the click listener.
		if (this.pinchDetector != null && scanner != null)
			return this.pinchDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public void onDestroy() {
		if (scanner != null)
			scanner.Close();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The zoom is saved before stopping so the next onCreate can restore it;
		// stopScanning(true) closes the scanner through a background task.
		prefs.edit().putInt(cameraZoomKey, zoomLevel).commit();
		this.stopScanning(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped after a forwarded start, because scanner was never created and IsScanning would
		// fail on null.
		if (!launcherStart) {
			QrdLib.prepareActivity(this, false);
			
			beepOnScan = defaultPrefs.getBoolean("pref_beep", true);
			vibrateOnScan = defaultPrefs.getBoolean("pref_vibrate", true);
	
			Intent intent = getIntent();
			String action = intent == null ? null : intent.getAction();
			String dataString = intent == null ? null : intent.getDataString();
	
			if (intent != null && action != null) {
	
				// A scan request from another app; processResult later hands the result back with
				// setResult and finishes.
				if ("com.google.zxing.client.android.SCAN".equals(action) || "la.droid.qr.scan".equals(action)) {
					scanSource = ZXingScan.Source.NATIVE_APP_INTENT;
					ScanIntentHelper.parseIntent(intent);
					
					completeExtra = intent.getBooleanExtra("la.droid.qr.complete", false);
					
					hasSource = true;
	
				} else if (dataString != null && dataString.contains("http://www.google") && dataString.contains("/m/products/scan")) {
					scanSource = ZXingScan.Source.PRODUCT_SEARCH_LINK;
					hasSource = true;
					sourceUrl = dataString;
	
				} else if (dataString != null && (dataString.startsWith("http://zxing.appspot.com/scan") 
						|| dataString.startsWith("http://qrdroid.com/scan") || dataString.startsWith("http://www.qrdroid.com/scan")
						|| (dataString.startsWith("http://qrdroid.mobi/scan") || dataString.startsWith("http://www.qrdroid.mobi/scan")))) {
					
					scanSource = ZXingScan.Source.ZXING_LINK;
					hasSource = true;
					sourceUrl = dataString;
	
					Uri u = Uri.parse(sourceUrl);
	
					// q is preferred and ret is used only when q is missing or empty.
					zxingQuery = u.getQueryParameter("q");
					if (zxingQuery == null || zxingQuery.length() == 0)
						zxingQuery = u.getQueryParameter("ret");
	
					ScanIntentHelper.parseUri(u);
	
					
				} else {
					scanSource = ZXingScan.Source.NONE;
					hasSource = false;
				}
	
				intent.getStringExtra("CHARACTER_SET");
			} else {
				scanSource = ZXingScan.Source.NONE;
				hasSource = false;
			}
			ready = true;
			
			// Starting only when idle avoids a second camera start on a repeated resume.
			if (!scanner.IsScanning())
				this.startScanning(false, false);
		}
	}
	

	@Override
	public void onBackPressed() {
		this.stopScanning(true);
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}

	
	/**
	 * Maps the tab letters H, C, M and O to their screens, and any other value to ZXingScan. The
	 * activity finishes right after starting the target so it does not stay in the back stack,
	 * with no transition animation.
	 */
	final void launchDefaultActivity() {
		Intent i;
		if ("H".equals(defaultTab)) {
			i = QrdLib.createIntent(this, Historial.class);
		}
		else if ("C".equals(defaultTab)) {
			i = QrdLib.createIntent(this, MenuCreate.class);
		}
		else if ("M".equals(defaultTab)) {
			i = QrdLib.createIntent(this, MenuMore.class);
		}
		else if ("O".equals(defaultTab)) {
			i = QrdLib.createIntent(this, Options.class);
		}
		else {
			i = QrdLib.createIntent(this, ZXingScan.class);
		}
		i.putExtra(ZXingScan.EXTRA_LAUNCHED, true);
		startActivity(i);
		finish();
		overridePendingTransition(0, 0);
	}

	final void resumeScanning() {
		this.restartScanning(false);
	}

	/**
	 * Stops without the full close used by onPause, then starts again; restoreLight turns the
	 * torch back on only if lightOn was set.
	 */
	private void restartScanning(boolean restoreLight) {
		this.stopScanning(false);
		this.startScanning(false, restoreLight);
	}


	/**
	 * Sleeps between steps, so it must run off the UI thread. It alternates fade-in and fade-out
	 * posts every three seconds for twice the number of tips; with three tips that is six rounds,
	 * about 36 seconds. An interrupt, as sent by stopScanning, ends it at once.
	 */
	protected void animateHint() {
		Animation anim_in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		Animation anim_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		for (int i = 0; i < ZXingScan.TIPS.length * 2; i += 1) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
				return;
			}
			runOnUiThread(new FadeInRunnable(this, i, anim_in));
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
				return;
			}
			runOnUiThread(new FadeOutRunnable(this, anim_out));
		}
	}
	

	/**
	 * With useTask the camera starts from a background task; otherwise it starts synchronously on
	 * the caller's thread. Each call creates a new thread, so stopScanning should run first when
	 * restarting.
	 */
	public void startScanning(boolean useTask, boolean restoreLight) {
		if (useTask)
			Logger.executeTask(new StartScanTask(this), new Void[0]);
		else
			startCamera(restoreLight);
		if (this.runThread) {
			this.scanThread = new Thread(this.scanRunnable);
			this.scanThread.start();
		}
	}

	
	final void startCamera(boolean restoreLight) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int height = display.getHeight(); 
		int width = display.getWidth(); 

		// The scan area covers the whole display.
		Rect area = new Rect(0, 0, width, height); 

		// 6143 is the mask of barcode types to scan; the third argument turns the torch on (1) or off (0)
		if (scanner.StartScanning(area, 
				6143, 
				restoreLight && lightOn ? 1 : 0, 
				300,
				scanFlag,
				scanLayout) != null) {
			// Zoom is applied only when StartScanning returned a non-null value. With maxZoom 30
			// and zoomLevel 0, zoomLevel becomes 30 / 4 = 7 by integer division.
			int maxZoom = scanner.GetMaxZoom();
			if (zoomLevel <= 0 || zoomLevel > maxZoom)
				zoomLevel = maxZoom / 4;
			scanner.Zoom(zoomLevel);
		}
	}
	


	private void initViews() {
		QrdLib.applyTheme(this);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A stored value that is not a number makes parseInt throw.
		int crosshairsStyle = Integer.parseInt(prefs.getString("pref_crosshairs", "0"));

		if (crosshairsStyle > 0) {
			findViewById(R.id.crosses).setVisibility(View.VISIBLE);
			// With crosshairs visible, no scanRunnable thread is started.
			runThread = false;
		}
		((TextView) findViewById(R.id.txt_titlebar)).setText(R.string.tab_menu_scan);
		setTitle(R.string.tab_menu_scan);
		findViewById(R.id.img_helpme).setOnClickListener(new HelpClickListener(this));
		scanLayout = (RelativeLayout) findViewById(R.id.rel_scan);



		tipsText = (TextView) findViewById(R.id.txt_tips);

		// If the font cannot be loaded, the tips keep the default typeface and no shadow.
		try {
			Typeface type = Typeface.createFromAsset(getAssets(), "fonts/handsean.ttf");
			tipsText.setTypeface(type);
			tipsText.setShadowLayer(1, 1, 1, getResources().getColor(android.R.color.darker_gray));
		} catch (Exception e) {}

		
		lightButton = (ImageView) findViewById(R.id.img_luz);
		// The light button is hidden when the device has no camera flash or the preference turns
		// it off.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ||
				!defaultPrefs.getBoolean("pref_mostrar_flash", true))
					lightButton.setVisibility(View.GONE);
		else
			lightButton.setOnClickListener(new FlashClickListener(this));
		
		switchCameraButton = (ImageView) findViewById(R.id.img_switch);
		boolean showCameraSwitch = false;
		// Any failure while counting cameras is treated as a single camera, which hides the switch
		// button.
		try {
			showCameraSwitch = CCamera.getNumberOfCameras() > 1;
		} catch (Exception e) {}
		if (!showCameraSwitch)
			switchCameraButton.setVisibility(View.GONE);
		else
			switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
		
		// orientation modes: 1 = landscape, 2 = portrait, anything else follows the sensor
		if (Logger.isOrientationAllowed(this)) {
			String prefOrientation = defaultPrefs.getString("pref_orientacion", "2");
			orientationMode = ZXingScan.parseOrientation(prefOrientation);
		} else {
			// When orientation changes are not allowed, portrait is used.
			orientationMode = 2;
		}
		// Landscape is forced for mode 1 and also whenever rotation is disabled, whatever the
		// mode.
		if (1 == orientationMode || !Preferencias.rotationEnabled()) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			if (orientationMode == 2) {
				super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}
	
	/**
	 * Updates only the field and the button images; the caller sends the torch command itself.
	 */
	final void setLightState(boolean isLightOn) {
		lightOn = isLightOn;
		lightButton.setImageResource(lightOn ? R.drawable.ic_xml_scan_light_inv : R.drawable.ic_xml_scan_light);
		lightButton.setBackgroundResource(lightOn ? R.drawable.ic_xml_scan_icon_background_inv : R.drawable.ic_xml_scan_icon_background);
	}

	final void stopScanning(boolean stopAll) {
		if (!launcherStart) {
			if (runThread && scanThread.isAlive())
				scanThread.interrupt();
			if (scanner != null && scanner.preview != null)
				scanner.preview.setVisibility(View.GONE);
			// stopAll closes the scanner in a background task; otherwise Stop runs synchronously
			// so that startScanning can follow at once.
			if (stopAll)
				Logger.executeTask(new StopScannerTask(scanner), new Void[0]);
			else
				scanner.Stop();
		}
	}
	
	void handleDecode(String qrcode, BarcodeFormat format) {
		Logger.log("InigmaScan", "handleDecodeInternally: " + format);
		// The batch-scan preference, off by default, is read on every decode, so a change applies
		// without a restart.
		boolean batch = defaultPrefs.getBoolean("pref_batch_scan", false);
		if (batch) {
			decodeBatch(qrcode, format);
		} else {
			openResultScreen(qrcode, format);
		}
	}
	
	private void decodeBatch(String qrcode, BarcodeFormat format) {
		Logger.executeTask(new BatchDecodeTask(this, qrcode, format), new Void[0]);
	}

	private void openResultScreen(String qrcode, BarcodeFormat format) {
		// PREF_SCANNED is recorded before the result screen opens. The extras set origin 1 and id
		// -1, and EXTRA_LAUNCHED is copied from this activity's intent, or false when absent.
		prefs.edit().putBoolean(LeerQr.PREF_SCANNED, true).commit();
		Intent i = QrdLib.createIntent(this, LeerQr.class);
		i.putExtra(LeerQr.EXTRA_CODE, qrcode);
		i.putExtra(LeerQr.EXTRA_FORMAT, format.toString());
		i.putExtra(LeerQr.EXTRA_ORIGIN, 1);
		i.putExtra(LeerQr.EXTRA_ID, -1);
		if (this.getIntent() != null && this.getIntent().getExtras() != null)
			i.putExtra(ZXingScan.EXTRA_LAUNCHED, this.getIntent().getExtras().getBoolean(ZXingScan.EXTRA_LAUNCHED));
		startActivity(i);
	}
	
	/**
	 * Parses the code into display text, shows it through ShowResultTask, then acts on scanSource:
	 * a calling app gets the result and this activity finishes, while scan links open a web URL
	 * built from the code.
	 */
	final void processResult(String qrcode, BarcodeFormat format) {
		Result r = new Result(qrcode, null, null, format);
		ParsedResult result = ResultParser2.createHandler(this, r);
		String html = result.getParsedResult().getDisplayResult();
		try {
			Logger.executeTask(new ShowResultTask(this), new String[] { qrcode.toString(), html, "1", format.toString() });
		} catch (Exception e) {}
		
		if (scanSource == ZXingScan.Source.NATIVE_APP_INTENT) {
			Intent intent = new Intent(getIntent().getAction());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra("SCAN_RESULT", qrcode.toString());
			if (completeExtra)
				intent.putExtra("la.droid.qr.result", qrcode.toString());
			else
				intent.putExtra("la.droid.qr.result", result.getDisplayContents().toString().replace("\\\\:", ":").replace("\\\\;", ";").replace("\\:", ":").replace("\\;", ";"));
			intent.putExtra("SCAN_RESULT_FORMAT", r.getBarcodeFormat().toString());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			if (scanSource == ZXingScan.Source.PRODUCT_SEARCH_LINK) {
				// Everything from the last /scan onward is dropped and ?q= plus the encoded code
				// is added, so a path ending /m/products/scan becomes /m/products?q=123 for code
				// 123.
				int end = sourceUrl.lastIndexOf("/scan");
				String productSearchUrl = sourceUrl.substring(0, end);
				String url = productSearchUrl + "?q=" + URLEncoder.encode(qrcode);
				Uri uri = Uri.parse(url);
				// Only http or https URLs are opened; anything else is ignored.
				if (isWebUri(uri)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					
					startActivity(intent);
				}
			} else if (scanSource == ZXingScan.Source.ZXING_LINK && zxingQuery != null) {
				
				// The code is URL-encoded with the one-argument URLEncoder.encode, which uses the
				// platform default charset.
				String url = zxingQuery.replace("{CODE}", URLEncoder.encode(qrcode));
				Uri uri = Uri.parse(url);
				if (isWebUri(uri)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		}
	}

	private static boolean isWebUri(Uri uri) {
		// A null uri or a missing scheme gives false; the check ignores case.
		String scheme = uri == null ? null : uri.getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}


	@Override
	public void OnDecode(int type, int orientation, byte[] decodedData) {
		Logger.log("InigmaScan", "OnDecode: " + scanSource);

		// The callback may come from a scanner thread, so the UI work is posted to the main
		// thread.
		runOnUiThread(new DecodeRunnable(this, decodedData, type));
	}
	
	/**
	 * Maps the SDK's numeric type to a zxing format; any code not listed, such as 4, falls back to
	 * QR_CODE.
	 */
	BarcodeFormat formatFromCode(int type) {
		switch (type) {
		case 6:
			return BarcodeFormat.CODE_39;
		case 3:
			return BarcodeFormat.CODE_128;
		case 1:
			return BarcodeFormat.EAN_8;
		case 2:
			return BarcodeFormat.EAN_13;
		case 7:
			return BarcodeFormat.PDF_417;
		case 5:
			return BarcodeFormat.DATA_MATRIX;
		}
		return BarcodeFormat.QR_CODE;
	}

	
    @Override
    public void onError(int error) {
    	runOnUiThread(new ErrorRunnable(this, error, error));
    }


	
	public static Context getContext() {
		return activityInstance;
	}

	/**
	 * Turns the light on or off, on the camera and on its button.
	 */
	final void toggleLight() {
		// The state is flipped first, so lightOn already holds the new value sent to Flash.
		setLightState(!lightOn);
		if (scanner != null) {
			scanner.Flash(lightOn ? 1 : 0);
		}
	}

	public static Inigma getInstance() {
		 return activityInstance;
	 }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (launcherStart)
			return;
		// When the screen may rotate, the zxing configuration is rebuilt and the camera restarted
		// with the torch kept on.
		if(shouldLockOrientation()) {
			ZxingConfig.config = ZxingFactory.create(this);
			restartScanning(true);
		}
	}


	public boolean shouldLockOrientation() {
		return 1 != orientationMode && Preferencias.rotationEnabled();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Ends the timed event matching the one logged in onCreate; any logging failure is
			// ignored.
			if (this.getIntent() == null || this.getIntent().getCategories() == null || !this.getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
				Logger.endTimedEvent("ScanManual");
				Logger.logEvent("ScanManualCanceled", true);
			} else {
				Logger.endTimedEvent("ScanLauncher");
				Logger.logEvent("ScanLauncherCanceled", true);
			}
			Logger.endSession(this);
		} catch (Exception e) {}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, camera, focus and the zoom keys return true even when nothing changes.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		} else if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_FOCUS) {
			// camera and focus keys are consumed without action
		} else if (zoomEnabled && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if(this.scanner != null) {
            	// Volume-down zoom stops at 1 and never goes lower, while volume-up stops at the
            	// scanner's maximum.
            	if (zoomLevel > 1) {
            		zoomLevel--;
            		scanner.Zoom(zoomLevel);
            	}
            }
        } else if (zoomEnabled && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        	if(this.scanner != null) {
        		if (zoomLevel < scanner.GetMaxZoom()) {
        			zoomLevel++;
            		scanner.Zoom(zoomLevel);
            	}
            }
        } else {
        	// All other keys are handled by the shared key handler, whose result is returned.
        	ret = QrdLib.handleKeyDown(this, keyCode, event);
        }
		return ret;
	}
	
}
