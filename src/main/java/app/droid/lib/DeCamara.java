package app.droid.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.Result;

import la.droid.lib.ZXingScan;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.remote.tasks.CheckVersionTask;
import la.droid.lib.zxing.ZxingHelper;

/**
 * The camera scan screen, the app's main screen: shows the camera preview and decodes its frames
 * with ZXing until a code is found. A found code goes to LeerQr, or is saved to history at once
 * in batch mode, or goes back to the screen that asked for a scan. Torch, camera choice, pinch
 * zoom and a help overlay are on screen; the menu key opens Options.
 */
public class DeCamara extends QrdLib implements SurfaceHolder.Callback {

	/* Extras other screens put on the intents they send. */
	public static final String EXTRA_CREATE_MODE = QrdLib.getAppPackage() + ".create_mode";
	public static final String EXTRA_FROM_CAMERA = QrdLib.getAppPackage() + ".from_camera";
	public static final String EXTRA_INTERNAL_USE = QrdLib.getAppPackage() + ".uso_interno";
	public static final String EXTRA_FROM_MENU = QrdLib.getAppPackage() + ".from_menu";
	public static final String EXTRA_RETURN_TO_CAMERA = QrdLib.getAppPackage() + ".return_to_camera";
	public static final String EXTRA_RETURN = QrdLib.getAppPackage() + ".return";
	public static final String EXTRA_FROM_XQR = QrdLib.getAppPackage() + ".from_xqr";
	public static final String EXTRA_CREATED = QrdLib.getAppPackage() + ".created";
	public static final String EXTRA_GENERATED = QrdLib.getAppPackage() + ".generated";
	public static final String EXTRA_FROM_BROWSER = QrdLib.getAppPackage() + ".from_browser";
	public static final String EXTRA_EXTERNAL = QrdLib.getAppPackage() + ".external";
	public static final String EXTRA_OPENED_FROM_MENU = QrdLib.getAppPackage() + ".opened_from_menu";
	public static final String EXTRA_OPENED_FROM_CAMERA = QrdLib.getAppPackage() + ".opened_from_camera";
	public static final String SKIP_CAMERA_KEY = QrdLib.getAppPackage() + ".skip_camera";
	public static final String fromHistoryKey = QrdLib.getAppPackage() + ".desde_historial";
	public static final String editModeExtra = QrdLib.getAppPackage() + ".edit_mode";
	public static final String fromAppKey = QrdLib.getAppPackage() + ".desde_app";
	public static final String fromCameraKey = QrdLib.getAppPackage() + ".desde_camara";
	public static final String cameraFlagKey = QrdLib.getAppPackage() + ".camara_flag";
	public static final String shareExtraKey = QrdLib.getAppPackage() + ".compartir";
	public static final String optionsExtra = QrdLib.getAppPackage() + ".options";
	public static final String fromMenuExtra = QrdLib.getAppPackage() + ".desde_menu";
	public static final String fromBackExtra = QrdLib.getAppPackage() + ".desde_atras";
	public static final String finishExtra = QrdLib.getAppPackage() + ".finish";

	/* Keys in the app's preferences file. */
	public static final String PREF_SECONDARY_CAMERA = QrdLib.prefsName + ".secondary_camera";
	public static final String PREF_DISCLAIMER = QrdLib.prefsName + ".disclaimer";

	/** The screen while it exists, so dialogs of other screens can pause its preview. */
	public static DeCamara instance = null;
	static boolean torchOn = false;

	SharedPreferences appPrefs;
	private SharedPreferences prefs;
	boolean useSecondaryCamera;
	CameraDriver camera;
	Handler handler;
	int zoomLevel = 0;
	ImageView torchButton;
	View flashButton;
	View autoFocusButton;

	private SurfaceHolder surfaceHolder;
	private boolean surfaceReady = false;
	private boolean scanning = false;
	private boolean finishing = false;
	private ScaleGestureDetector scaleDetector;
	private FrameCallback frameCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		appPrefs = getSharedPreferences(QrdLib.prefsName, MODE_PRIVATE);
		useSecondaryCamera = appPrefs.getBoolean(PREF_SECONDARY_CAMERA, false);
		torchOn = false;
		handler = new CameraHandler(this);
		frameCallback = new FrameCallback(this);
		camera = new CameraDriver();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(LayoutRes.camera);

		surfaceHolder = ((SurfaceView) findViewById(IdRes.cameraPreview)).getHolder();
		surfaceHolder.addCallback(this);

		torchButton = (ImageView) findViewById(IdRes.cameraTorch);
		flashButton = findViewById(IdRes.cameraFlash);
		autoFocusButton = findViewById(IdRes.cameraFocus);
		torchButton.setOnClickListener(new TorchToggleListener(this));
		autoFocusButton.setOnClickListener(new FocusClickListener(this));
		findViewById(IdRes.cameraToggle).setOnClickListener(new CameraToggleListener(this));
		findViewById(IdRes.cameraHelp).setOnClickListener(new OverlayHelpClickListener(this));
		findViewById(IdRes.cameraBack).setOnClickListener(new BackClickListener(this));
		findViewById(IdRes.cameraOptions).setOnClickListener(new OptionsClickListener(this));

		PackageManager pm = getPackageManager();
		// The torch shows only where there is a flash and the user did not hide it.
		flashButton.setVisibility(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
				&& prefs.getBoolean("pref_mostrar_flash", true) ? View.VISIBLE : View.GONE);
		autoFocusButton.setVisibility(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS) ? View.VISIBLE : View.GONE);
		findViewById(IdRes.cameraToggle).setVisibility(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) ? View.VISIBLE : View.GONE);

		// Pinch zoom is on only when the user turned it on.
		if (prefs.getBoolean("pref_zoom_enabled", false)) {
			scaleDetector = new ScaleGestureDetector(this, new ZoomGestureListener(this));
		}

		CommonUtil.showDisclaimerDialog(appPrefs, this);
		CommonUtil.executeAsyncTask(new CheckVersionTask(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		finishing = false;
		setTorchImages(false);
		torchOn = false;
		if (surfaceReady) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (!camera.isOpen()) {
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		closeCamera();
	}

	/**
	 * Opens the chosen camera on the preview and starts scanning. A camera that cannot be opened
	 * (busy, missing) is reported with a toast and the screen stays without preview.
	 */
	private void openCamera() {
		try {
			camera.open(surfaceHolder, useSecondaryCamera, getWindowManager().getDefaultDisplay().getRotation());
			if (zoomLevel > 0) {
				camera.setZoom(zoomLevel);
			}
			scanning = true;
			camera.requestFrame(frameCallback);
		} catch (Exception e) {
			CommonUtil.logError("DeCamara", "openCamera", e);
			camera.close();
			CommonUtil.showToastResource(this, StringRes.cameraError, Toast.LENGTH_LONG);
		}
	}

	private void closeCamera() {
		scanning = false;
		if (torchOn) {
			setTorch(false);
		}
		camera.close();
	}

	/**
	 * Closes and opens the camera again, for example after switching between front and back.
	 * With keepTorch a torch that was on is lit again; with reopen false only the preview is
	 * restarted.
	 */
	public synchronized void restartCamera(boolean keepTorch, boolean reopen) {
		boolean torch = torchOn;
		if (reopen) {
			closeCamera();
			if (surfaceReady) {
				openCamera();
			}
		} else {
			restartPreview();
		}
		if (keepTorch && torch) {
			setTorch(true);
		}
	}

	/** Starts the preview and the decoding of its frames again. */
	public void restartPreview() {
		if (finishing || !camera.isOpen()) {
			return;
		}
		try {
			camera.startPreview();
			scanning = true;
			camera.requestFrame(frameCallback);
		} catch (Exception e) {
			CommonUtil.logError("DeCamara", "restartPreview", e);
		}
	}

	/** Stops the preview while another screen's dialog is up; resumePreview starts it again. */
	public void pausePreview() {
		scanning = false;
		camera.stopPreview();
	}

	public void resumePreview() {
		handler.post(new CameraRestartTask(this));
	}

	/** Asks for the next frame after one that held no code. */
	void requestNextFrame() {
		if (scanning && !finishing) {
			camera.requestFrame(frameCallback);
		}
	}

	void setTorch(boolean on) {
		try {
			if (on) {
				ZxingHelper.enableTorch(camera.device);
			} else {
				ZxingHelper.disableTorch(camera.device);
			}
		} catch (Exception e) {
			// No torch, or the camera is closed: the torch is off either way.
			on = false;
		}
		torchOn = on;
		setTorchImages(on);
	}

	private void setTorchImages(boolean on) {
		if (torchButton != null) {
			torchButton.setImageResource(on ? DrawableIds.flashOn : DrawableIds.flashOff);
			torchButton.setBackgroundResource(on ? DrawableIds.flashOnBackground : DrawableIds.flashOffBackground);
		}
	}

	/**
	 * A code was found: the beep and vibration the user chose, then the result goes back to the
	 * screen that asked for a scan, into history at once in batch mode, or to the result screen.
	 * Scanning stops until restartPreview.
	 */
	void handleDecode(Result rawResult) {
		if (finishing || !scanning) {
			return;
		}
		scanning = false;
		if (prefs.getBoolean("pref_beep", true)) {
			try {
				MediaPlayer player = ZXingScan.createBeepPlayer(this, appPrefs);
				if (player != null) {
					player.start();
				}
			} catch (Exception e) {
				// A beep that cannot play is skipped.
			}
		}
		if (prefs.getBoolean("pref_vibrate", true)) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(300L);
			}
		}

		if (isScanRequest()) {
			returnResult(rawResult);
		} else if (prefs.getBoolean("pref_batch_scan", false)) {
			// ResultSaveTask saves and then sends restartPreview, so scanning goes on.
			CommonUtil.executeAsyncTask(new ResultSaveTask(this, rawResult));
		} else {
			// The auto action runs only for a code just read with the camera; LeerQr clears it.
			appPrefs.edit().putBoolean(LeerQr.PERFORM_AUTO_ACTION_KEY, true).commit();
			Intent intent = QrdLib.createIntent(this, LeerQr.class);
			intent.putExtra(LeerQr.DATA_READ_KEY, rawResult.getText());
			intent.putExtra(LeerQr.CODE_TYPE_KEY, rawResult.getBarcodeFormat().toString());
			intent.putExtra(LeerQr.BUTTON_SCAN_KEY, 1);
			startActivity(intent);
		}
	}

	/** True when another screen or app started this one to get a scan back. */
	private boolean isScanRequest() {
		String action = getIntent() == null ? null : getIntent().getAction();
		return getCallingActivity() != null || "com.google.zxing.client.android.SCAN".equals(action)
				|| "la.droid.qr.scan".equals(action);
	}

	/**
	 * Records the scan in history (now, in seconds) and answers the request with the text, its
	 * format, and the text without the code's escapes.
	 */
	private void returnResult(Result rawResult) {
		String text = rawResult.getText();
		String format = rawResult.getBarcodeFormat().toString();
		CommonUtil.executeAsyncTask(new HistorySaveTask(this, (int) (System.currentTimeMillis() / 1000L)),
				text, LeerQr.unescapeText(text), "1", format);
		Intent data = new Intent(getIntent().getAction());
		data.putExtra("SCAN_RESULT", text);
		data.putExtra("SCAN_RESULT_FORMAT", format);
		data.putExtra("la.droid.qr.result", LeerQr.unescapeText(text));
		setResult(RESULT_OK, data);
		finishing = true;
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scaleDetector != null && camera.isOpen()) {
			return scaleDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The camera and focus keys would start the system camera; here they focus.
		if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_FOCUS) {
			try {
				camera.autoFocus(null);
			} catch (Exception e) {
				// Busy camera
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
