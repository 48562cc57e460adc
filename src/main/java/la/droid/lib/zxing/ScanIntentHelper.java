package la.droid.lib.zxing;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Reads which barcode formats a scan request asks for, from the standard scan intent (SCAN_MODE,
 * SCAN_FORMATS) or from a scan link (its "mode" and "formats" parameters). Null means any format.
 */
public class ScanIntentHelper {

	private static final Pattern COMMA = Pattern.compile(",");

	public static final Vector<BarcodeFormat> PRODUCT_FORMATS = new Vector<BarcodeFormat>(Arrays.asList(
			BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14));
	public static final Vector<BarcodeFormat> ONE_D_FORMATS = new Vector<BarcodeFormat>(Arrays.asList(
			BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14,
			BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
	public static final Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<BarcodeFormat>(Arrays.asList(BarcodeFormat.QR_CODE));
	public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<BarcodeFormat>(Arrays.asList(BarcodeFormat.DATA_MATRIX));

	/** The formats the last parsed request asked for. */
	public static Vector<BarcodeFormat> requestedFormats;

	public static Vector<BarcodeFormat> parseIntent(Intent intent) {
		requestedFormats = decodeFormatsFromIntent(intent);
		return requestedFormats;
	}

	public static Vector<BarcodeFormat> parseUri(Uri uri) {
		requestedFormats = decodeFormatsFromUri(uri);
		return requestedFormats;
	}

	public static Vector<BarcodeFormat> decodeFormatsFromIntent(Intent intent) {
		String formats = intent.getStringExtra("SCAN_FORMATS");
		return parse(formats == null ? null : Arrays.asList(COMMA.split(formats)), intent.getStringExtra("SCAN_MODE"));
	}

	public static Vector<BarcodeFormat> decodeFormatsFromUri(Uri uri) {
		List<String> formats = uri.getQueryParameters("formats");
		if (formats != null && formats.size() == 1 && formats.get(0) != null) {
			formats = Arrays.asList(COMMA.split(formats.get(0)));
		}
		return parse(formats == null || formats.isEmpty() ? null : formats, uri.getQueryParameter("mode"));
	}

	private static Vector<BarcodeFormat> parse(List<String> formats, String mode) {
		if (formats != null) {
			Vector<BarcodeFormat> result = new Vector<BarcodeFormat>();
			try {
				for (String format : formats) {
					result.add(BarcodeFormat.valueOf(format.trim()));
				}
				return result;
			} catch (IllegalArgumentException e) {
				// an unknown format: fall back to the mode
			}
		}
		if ("PRODUCT_MODE".equals(mode)) {
			return PRODUCT_FORMATS;
		} else if ("ONE_D_MODE".equals(mode)) {
			return ONE_D_FORMATS;
		} else if ("QR_CODE_MODE".equals(mode)) {
			return QR_CODE_FORMATS;
		} else if ("DATA_MATRIX_MODE".equals(mode)) {
			return DATA_MATRIX_FORMATS;
		}
		return null;
	}
}
