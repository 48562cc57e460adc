package la.droid.lib.comun;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64, the text form of the binary data the app stores and sends: XQR contents, inbox message
 * bodies, certificate digests and random keys.
 */
public class Codec {

	/**
	 * Encodes the bytes as one line of Base64 text.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Decodes Base64 text (line breaks allowed).
	 *
	 * @throws IOException when the text is not Base64
	 */
	public static byte[] decode(String text) throws IOException {
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException("Not Base64: " + e.getMessage());
		}
	}
}
