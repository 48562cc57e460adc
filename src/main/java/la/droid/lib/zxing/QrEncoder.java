package la.droid.lib.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * Builds the text of the codes the creation screens make and renders a code into a bitmap.
 * The escaping is the one the reading side undoes (LeerQr.unescapeText): a backslash before
 * each ':' and ';' that would otherwise end a field.
 */
public final class QrEncoder {

  private static final int WHITE = 0xFFFFFFFF;

  private QrEncoder() {
  }

  /**
   * Escapes the field separators of the MECARD-like formats (MECARD, MATMSG, WIFI, VEVENT
   * values, "ENC;" hints): ':' and ';'.
   */
  public static String escape(String input) {
    if (input == null || (input.indexOf(':') < 0 && input.indexOf(';') < 0)) {
      return input;
    }
    StringBuilder result = new StringBuilder(input.length() + 8);
    for (int i = 0; i < input.length(); i++) {
      char c = input.charAt(i);
      if (c == ':' || c == ';') {
        result.append('\\');
      }
      result.append(c);
    }
    return result.toString();
  }

  /**
   * Escapes the parts of an "smsto:number:message" code, where only ':' separates fields.
   */
  public static String escapeText(String input) {
    if (input == null || input.indexOf(':') < 0) {
      return input;
    }
    return input.replace(":", "\\:");
  }

  /**
   * The hint of an "ENC;hint:data" code ends at its first ':', escaped or not, so a ':' in the
   * hint becomes a space; ';' is escaped as in the other fields.
   */
  public static String encodeHint(String hint) {
    if (hint == null) {
      return null;
    }
    return escape(hint.replace(':', ' '));
  }

  /**
   * Renders the contents as a width x height code with dark modules in the given colour on
   * white. Text outside ISO-8859-1 is encoded as UTF-8.
   */
  public static Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height, int color)
      throws WriterException {
    Hashtable<EncodeHintType, Object> hints = null;
    String encoding = guessEncoding(contents);
    if (encoding != null) {
      hints = new Hashtable<EncodeHintType, Object>(2);
      hints.put(EncodeHintType.CHARACTER_SET, encoding);
    }
    BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    int[] pixels = new int[matrixWidth * matrixHeight];
    for (int y = 0; y < matrixHeight; y++) {
      int offset = y * matrixWidth;
      for (int x = 0; x < matrixWidth; x++) {
        pixels[offset + x] = matrix.get(x, y) ? color : WHITE;
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
    return bitmap;
  }

  private static String guessEncoding(CharSequence contents) {
    for (int i = 0; i < contents.length(); i++) {
      if (contents.charAt(i) > 0xFF) {
        return "UTF-8";
      }
    }
    return null;
  }
}
