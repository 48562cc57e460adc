package app.droid.lib;

import android.os.AsyncTask;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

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
		Result result = decode(reader, data, width, height);
		if (result == null && rotated) {
			result = decode(reader, rotate(data, width, height), height, width);
		}
		return result;
	}

	private static Result decode(MultiFormatReader reader, byte[] data, int dataWidth, int dataHeight) {
		try {
			FrameLuminanceSource source = new FrameLuminanceSource(data, dataWidth, dataHeight);
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			// No code in this frame
			return null;
		} finally {
			reader.reset();
		}
	}

	/** The luminance plane turned a quarter clockwise. */
	private static byte[] rotate(byte[] data, int width, int height) {
		byte[] rotatedData = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotatedData[x * height + height - y - 1] = data[x + y * width];
			}
		}
		return rotatedData;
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
