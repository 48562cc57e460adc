/*
 * Static helpers for a QR app: they build QR images locally with ZXing or as remote service URLs,
 * shorten and manage short links, load, downsample and save images, and render small HTML previews
 * for books, maps and videos. Every HTTP call starts from obtenerClienteHttp, which adds gzip
 * request and response interceptors; each helper builds its own client and shuts its connection
 * manager down after reading the body. Errors are almost always swallowed and reported as null,
 * false or 0, so callers must check results. Shared static state is small: a lazily cached display
 * density, two lazily compiled regex patterns, one shared time-zone formatter and a fixed symbol
 * table for passwords.
 */
package la.droid.qr.priva.comun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.zxing.BarcodeFormat;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import la.droid.qr.priva.InfoHelp;
import la.droid.qr.priva.QrDroid;
import la.droid.qr.priva.R;
import la.droid.zxing.QRCodeEncoder;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so it is never instantiated; network and file helpers catch their own
 * exceptions instead of throwing.
 */
public class Util {
	// constantes
	private static final String PREVIEW_YT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">"
			+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
			+ "<head><meta http-equiv=\"Content-Type\" content=\"application/xhtml+xml; charset=utf-8\" />"
			+ "<title>QR Droid</title><style type=\"text/css\">body{text-align:center;font-size:{FUENTE}px;"
			+ "font-weight: normal;margin:0;padding:0;font-family:Verdana, Geneva, sans-serif;color:#000000;}"
			+ ".contenedor {width:{ANCHOC}px;margin:0px auto 0px auto;}.titulo {font-weight:bold;}"
			+ ".duracion {text-align:right;}</style></head>" + "<body><div class=\"contenedor\">"
			+ "\t<div class=\"titulo\">" + "\t{TITULO}" + "\t</div>" + "\t<div>"
			+ "\t<img alt='' src='{IMAGEN}' height='{ALTO}px' width='{ANCHO}px' />" + "\t</div>"
			+ "\t<div class=\"duracion\">" + "\t{DURACION}" + "\t</div>" + "</div>"
			+ "</body></html>";

	/**
	 * Opaque black in ARGB; the remote QR helpers compare the requested color against it and send
	 * no color parameter when they match.
	 */
	public static final int BLACK = 0xFF000000;
	public static final int LIMITE_L = 395;
	public static final int LIMITE_VERDE = 47;
	public static final int LIMITE_NARANJA = 395;
	/**
	 * Error-correction levels for obtenerUrlApi; CORRECCION_A is not sent as a level, because
	 * obtenerUrlApi leaves the chld parameter out when it is given.
	 */
	public static final String CORRECCION_L = "L";
	public static final String CORRECCION_M = "M";
	public static final String CORRECCION_Q = "Q";
	public static final String CORRECCION_H = "H";
	public static final String CORRECCION_A = "A";
	/**
	 * Encoding names; detectarCodificacion compares QrDroid.codificacion against CODIFICACION_ENG,
	 * and only a non-UTF-8 value produces an explicit choe parameter.
	 */
	public static final String CODIFICACION_ENG = "UTF-8";
	public static final String CODIFICACION_ESP = "ISO-8859-1";
	public static final String CODIFICACION_JAP = "Shift_JIS";
	/**
	 * Upper bound in pixels: obtenerUrlApi clamps the size to it, and the image loaders downsample
	 * or rescale anything wider or taller.
	 */
	public static final int MAXIMO_TAM = 640;
	public static final String PREFIJO_IMG_QRAI = "http://qr.example/q";
	public static final String PREFIJO_SHORT_QRAI = "http://qr.example/u";
	/**
	 * Target width cargarImagen uses when it shrinks an oversized bitmap; the height follows the
	 * aspect ratio.
	 */
	public static final int REC_TAM = 350;
	/**
	 * Pattern used by fechaHoy; the hour is not zero-padded, so nine o'clock ends in -9 and
	 * fourteen o'clock in -14.
	 */
	public final static String DATE_FORMAT_NOW = "yyyy-MM-dd-H";
	/**
	 * Lower clamp for the size requested in obtenerUrlApi.
	 */
	private static final int MINIMO_TAM = 10;
	private static final int IO_BUFFER_SIZE = 8 * 1024;
	/**
	 * Digit-count bounds applied in isCreditCardValid after dashes are removed; numbers outside 13
	 * to 19 digits fail before the Luhn sum runs.
	 */
	private static final int MINIMUM_CREDIT_CARD_LENGTH = 13;
	private static final int MAXIMUM_CREDIT_CARD_LENGTH = 19;

	/**
	 * One instance shared by every getTimeZoneHours call; pattern Z renders the offset as a sign,
	 * two hour digits and two minute digits, such as +0530.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat timeFormatTimeZone = new SimpleDateFormat("Z"); // getTimeZoneHours

	/**
	 * Cached display density; 0 means not read yet, and dps2pixels fills it on first use from
	 * whichever Context it receives.
	 */
	private static float scale = 0;
	/**
	 * Compiled lazily by isHexadecimal and isNumeric on first use.
	 */
	private static Pattern hexPattern;
	private static Pattern numericPattern;
	/**
	 * Fallback alphabet for generatePassword, filled by the static block below.
	 */
	private static final char[] symbols = new char[36];

	static {
		for (int idx = 0; idx < 10; ++idx)
			symbols[idx] = (char) ('0' + idx);
		// 'a' + idx - 10 maps index 10 to 'a' and index 35 to 'z', after the digits at indexes 0
		// to 9.
		for (int idx = 10; idx < 36; ++idx)
			symbols[idx] = (char) ('a' + idx - 10);
	}

	/**
	 * Turns arbitrary text, usually a URL, into a short file-name fragment; null yields an empty
	 * string rather than null.
	 */
	public static String eliminarNoValidosArchivo(String s) {
		if (s == null)
			return "";

		// Scheme and common store prefixes are stripped before truncating, so the 20 characters
		// kept hold the distinctive part; an app-store details link with id=com.foo.bar reduces to
		// com.foo.bar.
		s = s.replace("http://", "").replace("https://", "").replace("market://", "").replace("www.", "")
				.replace("market.android.com/", "").replace("details?id=", "");
		// Truncation happens before substitution, so the result is at most 20 characters, and
		// collapsing underscores can only shorten it further.
		if (s.length() > 20) {
			s = s.substring(0, 20);
		}

		s = s.replace(" ", "_");
		s = s.replace("?", "_");
		s = s.replace(":", "_");
		s = s.replace("\\", "_");
		s = s.replace("/", "_");
		s = s.replace("*", "_");
		s = s.replace("\"", "_");
		s = s.replace("'", "_");
		s = s.replace("<", "_");
		s = s.replace(">", "_");
		s = s.replace("|", "_");
		s = s.replace(",", "_");
		s = s.replace("@", "_");
		s = s.replace("%", "_");
		s = s.replace("+", "_");
		s = s.replace("%A0", "_");
		s = s.replace("=", "_");
		// Repeats until no double underscore remains, so any run ends as one '_'; for example 'a?
		// b' becomes 'a_?b', then 'a__b', then 'a_b'.
		while (-1 != s.indexOf("__")) {
			s = s.replace("__", "_");
		}
		return s;
	}

	/**
	 * Encodes locally into a square bitmap of tamanio pixels; a non-empty encriptado is encoded
	 * instead of to, and any encoding failure returns null.
	 */
	public static Bitmap obtenerImagenQr(String to, String encriptado, int tamanio, int colorNaranja) {
		Bitmap bitmap = null;
		try {
			bitmap = QRCodeEncoder.encodeAsBitmap(encriptado == null || encriptado.length() == 0 ? to : encriptado,
					BarcodeFormat.QR_CODE, tamanio, tamanio, colorNaranja);
		} catch (Exception e) {
			// do nothing
		}
		return bitmap;
	}

	/**
	 * Uploads an image file to the server
	 * @param horas Hours to keep it on the server
	 * @param ext Extension of the image
	 * @return Server response, or null on error
	 */

	public static String cargarImagenI(File contenido, String horas, String ext) {
		try { 
			// Sends horas and ext as request fields together with the single file through
			// HttpRequest.post; a reply that is blank after trimming counts as failure and gives
			// null.
			Hashtable<String, String> parametros = new Hashtable<String, String>();
			parametros.put("horas", horas); 
			parametros.put("ext", ext);
			ArrayList<File> archivos = new ArrayList<File>();
			archivos.add(contenido); 
			HttpRequest.HttpData resultado = HttpRequest.post("http://qr.example/i/carga/cargar.php", parametros, archivos);
			String s = resultado.content.trim();
			if (s.length() > 0) {
				return s;
			}
		} catch (Exception e) {
			//
		} 
		return null;
	}

	/**
	 * Overload that uploads a file: it sends the data, size, flags and optional color with the
	 * file to the remote QR endpoint and returns the trimmed reply, or null on an error or an
	 * empty body.
	 */
	public static String obtenerUrlQrDroid(CharSequence to, int tamanio, boolean japones, int colorNaranja, File archivo) {
		try {
			Hashtable<String, String> parametros = new Hashtable<String, String>();
			// The one-argument URLEncoder.encode uses the platform default charset, unlike the GET
			// overload below, which names UTF-8.
			parametros.put("dato", URLEncoder.encode(to.toString()));
			parametros.put("tamanio", tamanio+"");
			parametros.put("clave", "1");
			parametros.put("j", japones ? "1" : "0");
			// The color goes out as a signed decimal int, e.g. opaque red 0xFFFF0000 is sent as
			// -65536.
			if (colorNaranja!=BLACK) parametros.put("color", colorNaranja +"");
			ArrayList<File> archivos = new ArrayList<File>();
			archivos.add(archivo); 
			HttpRequest.HttpData resultado = HttpRequest.post("http://qr.example/qr/archivo.php", parametros, archivos);
			String s = resultado.content.trim();
			if (s.length() > 0) {
				return s;
			}
		} catch (Exception e) {
			//
		} 
		return null;
	}

	public static String acortarUrlQrDroid(String to) {
		return acortarUrlQrDroid(to, null);
	}

	/**
	 * Requests a short code and rebuilds the reply, which must read 'code|second', into the code
	 * as a subdomain of the service host followed by '|' and the second field, so callers split on
	 * '|' to get both parts.
	 */
	public static String acortarUrlQrDroid(String to, String referer) {
		if (to != null) {
			try {
				String s = null;
				DefaultHttpClient httpclient = Util.obtenerClienteHttp();
				String url = "http://qr.example/ur/crear.php?url=" + URLEncoder.encode(to);
				if (referer != null) {
					// referer is appended without URL encoding, so it must already be safe to use
					// in a query string.
					url += "&ref=" + referer;
				}
				HttpGet httpget = new HttpGet(url);
				HttpResponse response = httpclient.execute(httpget);
				HttpEntity entity = response.getEntity();
				s = EntityUtils.toString(entity).trim();
				httpclient.getConnectionManager().shutdown();
				if (s.length() > 0) {
					// A reply without '|' makes partes[1] throw, and the catch turns that into
					// null.
					String[] partes = s.split("\\|");
					s = "http://" + partes[0] + ".qr.example|" + partes[1];
					return s;
				}
			} catch (Exception e) {
				//
			}
		}
		return null;
	}

	/**
	 * Returns true as soon as any response arrives, without reading its content; false only when
	 * codigo or clave is null or the request throws.
	 */
	public static boolean actualizarUrlCorta(String codigo, String clave, String nuevoUrl) {
		if (codigo != null && clave != null) {
			try {
				boolean b = false;
				DefaultHttpClient httpclient = Util.obtenerClienteHttp();
				String url = "http://qr.example/ur/editar.php?codigo=" + codigo + "&clave=" + clave + "&url="
						+ URLEncoder.encode(nuevoUrl);
				HttpGet httpget = new HttpGet(url);
				HttpResponse response = httpclient.execute(httpget);
				response.getEntity();
				httpclient.getConnectionManager().shutdown();
				b = true;
				return b;
			} catch (Exception e) {
				//
			}
		}
		return false;
	}

	/**
	 * esQ picks the QR-code delete endpoint instead of the short-URL one; both take the same
	 * codigo and clave, and, as in actualizarUrlCorta, any completed response gives true.
	 */
	public static boolean eliminarUrlCorta(String codigo, String clave, boolean esQ) {
		if (codigo != null && clave != null) {
			try {
				boolean b = false;
				DefaultHttpClient httpclient = Util.obtenerClienteHttp();
				String url = null;
				if (esQ) {
					url = "http://qr.example/qr/eliminar.php?codigo=" + codigo + "&clave=" + clave;
				} else {
					url = "http://qr.example/ur/eliminar.php?codigo=" + codigo + "&clave=" + clave;
				}
				HttpGet httpget = new HttpGet(url);
				HttpResponse response = httpclient.execute(httpget);
				response.getEntity();
				httpclient.getConnectionManager().shutdown();
				b = true;
				return b;
			} catch (Exception e) {
				//
			}
		}
		return false;
	}

	/**
	 * GET overload without a file: it returns the trimmed body, or null for null input, an empty
	 * body or an error, and shuts the client down on both the success and the failure path.
	 */
	public static String obtenerUrlQrDroid(CharSequence to, int tamanio, boolean japones, int colorNaranja) {
		if (to == null)
			return null;
		DefaultHttpClient httpclient = Util.obtenerClienteHttp();
		try {
			String url = "http://qr.example/qr/?dato=" + URLEncoder.encode(to.toString(), "UTF-8") + "&tamanio=" + tamanio
					+ "&j=" + (japones ? '1' : '0') + "&clave=1";
			if (colorNaranja != BLACK)
				url += "&color=" + colorNaranja;
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			String s = EntityUtils.toString(entity).trim();
			httpclient.getConnectionManager().shutdown();
			if (s.length() > 0) {
				return s;
			}
		} catch (Exception e) {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception exp) {
				//
			}
		}
		return null;
	}

	/**
	 * Builds a Google chart-service image URL locally, with no network call; the data is trimmed
	 * and the size clamped, so 1000 becomes 640x640 and 5 becomes 10x10.
	 */
	public static String obtenerUrlApi(CharSequence to, int tamanio, String correccion, int margen) {
		if (to == null)
			return null;

		String url;
		url = "http://chart.apis.google.com/chart?cht=qr";
		String dato = to.toString().trim();

		if (tamanio < MINIMO_TAM) {
			tamanio = MINIMO_TAM;
		} else if (tamanio > MAXIMO_TAM) {
			tamanio = MAXIMO_TAM;
		}
		if (correccion != null) {
			correccion = correccion.trim().toUpperCase();
			// %7C is an encoded '|', so level M with margen 4 yields chld=M%7C4; an empty level or
			// A leaves the parameter out, and margen is then not sent.
			if (correccion.length() > 0 && !CORRECCION_A.equals(correccion)) {
				url += "&chld=" + correccion + "%7C" + margen;
			}
		}

		url += "&chs=" + tamanio + "x" + tamanio;

		// choe is added only when the app-wide encoding is not UTF-8; the text itself is never
		// inspected.
		String codificacion = detectarCodificacion(dato);
		if (codificacion != null) {
			url += "&choe=" + codificacion;
		}
		// The data is encoded with the one-argument URLEncoder.encode and appended last as chl.
		dato = URLEncoder.encode(dato);
		url += "&chl=" + dato;
		return url;
	}

	/**
	 * Depends only on QrDroid.codificacion; the passed text is ignored.
	 */
	private static String detectarCodificacion(CharSequence to) {
		return CODIFICACION_ENG.equals(QrDroid.codificacion) ? null : QrDroid.codificacion;
	}

	/**
	 * Borramos los archivos temporales de mas de 3 horas del directorio indicado
	 */
	public static void limpiarArchivosTemporales(String dirTemporal) {
		// dirTemporal is resolved under external storage; a missing or read-only directory is left
		// alone.
		File dir = new File(Environment.getExternalStorageDirectory(), dirTemporal);
		if (dir.isDirectory() && dir.canWrite()) {
			try {
				// A .nomedia marker keeps the media scanner from indexing the temporary images;
				// failure to create it is ignored.
				File nomedia = new File(dir, ".nomedia");
				nomedia.createNewFile();
			} catch (Exception e) {
				// no hacemos nada
			}
			File[] archivos = dir.listFiles();
			for (File temporal : archivos) {
				// The cut-off is 3 h = 10,800,000 ms before now; an existing .nomedia keeps its
				// old timestamp, so it can be deleted here and is recreated on the next call.
				if (temporal.lastModified() < (System.currentTimeMillis() - (3 * 60 * 60 * 1000))) { // 3 horas
					temporal.delete();
				}
			}
		}
	}

	/**
	 * Each Flurry wrapper swallows every exception, so analytics problems never reach callers; the
	 * library expects each session start to be matched by FlurryAgent_onEndSession with the same
	 * Context.
	 */
	public static void FlurryAgent_onStartSession(Context ctx) {
		try {
			FlurryAgent.onStartSession(ctx, "YOUR_FLURRY_API_KEY");
		} catch (Exception e) {
			//
		}
	}

	public static void FlurryAgent_onEndSession(Context ctx) {
		try {
			FlurryAgent.onEndSession(ctx);
		} catch (Exception e) {
			//
		}
	}

	public static void FlurryAgent_logEvent(String event) {
		try {
			FlurryAgent.logEvent(event);
		} catch (Exception e) {
			//
		}
	}

	/**
	 * With timed true the event stays open until FlurryAgent_endTimedEvent is called with the same
	 * name.
	 */
	public static void FlurryAgent_logEvent(String event, boolean timed) {
		try {
			FlurryAgent.logEvent(event, timed);
		} catch (Exception e) {
			//
		}
	}

	public static void FlurryAgent_endTimedEvent(String event) {
		try {
			FlurryAgent.endTimedEvent(event);
		} catch (Exception e) {
			//
		}
	}

	public static void FlurryAgent_setUserId(String sesion) {
		try {
			FlurryAgent.setUserId(sesion);
		} catch (Exception e) {
			//
		}
	}

	/**
	 * http and https paths go to cargarImagenRemota and anything else to the content resolver,
	 * with an analytics event for each case; both loaders already downsample by powers of two, and
	 * this method then rescales whatever is still over 640 pixels.
	 */
	public static Bitmap cargarImagen(String rutaImage, Context ctx) {
		Bitmap bitmap = null;
		if (rutaImage == null || rutaImage.trim().length() == 0)
			return null;

		if (rutaImage.toLowerCase().startsWith("http://") || rutaImage.toLowerCase().startsWith("https://")) {
			// web
			FlurryAgent_logEvent("LoadUrlQrCode");
			bitmap = cargarImagenRemota(rutaImage);
		} else {
			// local
			FlurryAgent_logEvent("LoadLocalQrCode");
			bitmap = cargarImagenLocal(rutaImage, ctx);
		}
		if (bitmap == null) {
			return null;
		}

		// si quieren subirla la tenemos que encoger
		if (bitmap.getWidth() > MAXIMO_TAM || bitmap.getHeight() > MAXIMO_TAM) {
			// encogemos el bitmap
			// nuevo ancho siempre sera: 350
			// el alto sera 350 * alto/ancho
			Bitmap ebitmap = Bitmap.createScaledBitmap(bitmap, REC_TAM, REC_TAM * bitmap.getHeight()
					/ bitmap.getWidth(), false);
			// The width is forced to 350 even when only the height exceeded 640, so a 600x1300
			// image becomes 350x(350*1300/600) = 350x758 in integer math; the original is kept if
			// scaling returns null.
			if (ebitmap != null) {
				bitmap = ebitmap;
			}
		}
		return bitmap;
	}

	public static Bitmap cargarImagenLocal(String pathImage, Context ctx) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			InputStream in = ctx.getContentResolver().openInputStream(Uri.parse(pathImage));
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			int scale = 1;
			if (o.outHeight > Util.MAXIMO_TAM || o.outWidth > Util.MAXIMO_TAM) {
				// The sample size is 2^round(log2(maxSide/640)); a 3000-pixel side gives
				// log2(4.69) = 2.23, rounded to 2, so scale 4 and a 750-pixel decode, while a
				// 700-pixel side rounds to 0 and decodes at full size.
				scale = (int) Math.pow(2, (int) Math.round(Math.log(Util.MAXIMO_TAM
						/ (double) Math.max(o.outHeight, o.outWidth))
						/ Math.log(0.5)));
			}

			// Decodificamos el mapa de bits a tamaño escalable
			in = new BufferedInputStream(in, 100 * 1024);
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// A 16 KB scratch buffer for the decoder; inSampleSize then tells it to keep one pixel
			// in every scale along each axis.
			o2.inTempStorage = new byte[16 * 1024];
			o2.inSampleSize = scale;
			in = ctx.getContentResolver().openInputStream(Uri.parse(pathImage));
			BufferedInputStream buf = new BufferedInputStream(in, 100 * 1024);
			bitmap = BitmapFactory.decodeStream(buf, null, o2);
			buf.close();
			in.close();
		} catch (Exception e) {
			// reintentamos con file:// delante
			if (!pathImage.startsWith("file://")) {
				// The retry goes through cargarImagen, so the retried image also gets the final
				// rescale and a LoadLocalQrCode event; the prefix check stops the recursion after
				// one retry.
				bitmap = cargarImagen("file://" + pathImage, ctx);
			} else {
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * The same two-pass decode as cargarImagenLocal, over HTTP: the image is downloaded twice with
	 * the same HttpGet, once for bounds and once for pixels, and spaces in the URL become '+'.
	 */
	public static Bitmap cargarImagenRemota(CharSequence urlImage) {
		Bitmap bitmap = null;
		if (urlImage == null)
			return null;
		InputStream is = null;
		BufferedInputStream bis = null;
		DefaultHttpClient httpclient = obtenerClienteHttp();
		try {
			String url = urlImage.toString().replace(" ", "+");
			HttpGet httpget = new HttpGet(url);
			HttpEntity entity = httpclient.execute(httpget).getEntity();
			is = entity.getContent();
			bis = new BufferedInputStream(is, 8192);

			int scale = 1;
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// The bounds pass consumes the stream, which is why it is closed and a second request
			// is made instead of decoding from the same stream.
			BitmapFactory.decodeStream(bis, null, o);
			try {
				bis.close();
				is.close();
			} catch (Exception e) {// no hacemos nada
			}

			// Same power-of-two formula as in cargarImagenLocal.
			if (o.outHeight > Util.MAXIMO_TAM || o.outWidth > Util.MAXIMO_TAM) {
				scale = (int) Math.pow(2, (int) Math.round(Math.log(Util.MAXIMO_TAM
						/ (double) Math.max(o.outHeight, o.outWidth))
						/ Math.log(0.5)));
			}

			is = httpclient.execute(httpget).getEntity().getContent();
			bis = new BufferedInputStream(is, 8192);

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inTempStorage = new byte[16 * 1024];
			o2.inSampleSize = scale;

			bitmap = BitmapFactory.decodeStream(bis, null, o2);
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			bitmap = null;
		} finally {
			try {
				bis.close();
				is.close();
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
				// no hacemos nada
			}
		}
		return bitmap;
	}

	/**
	 * Guarda una imagen en el directorio indicado, devolviendo la ruta
	 * absoluta, si sale bien
	 */
	public static String descargarImagen(Bitmap imagen, String directorio, String rutaLocal, boolean jpg) {
		OutputStream out = null;
		// Writes under directorio on external storage, creating missing folders, and returns the
		// canonical path, or null for a null bitmap or any I/O failure.
		if (imagen != null) {
			try {
				File dir;
				File sdCard = Environment.getExternalStorageDirectory();
				dir = new File(sdCard, directorio + "/");
				dir.mkdirs();
				File file = new File(dir, rutaLocal);
				file.createNewFile();
				out = new FileOutputStream(file);
				Bitmap.CompressFormat format = jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
				// Quality 90 affects only JPEG output; PNG compression is lossless and ignores it.
				imagen.compress(format, 90, out);
				out.close();
				return file.getCanonicalPath();
			} catch (Exception e) {
				try {
					out.close();
				} catch (Exception exp) {
					//
				}
			}
		}
		return null;
	}

	/**
	 * Writes contenido one character at a time through an 8 KB buffered writer in the lower-cased
	 * app charset and returns the canonical path, or null on any error, such as a charset name the
	 * platform rejects.
	 */
	public static String guardarArchivo(StringBuilder contenido, String directorio, String rutaLocal) {
		try {
			File dir;
			File sdCard = Environment.getExternalStorageDirectory();

			dir = new File(sdCard, directorio + "/");
			dir.mkdirs();
			File file = new File(dir, rutaLocal);
			file.createNewFile();
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),
					QrDroid.codificacion.toLowerCase()), 8192);
			for (int i = 0; i < contenido.length(); i++) {
				out.append(contenido.charAt(i));
			}
			out.close();
			return file.getCanonicalPath();
		} catch (Exception e) {
			//
		}
		return null;
	}

	/**
	 * Copies to end of stream in 8 KB chunks; neither stream is flushed or closed, which stays
	 * with the caller.
	 */
	public static void copiar(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Formats the current local time with DATE_FORMAT_NOW, using a new formatter on each call.
	 */
	public static String fechaHoy() {
		// obtenemos la date actual.
		Calendar cal = Calendar.getInstance();
		// especificamos el formato de date que queremos
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		// imprimimos la date con el formato indicado
		return sdf.format(cal.getTime());
	}

	/**
	 * Removes every backslash; null passes through as null.
	 */
	public static String quitarSlash(String to) {
		return to == null ? null : to.replace("\\", "");
	}

	/**
	 * Requests carry Accept-Encoding: gzip unless the caller already set that header, and gzip
	 * responses are wrapped so reads return decompressed bytes; each call returns a fresh client
	 * that the caller must shut down.
	 */
	public static DefaultHttpClient obtenerClienteHttp() {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// permitimos comprimir
		httpclient.addRequestInterceptor(new GzipHttpRequestInterceptor());
		httpclient.addResponseInterceptor(new GzipHttpResponseInterceptor());
		return httpclient;
	}

	/**
	 * Returns true only when an active network exists, background data is allowed and the active
	 * type is Wi-Fi; every mobile or other network type gives false.
	 */
	public static boolean conexionWiFi(Context ctx) {
		boolean wifiConectado = true;
		ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info != null && conn.getBackgroundDataSetting()) { // puede que sea nulo en algunos dispositivos
			int netType = info.getType();
			int netSubtype = info.getSubtype();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				//
			} else if (netType == ConnectivityManager.TYPE_MOBILE && netSubtype > 2) { // 3g
				wifiConectado = false;
			} else {
				wifiConectado = false;
			}
		} else {
			wifiConectado = false;
		}
		return wifiConectado;
	}

	/**
	 * Looks up an ISBN in the Google Books JSON feed and fills PREVIEW_YT with the first entry's
	 * title, its first creator plus an optional date, and its first image link; a missing required
	 * field or a network error yields null.
	 */
	public static String obtenerPreviewLibro(String isbn, int ancho, Context ctx) {
		DefaultHttpClient httpclient = null;
		try {
			// isbn goes into the query without encoding.
			String url = "http://www.google.com/books/feeds/volumes?q=" + isbn + "&alt=json";
			httpclient = Util.obtenerClienteHttp();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			String s = EntityUtils.toString(entity).trim();
			httpclient.getConnectionManager().shutdown();

			JSONObject json = new JSONObject(s);
			json = json.getJSONObject("feed");
			JSONArray resultados = json.getJSONArray("entry");
			json = resultados.getJSONObject(0);

			String titulo = json.getJSONObject("title").getString("$t");

			// duracion here holds the author line, shown in the template's right-aligned slot.
			String duracion = json.getJSONArray("dc$creator").getJSONObject(0).getString("$t");

			// The date is optional; if it is absent the exception is swallowed and only the author
			// remains.
			try {
				duracion += ", " + json.getJSONArray("dc$date").getJSONObject(0).getString("$t");
			} catch (Exception e) {
				// no hacemos nada
			}

			// Default cover, kept when no link has a type that starts with image.
			String imagen = "http://qr.example/book.png";
			JSONArray links = json.getJSONArray("link");
			for (int i = 0; i < links.length(); i++) {
				json = links.getJSONObject(i);
				if (json.getString("type").toLowerCase().startsWith("image")) {
					imagen = json.getString("href");
					break;
				}
			}

			String fuente = ctx.getString(R.string.dim_fuente_preview);

			// Replacing '{ALTO}px' and '{ANCHO}px' with nothing blanks the img height and width
			// attributes instead of fixing them; only the container width and the font size are
			// set.
			s = PREVIEW_YT.replace("{TITULO}", escaparHtml(titulo)).replace("{DURACION}", escaparHtml(duracion))
					.replace("{IMAGEN}", escaparHtml(imagen))
					.replace("{ALTO}px", "").replace("{ANCHO}px", "").replace("{ANCHOC}", "" + ancho)
					.replace("{FUENTE}", fuente);
			return s;
		} catch (Exception e) {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception exp) {
				//
			}
		}
		return null;
	}

	/**
	 * Static-map page template; {ANCHO}, {ALTO}, {LAT} and {LONG} each appear more than once, and
	 * String.replace substitutes every occurrence.
	 */
	private static final String PREVIEW_MAP = "<!DOCTYPE html PUBLIC \"-//WAPFORUM//DTD XHTML Mobile 1.0//EN\" \"http://www.wapforum.org/DTD/xhtml-mobile10.dtd\">"
			+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
			+ "<head>"
			+ "<meta http-equiv=\"Content-Type\" content=\"application/xhtml+xml; charset=utf-8\" />"
			+ "<title>QR Droid</title>"
			+ "<style type=\"text/css\">"
			+ "body{text-align:center;font-weight: normal;margin:0;padding:0;font-family:Verdana, Geneva, sans-serif;color:#000000;}"
			+ ".contenedor {width:{ANCHO}px;margin:0px auto 0px auto;}</style>"
			+ "</head>"
			+ "<body><div class=\"contenedor\">"
			+ "    <div>"
			+ "    <img alt='' src='http://maps.google.com/maps/api/staticmap?center={LAT},{LONG}&zoom=9&size={ANCHO}x{ALTO}&sensor=false&maptype=mobile&markers=color:blue|{LAT},{LONG}' height='{ALTO}px' width='{ANCHO}px' />"
			+ "    </div> " + "</div></body>" + "</html>";

	/**
	 * The height keeps a 4:3 ratio, so ancho 300 gives alto 300*240/320 = 225; the coordinates are
	 * HTML-escaped but not URL-encoded before going into the image query.
	 */
	public static String obtenerPreviewMapa(String latitud, String longitud, int ancho) {
		int alto = ancho * 240 / 320;// proporcion 320x240
		String s = Util.PREVIEW_MAP.replace("{ANCHO}", "" + ancho).replace("{ALTO}", "" + alto)
				.replace("{LAT}", escaparHtml(latitud)).replace("{LONG}", escaparHtml("" + longitud));
		return s;
	}

	/**
	 * Null becomes an empty string; after HTML4 escaping, single quotes also become &#39; because
	 * both templates use single-quoted attributes such as src='...'.
	 */
	private static String escaparHtml(String texto) {
		if (texto == null) {
			return "";
		}
		return StringEscapeUtils.escapeHtml4(texto).replace("'", "&#39;");
	}

	/**
	 * Pulls a video id out of three URL shapes, fetches the video's JSON entry and fills
	 * PREVIEW_YT with the title, a mm:ss duration and the first thumbnail scaled to ancho; an
	 * unknown shape or an empty id returns null before any request.
	 */
	public static String obtenerPreviewYoutube(String url, int ancho, Context ctx) {
		DefaultHttpClient httpclient = null;
		try {
			Uri uri = Uri.parse(url);
			// The shapes are matched on a lower-cased copy, but the id is read from the original
			// Uri so its case is kept.
			String path = url.toLowerCase().replace("http://", "").replace("https://", "").replace("www.", "");
			String id = null;
			// For a short link the path is '/ID', so substring(1) drops the slash; for '/v/ID',
			// substring(3) drops '/v/'.
			if (path.startsWith("youtube.com/watch?")) {
				id = uri.getQueryParameter("v");
			} else if (path.startsWith("youtu.be/")) {
				id = uri.getPath().substring(1);
			} else if (path.startsWith("youtube.com/v/")) {
				id = uri.getPath().substring(3);// ojo no contemplo playlist
			}

			if (id == null || id.trim().length() == 0) {
				return null;
			}

			url = "http://gdata.youtube.com/feeds/api/videos/" + id + "?alt=json";
			httpclient = Util.obtenerClienteHttp();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			String s = EntityUtils.toString(entity).trim();
			httpclient.getConnectionManager().shutdown();

			JSONObject json = new JSONObject(s);
			json = json.getJSONObject("entry");

			JSONObject objTitulo = json.getJSONObject("title");
			String titulo = objTitulo.getString("$t");

			json = json.getJSONObject("media$group");

			JSONObject objDuracion = json.getJSONObject("yt$duration");
			int duracion = objDuracion.getInt("seconds");
			// One second is subtracted from any duration above 1, so 61 s is shown as 01:00.
			if (duracion > 1) {
				duracion--;
			}
			String tiempo = "";
			// Under a minute the text is '00:' plus two-digit seconds, e.g. 9 gives 00:09;
			// otherwise minutes are zero-padded but not capped, so 3725 s becomes 3724 and reads
			// 62:04.
			if (duracion < 60) {
				tiempo = "00:";
				if (duracion < 10) {
					tiempo += "0";
				}
				tiempo += duracion;
			} else {
				int min = duracion / 60;
				duracion -= min * 60;

				if (min < 10) {
					tiempo += "0";
				}
				tiempo += min + ":";
				if (duracion < 10) {
					tiempo += "0";
				}
				tiempo += duracion;
			}

			JSONArray imagenes = json.getJSONArray("media$thumbnail");
			JSONObject objImagen = imagenes.getJSONObject(0);
			int anchoImg = objImagen.getInt("width");
			// The thumbnail height is scaled by ancho/width in integer math, so a 480x360
			// thumbnail at ancho 320 gives 360*320/480 = 240; a zero width throws and the method
			// returns null.
			int alto = objImagen.getInt("height") * ancho / anchoImg;

			String fuente = ctx.getString(R.string.dim_fuente_preview);

			// Unlike the book preview this fills the img height and width; the duration contains
			// only digits and ':', so it is inserted unescaped.
			s = PREVIEW_YT.replace("{TITULO}", escaparHtml(titulo)).replace("{DURACION}", tiempo)
					.replace("{IMAGEN}", escaparHtml(objImagen.getString("url"))).replace("{ALTO}", "" + alto)
					.replace("{ANCHO}", "" + ancho).replace("{ANCHOC}", "" + ancho).replace("{FUENTE}", fuente);
			return s;
		} catch (Exception e) {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception exp) {
				//
			}
		}
		return null;
	}

	/**
	 * Formats decimal degrees as degrees, minutes and seconds, with the sign carried on the degree
	 * part: -33.5 gives -33° 30' 0.0".
	 */
	public static String aGrados(double coord) {
		boolean negativo = coord < 0;
		int grados = (int) coord;
		int minutos = (int) ((Math.abs(coord) - Math.abs(grados)) * 60);
		double segundos = (Math.abs(coord) - Math.abs(grados)) * 60 - minutos;
		segundos *= 60;
		segundos = roundTwoDecimals(segundos);
		String gms = grados + "\u00b0 " + minutos + "' " + segundos + "\"";
		// Between -1 and 0 the int cast gives 0, which has no sign, so '-' is added; -0.25 becomes
		// -0° 15' 0.0".
		if (grados == 0 && negativo)
			gms = "-" + gms;
		return gms;
	}

	/**
	 * Formats to at most two decimals and parses the text back; the formatter follows the default
	 * locale, so where it writes a decimal comma, Double.valueOf throws, a second pattern is
	 * tried, and 0 is returned if that fails too.
	 */
	private static double roundTwoDecimals(double d) {
		try {
			DecimalFormat twoDForm = new DecimalFormat("#.##");
			return Double.valueOf(twoDForm.format(d));
		} catch (Exception e) {
			try {
				DecimalFormat twoDForm = new DecimalFormat("#,##");
				return Double.valueOf(twoDForm.format(d));
			} catch (Exception ex) {
				return 0;
			}
		}
	}

	/**
	 * Hashes the UTF-8 bytes and returns 32 lowercase hex characters; null comes back only if MD5
	 * or UTF-8 is unavailable, and a null s throws.
	 */
	public static String md5(final String s) {
		final String MD5 = "MD5";
		String res = null;
		byte[] digest = null;
		try {
			// Create MD5 Hash
			MessageDigest digester = MessageDigest.getInstance(MD5);
			digest = digester.digest(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// no hacemos nada
			return res;
		} catch (UnsupportedEncodingException e) {
			// no hacemos nada
			return res;
		}

		// Create Hex String
		StringBuilder hexString = new StringBuilder(digest.length * 2);
		for (byte aux : digest) {
			// & 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 and prints as ff,
			// while 0x0a gets a leading '0' to keep two characters per byte.
			int b = aux & 0xFF;
			if (b < 0x10)
				hexString.append('0');
			hexString.append(Integer.toHexString(b));
		}
		res = hexString.toString();
		return res;
	}

	/**
	 * Multiplies by the cached density and adds 0.5 before truncating, so 11 dp at density 1.5
	 * gives (int)(16.5 + 0.5) = 17.
	 */
	public static int dps2pixels(int dps, Context cntx) {
		if (0 == scale) {
			scale = cntx.getResources().getDisplayMetrics().density;
		}
		return (int) (dps * scale + 0.5f);
	}

	/**
	 * Acceso Http GET, si tiene error o la respuesta esta vacia, devuelve null, si no el body
	 */
	public static String getURL(String url) {
		String s = null;
		if (url == null)
			return null;
		// acceso a servlet sin codificar nada
		try {
			// The URL is used as given, with no encoding, and a blank body is treated like a
			// failure.
			DefaultHttpClient httpclient = obtenerClienteHttp();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			s = EntityUtils.toString(entity).trim();
			httpclient.getConnectionManager().shutdown();
			if (s.length() > 0) {
				return s;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Draws 64 bytes from SecureRandom, Base64-encodes them and keeps at most 8 characters when
	 * mini is set, otherwise 16; if encoding throws, it falls back to 8 characters from symbols,
	 * whatever mini is.
	 */
	public static String generatePassword(boolean mini) {
		Random random = new SecureRandom();
		byte[] key = new byte[64];
		random.nextBytes(key);
		int max = mini ? 8 : 16;

		try {
			String pass = Base64.encodeBytes(key);
			if (pass.length() > max) {
				pass = pass.substring(0, max);
			}
			return pass;
		} catch (Exception e) {
			// we use old password generator
		}

		char[] buf = new char[8];
		for (int idx = 0; idx < buf.length; ++idx)
			buf[idx] = symbols[random.nextInt(symbols.length)];
		return new String(buf);
	}

	/**
	 * The pattern allows zero characters, so the blank check is what rejects empty input;
	 * surrounding spaces pass that check but still fail the match, e.g. ' 1f '.
	 */
	public static boolean isHexadecimal(String text) {
		if (text == null || text.trim().length() == 0)
			return false;
		if (hexPattern == null) {
			hexPattern = Pattern.compile("^[A-Fa-f0-9]*$");
		}
		return hexPattern.matcher(text).matches();
	}

	/**
	 * Digits only, with no sign, decimal point or spaces; isCreditCardValid relies on this after
	 * it removes dashes.
	 */
	public static boolean isNumeric(String text) {
		if (text == null || text.trim().length() == 0)
			return false;
		if (numericPattern == null) {
			numericPattern = Pattern.compile("^\\d*$");
		}
		return numericPattern.matcher(text).matches();
	}

	public static void mostrarToast(Activity act, CharSequence to) {
		mostrarToast(act, to.toString());
	}

	public static void mostrarToastShort(Activity act, String to) {
		mostrarToast(act, to, Toast.LENGTH_SHORT);
	}

	public static void mostrarToast(Activity act, String to) {
		mostrarToast(act, to, Toast.LENGTH_LONG);
	}

	/**
	 * Inflates the custom toast layout, renders the text as HTML so callers can pass markup, and
	 * centers the toast vertically; like any Toast it must be shown from the UI thread.
	 */
	public static void mostrarToast(Activity act, String to, int time) {
		LayoutInflater inflater = act.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) act.findViewById(R.id.linear_toast));
		TextView text = (TextView) layout.findViewById(R.id.texto);
		text.setText(Html.fromHtml(to));

		Toast toast = new Toast(act.getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(time);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Parses the formatted offset into hours: +0530 gives '+05' = 5 and '30' = 0.5, so 5.5; for
	 * -0330 the minutes are negated, so -3 - 0.5 = -3.5.
	 */
	public static double getTimeZoneHours() {
		double hours = 0;
		try {
			String aux = timeFormatTimeZone.format(Calendar.getInstance().getTime());
			double h = Double.valueOf(aux.substring(0, 3));
			double m = Double.valueOf(aux.substring(3, 5));
			m = m / 60;
			if (h < 0)
				m = 0 - m;
			hours = h + m;
		} catch (Exception e) {
			// The fallback uses the zone's raw offset, which leaves out daylight saving.
			hours = TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
		}
		return hours;
	}

	/**
	 * Accepts any string that contains both '@' and '.' anywhere, e.g. '.@'.
	 */
	public static boolean isValidEmail(String value) {
		return value != null && value.contains("@") && value.contains(".");
	}

	/**
	 * Luhn check: from the rightmost digit, every second digit is doubled and values 10..18
	 * reduced, and the total must be a multiple of 10; inner spaces make isNumeric fail, so only
	 * dashes may separate groups.
	 */
	public static boolean isCreditCardValid(String ccNumber) {
		if (ccNumber == null || ccNumber.trim().length() == 0)
			return false;

		// algoritmo de Luhn

		ccNumber = ccNumber.trim().replace("-", "");

		if (!Util.isNumeric(ccNumber) || ccNumber.length() < MINIMUM_CREDIT_CARD_LENGTH
				|| ccNumber.length() > MAXIMUM_CREDIT_CARD_LENGTH)
			return false;

		int sum = 0;
		boolean alternate = false;
		for (int i = ccNumber.length() - 1; i >= 0; i--) {
			int n = Integer.parseInt(ccNumber.substring(i, i + 1));
			if (alternate) {
				n *= 2;
				if (n > 9) {
					// (n % 10) + 1 equals n - 9 for 10..18, so a doubled 7 is 14 and counts as 5.
					n = (n % 10) + 1;
				}
			}
			sum += n;
			alternate = alternate ? false : true;
		}
		return (sum % 10 == 0);
	}

	/**
	 * Turns the localized idioma resource into a language tag: a blank value or 'endf' gives 'en',
	 * two letters pass through lower-cased, and longer codes split after two letters, so 'ptbr'
	 * becomes 'pt-BR'.
	 */
	public static String getAcceptLanguage(Context ctx) {
		String idioma = ctx.getString(R.string.idioma);

		if (idioma != null && idioma.trim().length() > 0 && !"endf".equals(idioma.trim().toLowerCase())) {
			idioma = idioma.trim().toLowerCase();
			if (idioma.length() > 2) {
				idioma = idioma.substring(0, 2) + "-" + idioma.substring(2).toUpperCase();
			}
		} else {
			idioma = "en";
		}
		return idioma;
	}

	/**
	 * Shows the xQR row and spinner, restores the spinner position saved in preferences (0 when
	 * absent) and makes the help icon open InfoHelp with an HTML list built from four string
	 * resources.
	 */
	public static void initializeXqrSupport(final Activity activity, SharedPreferences settings, Spinner spinXqr) {
		activity.findViewById(R.id.linear_xqrcode).setVisibility(View.VISIBLE);
 
		spinXqr.setVisibility(View.VISIBLE);
		spinXqr.setSelection(settings.getInt("la.droid.qr.priva.nombre_prefs.spin_xqr", 0));

		// Help
		activity.findViewById(R.id.img_xqr_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inHelp = new Intent(activity, InfoHelp.class);

				// Each help text is HTML-escaped so a '<' or '&' in a translation cannot break the
				// list markup.
				String help = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body><div style=\"text-align:justify;\"><ul><li>"
						+ StringEscapeUtils.escapeHtml4(activity.getString(R.string.xqr_help_1))
						+ "</li><li>"
						+ StringEscapeUtils.escapeHtml4(activity.getString(R.string.xqr_help_2))
						+ "</li><li>"
						+ StringEscapeUtils.escapeHtml4(activity.getString(R.string.xqr_help_3))
						+ "</li><li>"
						+ StringEscapeUtils.escapeHtml4(activity.getString(R.string.xqr_help_4))
						+ "</li></ul></div></body></html>";

				// The whole page travels as a string extra under this key.
				inHelp.putExtra("la.droid.qr.priva.nombre.info_help.help", help);
				activity.startActivity(inHelp);
			}
		});
	}

	/**
	 * Wraps an entity whose body is gzip data so that getContent yields decompressed bytes; the
	 * length is reported as -1 because the inflated size is not known in advance.
	 */
	private static class GzipDecompressingEntity extends HttpEntityWrapper {

		public GzipDecompressingEntity(final HttpEntity entity) {
			super(entity);
		}

		@Override
		public InputStream getContent() throws IOException, IllegalStateException {

			// the wrapped entity's getContent() decides about repeatability
			InputStream wrappedin = wrappedEntity.getContent();

			return new GZIPInputStream(wrappedin);
		}

		@Override
		public long getContentLength() {
			// length of ungzipped content is not known
			return -1;
		}

	}

	/**
	 * Adds Accept-Encoding: gzip only when the request has no such header, so a value the caller
	 * set stays.
	 */
	private static final class GzipHttpRequestInterceptor implements HttpRequestInterceptor {

		public void process(final org.apache.http.HttpRequest request, final HttpContext context)
				throws HttpException, IOException {
			if (!request.containsHeader("Accept-Encoding")) {
				request.addHeader("Accept-Encoding", "gzip");
			}
		}

	}

	/**
	 * Swaps in a decompressing wrapper when any Content-Encoding element is gzip, compared
	 * case-insensitively; other encodings and responses without the header pass through unchanged.
	 */
	private static final class GzipHttpResponseInterceptor implements HttpResponseInterceptor {

		public void process(final HttpResponse response, final HttpContext context) throws HttpException, IOException {
			HttpEntity entity = response.getEntity();
			Header ceheader = entity.getContentEncoding();
			if (ceheader != null) {

				HeaderElement[] codecs = ceheader.getElements();
				for (int i = 0; i < codecs.length; i++) {
					if (codecs[i].getName().equalsIgnoreCase("gzip")) {
						response.setEntity(new GzipDecompressingEntity(response.getEntity()));
						// Returns on the first match, so the entity is wrapped once even if gzip
						// is listed twice.
						return;
					}
				}
			}
		}

	}

}
