package la.droid.lib.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

import la.droid.lib.R;
import la.droid.lib.ZXingScan;

/**
 * The scan screen's loop: frames from the camera are decoded on a worker thread, one at a time,
 * until a code is read; the read code (and the image it was read from) goes to the screen. It also
 * carries out the screen's answer to a scan request (R.id.return_scan_result: the result goes back
 * to the app that asked; R.id.launch_product_query: the reply link is opened).
 */
public class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;
	private static final int AUTO_FOCUS = 4;
	private static final int QUIT = 5;
	/** Failed frames between two scanning tips. */
	private static final int FRAMES_PER_TIP = 40;

	private final ZXingScan activity;
	private final ZxingFactory cameraManager;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private boolean running;
	private int failedFrames;

	public CaptureActivityHandler(ZXingScan activity, Vector<BarcodeFormat> formats, String characterSet,
			ZxingFactory cameraManager) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		if (formats != null && !formats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, reader, cameraManager);
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	/**
	 * Reads codes again (after a read in batch mode).
	 */
	public void restartPreviewAndDecode() {
		running = true;
		failedFrames = 0;
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(decodeHandler, DECODE);
		cameraManager.requestAutoFocus(this, AUTO_FOCUS);
		activity.clearViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.return_scan_result) {
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
		} else if (message.what == R.id.launch_product_query) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) message.obj));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
		} else if (message.what == DECODE_SUCCEEDED && running) {
			running = false;
			activity.hideTip();
			Object[] read = (Object[]) message.obj;
			activity.handleDecode((Result) read[0], (Bitmap) read[1]);
		} else if (message.what == DECODE_FAILED && running) {
			if (++failedFrames % FRAMES_PER_TIP == 0) {
				activity.showNextTip();
			}
			cameraManager.requestPreviewFrame(decodeHandler, DECODE);
		} else if (message.what == AUTO_FOCUS && running) {
			cameraManager.requestAutoFocus(this, AUTO_FOCUS);
		}
	}

	/**
	 * Stops reading and the camera preview, and waits for the worker thread to end.
	 */
	public void quitSynchronously() {
		running = false;
		cameraManager.stopPreview();
		decodeHandler.sendEmptyMessage(QUIT);
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// go on
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}

	/**
	 * Decodes the part of a frame inside the framing square.
	 */
	private static class DecodeHandler extends Handler {

		private final CaptureActivityHandler owner;
		private final MultiFormatReader reader;
		private final ZxingFactory cameraManager;

		DecodeHandler(Looper looper, CaptureActivityHandler owner, MultiFormatReader reader, ZxingFactory cameraManager) {
			super(looper);
			this.owner = owner;
			this.reader = reader;
			this.cameraManager = cameraManager;
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what == QUIT) {
				Looper.myLooper().quit();
				return;
			}
			if (message.what != DECODE) {
				return;
			}
			Result result = null;
			FrameSource source = null;
			try {
				Rect rect = cameraManager.getFramingRectInPreview(message.arg1, message.arg2);
				source = new FrameSource((byte[]) message.obj, message.arg1, message.arg2, rect, cameraManager.isPortrait());
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				// nothing read in this frame
			} catch (RuntimeException e) {
				// a frame of another size than expected
			} finally {
				reader.reset();
			}
			if (result != null) {
				Message.obtain(owner, DECODE_SUCCEEDED, new Object[] { result, source.toBitmap() }).sendToTarget();
			} else {
				Message.obtain(owner, DECODE_FAILED).sendToTarget();
			}
		}
	}

	/**
	 * The brightness of the framing square of an NV21 frame (its first width x height bytes),
	 * turned upright when the screen is in portrait. The camera scan screen (DeCamara) reads its
	 * frames with it too.
	 */
	public static class FrameSource extends LuminanceSource {

		private final byte[] luminances;

		public FrameSource(byte[] data, int dataWidth, int dataHeight, Rect rect, boolean rotate) {
			super(rotate ? rect.height() : rect.width(), rotate ? rect.width() : rect.height());
			int w = rect.width();
			int h = rect.height();
			luminances = new byte[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					byte value = data[(rect.top + y) * dataWidth + rect.left + x];
					if (rotate) {
						luminances[x * h + (h - 1 - y)] = value;
					} else {
						luminances[y * w + x] = value;
					}
				}
			}
		}

		@Override
		public byte[] getRow(int y, byte[] row) {
			int width = getWidth();
			if (row == null || row.length < width) {
				row = new byte[width];
			}
			System.arraycopy(luminances, y * width, row, 0, width);
			return row;
		}

		@Override
		public byte[] getMatrix() {
			return luminances;
		}

		Bitmap toBitmap() {
			int width = getWidth();
			int height = getHeight();
			int[] pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++) {
				int grey = luminances[i] & 0xff;
				pixels[i] = 0xff000000 | (grey * 0x00010101);
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		}
	}
}
