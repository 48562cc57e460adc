package app.droid.lib;

import android.graphics.Rect;
import android.os.AsyncTask;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import la.droid.lib.zxing.CaptureActivityHandler;

/**
 * Decodes one camera preview frame (NV21: luminance first) with ZXing. When the preview stands
 * turned on the screen, a frame that gives nothing is tried again turned a quarter, so bar codes
 * held along the screen read too.
 */
class FrameDecodeTask extends AsyncTask<byte[], Void, Result> {

	final DeCamara owner;
	private final int width;
	private final int height;
	private final boolean rotated;

	FrameDecodeTask(DeCamara owner, int width, int height, boolean rotated) {
		this.owner = owner;
		this.width = width;
		this.height = height;
		this.rotated = rotated;
	}

	@Override
	protected Result doInBackground(byte[]... frames) {
		byte[] data = frames[0];
		MultiFormatReader reader = new MultiFormatReader();
		Result result = decode(reader, data, width, height, false);
		if (result == null && rotated) {
			result = decode(reader, data, width, height, true);
		}
		return result;
	}

	/** The whole frame, turned a quarter clockwise when asked. */
	private static Result decode(MultiFormatReader reader, byte[] data, int dataWidth, int dataHeight, boolean turn) {
		try {
			CaptureActivityHandler.FrameSource source = new CaptureActivityHandler.FrameSource(data, dataWidth,
					dataHeight, new Rect(0, 0, dataWidth, dataHeight), turn);
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			// No code in this frame
			return null;
		} finally {
			reader.reset();
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (result != null) {
			owner.handleDecode(result);
		} else {
			owner.requestNextFrame();
		}
	}
}
