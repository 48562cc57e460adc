package app.droid.lib;

import com.google.zxing.LuminanceSource;

/**
 * Luminance of a camera preview frame: the frame's first width x height bytes are the Y plane
 * (the camera's default NV21 layout), which is the grey image ZXing needs.
 */
class FrameLuminanceSource extends LuminanceSource {

	private final byte[] data;

	FrameLuminanceSource(byte[] data, int width, int height) {
		super(width, height);
		if (data.length < width * height) {
			throw new IllegalArgumentException("Frame smaller than " + width + "x" + height);
		}
		this.data = data;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		System.arraycopy(data, y * width, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		int size = getWidth() * getHeight();
		if (data.length == size) {
			return data;
		}
		byte[] matrix = new byte[size];
		System.arraycopy(data, 0, matrix, 0, size);
		return matrix;
	}
}
