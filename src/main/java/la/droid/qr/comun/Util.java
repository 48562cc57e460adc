/*
 * Static helpers for a QR code app: building QR images locally or through remote HTTP services,
 * creating, editing and deleting short URLs, loading and downsampling local or remote bitmaps,
 * saving bitmaps and text to external storage, and building HTML previews for books, maps and
 * YouTube videos. Every network helper gets a fresh client from obtenerClienteHttp, whose
 * interceptors ask for gzip and unwrap gzip bodies, reads the body, then shuts the client's
 * connection manager down. Most methods swallow exceptions and return null or false, so callers
 * must treat those values as failure. Shared state is limited to the lazily filled caches scale
 * and numericPattern, the static symbols table and the app-wide QrDroid.codificacion read by the
 * encoding and file-writing helpers.
 */
package la.droid.qr.comun;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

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
 * Métodos auxiliares generales para QR Droid
 */
public class Util {
	/**
	 * HTML template for the book and video previews; its {FUENTE}, {ANCHOC}, {TITULO}, {IMAGEN},
	 * {ALTO}, {ANCHO} and {DURACION} tokens are filled by plain String.replace calls. Any token
	 * left unreplaced would appear literally in the page.
	 */
	private static final String PREVIEW_YT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + 
	"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">" +
	"<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"application/xhtml+xml; charset=utf-8\" /><title>QR Droid</title>" +  
	"<style type=\"text/css\">" +
	"body{text-align:center;font-size:{FUENTE}px;font-weight: normal;margin:0;padding:0;font-family:Verdana, Geneva, sans-serif;color:#000000;}" + 
	".contenedor {width:{ANCHOC}px;margin:0px auto 0px auto;}" + 
	".titulo {font-weight:bold;}" + 
	".duracion {text-align:right;}" + 
	"</style></head><body><div class=\"contenedor\">" + 
		"\t<div class=\"titulo\">\t{TITULO}\t</div>" +
		"\t<div>\t<img alt='' src='{IMAGEN}' height='{ALTO}px' width='{ANCHO}px' />\t</div>" +
		"\t<div class=\"duracion\">\t{DURACION}\t</div>" +
	"</div></body></html>";
	
	/**
	 * Map preview template; {LAT} and {LONG} each appear twice (map center and marker) and {ANCHO}
	 * twice, but String.replace substitutes every occurrence, so one call per token fills them
	 * all.
	 */
	private static final String PREVIEW_MAP = "<!DOCTYPE html PUBLIC \"-//WAPFORUM//DTD XHTML Mobile 1.0//EN\" \"http://www.wapforum.org/DTD/xhtml-mobile10.dtd\">" +
	"<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
	"<head><meta http-equiv=\"Content-Type\" content=\"application/xhtml+xml; charset=utf-8\" /><title>QR Droid</title>" +
	"<style type=\"text/css\">" + 
	"body{text-align:center;font-weight: normal;margin:0;padding:0;font-family:Verdana, Geneva, sans-serif;color:#000000;}" +
	".contenedor {width:{ANCHO}px;margin:0px auto 0px auto;}" + 
	"</style></head>" +
	"<body><div class=\"contenedor\">" + 
	"    <div>    <img alt='' src='http://maps.google.com/maps/api/staticmap?center={LAT},{LONG}&zoom=9&size={ANCHO}x{ALTO}&sensor=false&maptype=mobile&markers=color:blue|{LAT},{LONG}' height='{ALTO}px' width='{ANCHO}px' />    </div> </div></body></html>";
	
	
	/**
	 * Opaque black as a signed ARGB int (0xFF000000); the URL builders send a color parameter only
	 * when the color differs from this value.
	 */
	public static final int BLACK = -16777216;
	public static final String CODIFICACION_ENG = "UTF-8";
	public static final String CODIFICACION_ESP = "ISO-8859-1";
	public static final String CODIFICACION_JAP = "Shift_JIS";
	/**
	 * Error-correction letters; in obtenerUrlApi, "A" (like an empty value) means no chld
	 * parameter is sent, so the margin is dropped as well.
	 */
	public static final String CORRECCION_H = "H";
	public static final String CORRECCION_A = "A";
	public static final String CORRECCION_Q = "Q";
	public static final String CORRECCION_M = "M";
	public static final String CORRECCION_L = "L";
	
	public static final int LIMITE_VERDE = 47;
	public static final int LIMITE_NARANJA = 395;
	public static final int LIMITE_L = 395;
	
	/**
	 * Upper clamp for the chart size in obtenerUrlApi and the threshold above which loaded bitmaps
	 * are downsampled or rescaled; MINIMO_TAM is the matching lower clamp.
	 */
	public static final int MAXIMO_TAM = 640;
	private static final int MINIMO_TAM = 10;
	
	public static final String PREFIJO_IMG_QRAI = "http://links.example/q";
	public static final String PREFIJO_SHORT_QRAI = "http://links.example/u";
	
	/* Preview */
	public static final int REC_TAM = 350;
	
	/**
	 * Función que reemplaza todos los signos que
	 * no sean válidos para un nombre de archivo en Linux.
	 */
	public static String eliminarNoValidosArchivo(String archivo) {
		// Null input yields an empty string rather than null.
		if (archivo == null) {
			return "";
		}
		String validados = archivo.replace("http://","").replace("https://", "").replace("market://", "")
			.replace("www.", "").
			replace("market.android.com/", "").replace("details?id=", "");		

		// limitar a 20 carateres
		if (validados.length() > 20) {
			validados = validados.substring(0, 20);
		}

		// Every character that is a problem in file names or URLs becomes an underscore, so "a
		// b/c" becomes "a_b_c".
		validados = validados
			.replace(" ", "_")
			.replace("?", "_")
			.replace(":", "_")
			.replace("\\", "_")
			.replace("/", "_")
			.replace("*", "_")
			.replace("\"", "_")
			.replace("'", "_")
			.replace("<", "_")
			.replace(">", "_")
			.replace("|", "_")
			.replace(",", "_")
			.replace("@", "_")
			.replace("%", "_")
			.replace("+", "_")
			.replace("%A0", "_")
			.replace("=", "_");
		// A single replace pass is not enough: "___" becomes "__" because matches do not overlap,
		// so the loop repeats until no double underscore remains.
		while (-1 != validados.indexOf("__")) {
			validados = validados.replace("__", "_");
		}
		return validados;
	}

	
	/**
	 * Encodes encriptado when it is non-empty, otherwise mensaje, as a square tamano by tamano
	 * bitmap; any encoder failure yields null.
	 */
	public static Bitmap obtenerImagenQr(String mensaje, String encriptado, int tamano, int color) {
		Bitmap bitmap = null;
		try {
			bitmap = QRCodeEncoder.encodeAsBitmap(encriptado == null || encriptado.length()==0 ? mensaje : encriptado, BarcodeFormat.QR_CODE,
					tamano, tamano, color);
		} catch (Exception ex) {
		}
		return bitmap;
	}
	
	/**
	 * Forma de guardar imágenes, usando PHP
	 */
	public static String cargarImagenI(File imagen, String horas, String extension) {
		// Sends a multipart POST with the horas and ext fields plus the image file; the trimmed
		// response body is the result, and an empty body or any error yields null.
		try {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("horas", horas);
			params.put("ext", extension);

			ArrayList<File> files = new ArrayList<File>();
			files.add(imagen);

			HttpRequest.HttpData respuesta = HttpRequest.post("http://links.example/i/carga/cargar.php", params, files);
			final String resultado = respuesta.content.trim();
			if (resultado.length() > 0) {
				return resultado;
			}
		} catch (Exception ex) {
		}
		return null;
	}

	public static String obtenerUrlQrDroid(CharSequence datoChar, int tamano, boolean codificacionJaponesa, int color, File imagen) {
		try {
			Hashtable<String, String> params = new Hashtable<String, String>();
			// The data is URL-encoded before being put in the form fields; clave is always sent as
			// "1", and color only when it is not BLACK.
			params.put("dato", URLEncoder.encode(datoChar.toString()));
			params.put("tamanio", "" + tamano);
			params.put("clave", "1");
			params.put("j", codificacionJaponesa ? "1" : "0");
			if (color != BLACK) {
				params.put("color", "" + color);
			}

			ArrayList<File> files = new ArrayList<File>();
			files.add(imagen);

			HttpRequest.HttpData respuesta = HttpRequest.post("http://links.example/qr/archivo.php", params, files);
			final String resultado = respuesta.content.trim();
			if (resultado.length() > 0) {
				return resultado;
			}
		} catch (Exception ex) {
		}
		return null;
	}
	
	public static String acortarUrlQrDroid(String urlLarga) {
		// Shortens without a ref parameter.
		return acortarUrlQrDroid(urlLarga, null);
	}
	
	/**
	 * A null URL returns null before any request is made.
	 */
	public static String acortarUrlQrDroid(String urlLarga, String ref) {
		if (urlLarga == null) {
			return null;
		}
		String resultado = null;
		try {
			DefaultHttpClient httpclient = Util.obtenerClienteHttp();
			String urlLlamada = "http://links.example/ur/crear.php?url=" + URLEncoder.encode(urlLarga);
			if (ref != null) {
				urlLlamada = urlLlamada + "&ref=" + ref;
			}
			HttpGet httpget = new HttpGet(urlLlamada);
			HttpResponse httpresponse = httpclient.execute(httpget);
			HttpEntity entity = httpresponse.getEntity();
			resultado = EntityUtils.toString(entity).trim();

			// cerrar la conexion
			httpclient.getConnectionManager().shutdown();

			if (resultado.length() > 0) {
				// The server reply is expected as two fields split on '|'; the first becomes the
				// subdomain of the returned host and the second is appended after a '|'. For
				// "abc|xyz" the result is that host with "abc." in front, followed by "|xyz". A
				// reply without '|' throws ArrayIndexOutOfBoundsException, which the catch turns
				// into null.
				String[] partes = resultado.split("\\|");
				return "http://" + partes[0] + ".links.example|" + partes[1];
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Returns true whenever the request completes, whatever the HTTP status or body. Only nuevoUrl
	 * is URL-encoded; codigo and clave are appended as given.
	 */
	public static boolean actualizarUrlCorta(String codigoUrl, String clave, String nuevoUrl) {
		if (codigoUrl == null || clave == null) {
			return false;
		}
		try {
			DefaultHttpClient httpclient = Util.obtenerClienteHttp();
			String urlLlamada = "http://links.example/ur/editar.php?codigo=" + codigoUrl +"&clave=" + clave + "&url=" + URLEncoder.encode(nuevoUrl);
			HttpGet httpget = new HttpGet(urlLlamada);
			HttpResponse httpresponse = httpclient.execute(httpget);
			httpresponse.getEntity();
			// cerrar la conexion
			httpclient.getConnectionManager().shutdown();
			return true;
		} catch (Exception ex) {
		}
		return false;
	}
	
	public static boolean eliminarUrlCorta(String codigoUrl, String clave, boolean esImagen) {
		if (codigoUrl == null || clave == null) {
			return false;
		}
		try {
			DefaultHttpClient httpclient = Util.obtenerClienteHttp();
			// esImagen picks the image delete path instead of the short-URL one; as with editing,
			// true only means the request completed.
			String urlLlamada = "http://links.example"+(esImagen ? "/qr/eliminar.php" : "/ur/eliminar.php")+"?codigo=" + codigoUrl +"&clave=" + clave;
			HttpGet httpget = new HttpGet(urlLlamada);
			HttpResponse httpresponse = httpclient.execute(httpget);
			httpresponse.getEntity();
			// cerrar la conexion
			httpclient.getConnectionManager().shutdown();
			return true;
		} catch (Exception ex) {
		}
		return false;
	}
	
	/**
	 * GET variant of the QR URL service; the data is encoded explicitly as UTF-8.
	 */
	public static String obtenerUrlQrDroid(CharSequence datoChar, int tamano, boolean codificacionJaponesa, int color) {
		if (datoChar == null) {
			return null;
		}
		String resultado = null;
		// The client is created outside the try so the catch block can still shut it down after a
		// failed request.
		DefaultHttpClient httpclient = Util.obtenerClienteHttp();
		try {
			String dato = datoChar.toString();
			String urlLlamada = "http://links.example/qr/?dato=" + URLEncoder.encode(dato, "UTF-8");
			urlLlamada += "&tamanio=" + tamano;
			urlLlamada += "&j=" + (codificacionJaponesa ? "1" : "0");
			urlLlamada += "&clave=1";
			if (color != BLACK) {
				urlLlamada += "&color=" + color;
			}
			HttpGet httpget = new HttpGet(urlLlamada);
			HttpResponse httpresponse = httpclient.execute(httpget);
			HttpEntity entity = httpresponse.getEntity();
			resultado = EntityUtils.toString(entity).trim();
			// cerrar la conexion
			httpclient.getConnectionManager().shutdown();
			if (resultado.length() > 0) {
				return resultado;
			}
		} catch (Exception ex) {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ex2) {
			}
		}
		return null;
	}

	/**
	 * Ignores its argument and depends only on the app-wide encoding: UTF-8 maps to null, so no
	 * choe parameter is added; any other encoding name is passed through.
	 */
	private static String detectarCodificacion(CharSequence datoChar) {
		return CODIFICACION_ENG.equals(QrDroid.codificacion) ? null
				: QrDroid.codificacion;
	}

	/**
	 * Builds a Google Chart API URL without any network access. Example: tamano 5 is raised to 10
	 * and 1000 is cut to 640. Correction " m " with margen 4 adds "&chld=M%7C4", where %7C is an
	 * encoded '|'. The data is trimmed, then URL-encoded last.
	 */
	public static String obtenerUrlApi(CharSequence datoChar, int tamano, String correccion, int margen) {
		if (datoChar == null) {
			return null;
		}
		String url = "http://chart.apis.google.com/chart?cht=qr";
		// dato
		String dato = datoChar.toString().trim();

		// tamaño
		int tamanioImagen = tamano;
		if (tamanioImagen < MINIMO_TAM) {
			tamanioImagen = MINIMO_TAM;
		} else if (tamanioImagen > MAXIMO_TAM) {
			tamanioImagen = MAXIMO_TAM;
		}

		// corrección de errores
		if (correccion != null) {
			correccion = correccion.trim().toUpperCase();
			if (correccion.length() > 0 && !CORRECCION_A.equals(correccion)) {
				url += "&chld=" + correccion + "%7C" + margen;
			}
		}

		url += "&chs=" + tamanioImagen + "x" + tamanioImagen;

		final String codificacion = detectarCodificacion(dato);
		if (codificacion != null) {
			url += "&choe=" + codificacion;
		}

		// limpiando el dato
		dato = URLEncoder.encode(dato);
		url += "&chl=" + dato;
		return url;
	}
	

	/**
	 * Borra los archivos de más de 3 horas de antigüedad del directorio de la aplicación
	 * @param qrCodeDirectory Directorio a borrar
	 */
	public static void limpiarArchivosTemporales(String qrCodeDirectory) {
		// The directory is resolved against the external storage root; a missing or read-only
		// directory is left untouched.
		File image_dir = new File(Environment.getExternalStorageDirectory(), qrCodeDirectory);
		if (!image_dir.isDirectory() || !image_dir.canWrite()) {
			return;
		}
		// ocultar el directorio
		try {
			// A .nomedia file tells the Android media scanner not to index the folder's images;
			// failure to create it is ignored.
			File fileNoMedia = new File(image_dir, ".nomedia");
			fileNoMedia.createNewFile();
		} catch (Exception ex) {
		}
		File temporal = null;
		for (File one : image_dir.listFiles()) {
			temporal = one;
			// 3 * 60 * 60 * 1000 = 10,800,000 ms, so only files last modified more than three
			// hours ago are deleted.
			if (temporal.lastModified() < (System.currentTimeMillis() - 3 * 60 * 60 * 1000)) {
				temporal.delete();
			}
		}
	}
	
	// Configuración de Flurry
	public static void FlurryAgent_onStartSession(Context contexto) {
		// These Flurry wrappers swallow every exception so an analytics failure never interrupts
		// the calling screen.
		try {
			FlurryAgent.onStartSession(contexto, "YOUR_FLURRY_API_KEY");
		} catch (Exception ex) {}
	}

	public static void FlurryAgent_onEndSession(Context contexto) {
		try {
			FlurryAgent.onEndSession(contexto);
		} catch (Exception ex) {}
	}

	public static void FlurryAgent_logEvent(String name) {
		try {
			FlurryAgent.logEvent(name);
		} catch (Exception ex) {}
	}

	public static void FlurryAgent_logEvent(String name, boolean timed) {
		try {
			FlurryAgent.logEvent(name, timed);
		} catch (Exception ex) {}		
	}

	public static void FlurryAgent_endTimedEvent(String name) {
		try {
			FlurryAgent.endTimedEvent(name);
		} catch (Exception ex) {}		
	}

	public static void FlurryAgent_setUserId(String userId) {
		try {
			FlurryAgent.setUserId(userId);
		} catch (Exception ex) {}
	}

	/**
	 * Función para cargar una imagen
	 * @param pathImage Puede ser una imagen local o una imagen remota
	 * @return Bitmap de la imagen.
	 */
	public static Bitmap cargarImagen(String pathImage, Context contexto) {		
		// Null or blank paths return null without logging any event.
		if (pathImage == null || pathImage.trim().length() == 0) {
			return null;
		}
		Bitmap bitmap = null;
		// An http or https prefix, in any letter case, selects the remote loader; anything else is
		// treated as a content or file URI.
		if (pathImage.toLowerCase().startsWith("http://") || pathImage.toLowerCase().startsWith("https://")) {
			FlurryAgent_logEvent("LoadUrlQrCode");
			bitmap = cargarImagenRemota(pathImage);
		} else {
			FlurryAgent_logEvent("LoadLocalQrCode");
			bitmap = cargarImagenLocal(pathImage, contexto);
		}
		
		if (bitmap == null) {
			return null;
		} 
		// Limitar imágenes mayores a 640
		else if (bitmap.getWidth() > MAXIMO_TAM || bitmap.getHeight() > MAXIMO_TAM) {
			// When either side exceeds 640, the image is rescaled to width 350 keeping its aspect
			// ratio with integer math; 800x1200 becomes 350x525. The width is forced to 350 even
			// when only the height was too large.
			Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, REC_TAM,  bitmap.getHeight() * REC_TAM / bitmap.getWidth(), false);
			if (resizeBitmap != null) {
				bitmap = resizeBitmap;
			}
		}
		return bitmap;
	}

	public static Bitmap cargarImagenLocal(String pathImage, Context contexto) {
		Bitmap bitmap = null;
		InputStream fis = null;
		BufferedInputStream bis = null;
		try {
			
			 // Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
		    // Two passes: this bounds-only decode fills outWidth and outHeight without allocating
		    // pixels, then a second decode uses a power-of-two inSampleSize.
		    o.inJustDecodeBounds = true;

		    fis = contexto.getContentResolver().openInputStream(Uri.parse(pathImage));
		    BitmapFactory.decodeStream(fis, null, o);
		    fis.close();

		    int scale = 1;
		    if (o.outHeight > MAXIMO_TAM || o.outWidth > MAXIMO_TAM) {
		        // scale is 2 raised to round(log2(largest side / 640)). A 2000-pixel side gives
		        // log2(3.125) ≈ 1.64, which rounds to 2, so scale is 4 and the result is about 500
		        // pixels. A 900-pixel side rounds to 0, so scale is 1 and cargarImagen's rescale
		        // handles the rest.
		        scale = (int)Math.pow(2, (int) Math.round(Math.log(MAXIMO_TAM / 
		           (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
		    }
	        new BufferedInputStream(fis, 100 * 1024);
	        // Decode with inSampleSize
		    BitmapFactory.Options o2 = new BitmapFactory.Options();
		    o2.inTempStorage = new byte[16*1024];
		    o2.inSampleSize = scale;
		    // The stream is reopened because the bounds pass already consumed the first one.
		    fis = contexto.getContentResolver().openInputStream(Uri.parse(pathImage));
		    bis = new BufferedInputStream(fis, 100 * 1024);
		    bitmap = BitmapFactory.decodeStream(bis, null, o2);
		    bis.close();
		    fis.close();
		} catch (Exception e) {
			// A failed load is retried once as a file URI, so a bare filesystem path still loads;
			// the prefix check stops the retry from recursing again.
			if (!pathImage.startsWith("file://")) {
				bitmap = cargarImagen("file://" + pathImage, contexto);
			} else {
				bitmap = null;
			}
		}
		return bitmap;
	}	

	/**
	 * Descarga una imagen remota reduciendo su tamaño si es necesario
	 * @param urlImagen Dirección de la imagen
	 * @return Bitmap de la imagen
	 */
	public static Bitmap cargarImagenRemota(CharSequence urlImagen) {
		if (urlImagen == null) {
			return null;
		}
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedInputStream buf = null;

		DefaultHttpClient httpclient = Util.obtenerClienteHttp();
		try {
			// dirección limpia
			String url = urlImagen.toString().replace(" ", "+");
			
			HttpGet httpget = new HttpGet(url);
			HttpResponse httpresponse = httpclient.execute(httpget);
			HttpEntity entity = httpresponse.getEntity();

			in = entity.getContent();
			buf = new BufferedInputStream(in, IO_BUFFER_SIZE);				
		    BitmapFactory.Options o = new BitmapFactory.Options();
		    o.inJustDecodeBounds = true;
	
		    // A network stream cannot be rewound, so after this bounds-only pass the same GET is
		    // executed a second time to decode the pixels.
		    BitmapFactory.decodeStream(buf, null, o);
		    try {
		    	buf.close();
		    	in.close();
		    } catch (Exception ex) {}

		    // Same power-of-two sample size rule as cargarImagenLocal, so remote images over 640
		    // pixels are decoded at roughly that size.
		    int scale = 1;
		    if (o.outHeight > MAXIMO_TAM || o.outWidth > MAXIMO_TAM) {
		        scale = (int)Math.pow(2, (int) Math.round(Math.log(MAXIMO_TAM / 
		           (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
		    }		     
		    // Decode with inSampleSize
		    entity = httpclient.execute(httpget).getEntity();
		    in = entity.getContent();
		    buf = new BufferedInputStream(in, IO_BUFFER_SIZE);

		    BitmapFactory.Options o2 = new BitmapFactory.Options();
		    o2.inTempStorage = new byte[16*1024];
		    o2.inSampleSize = scale;
		    
		    bitmap = BitmapFactory.decodeStream(buf, null, o2);
		    httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			bitmap = null;
		} finally {
			try {
				buf.close();
		    	in.close();
		    	httpclient.getConnectionManager().shutdown();
			} catch (Exception ex) {};
		}
		return bitmap; 
	}

	/**
	 * 8 KB buffer shared by the remote image stream and copiar.
	 */
	private static final int IO_BUFFER_SIZE = 8 * 1024;	
	/**
	 * Entidad que descomprime contenido gzip
	 */
	private static class GzipDecompressingEntity extends HttpEntityWrapper {
		public GzipDecompressingEntity(final HttpEntity entity) {
			super(entity);
		}

		/**
		 * Each call wraps the wrapped entity's current content in a new GZIPInputStream, so the
		 * body is decompressed as it is read.
		 */
		@Override
		public InputStream getContent() throws IOException,
				IllegalStateException {
			// the wrapped entity's getContent() decides about repeatability
			InputStream wrappedin = wrappedEntity.getContent();
			return new GZIPInputStream(wrappedin);

		}

		/**
		 * The Content-Length header describes the compressed bytes, so the decompressed length is
		 * reported as unknown (-1).
		 */
		@Override
		public long getContentLength() {
			// length of ungzipped content is not known
			return -1;
		}

	}

	private static final class GzipHttpRequestInterceptor implements
			HttpRequestInterceptor {

		public void process(
				final org.apache.http.HttpRequest request,
				final HttpContext context) throws HttpException, IOException {
			// Adds Accept-Encoding: gzip only when the request does not already set its own value.
			if (!request.containsHeader("Accept-Encoding")) {
				request.addHeader("Accept-Encoding", "gzip");
			}
		}

	}

	/**
	 * Each call builds a new client with both gzip interceptors; the caller owns it and must shut
	 * down its connection manager after reading.
	 */
	public static DefaultHttpClient obtenerClienteHttp() {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.addRequestInterceptor(new GzipHttpRequestInterceptor());
		httpclient.addResponseInterceptor(new GzipHttpResponseInterceptor());
		return httpclient;
	}

	private static final class GzipHttpResponseInterceptor implements
			HttpResponseInterceptor {

		public void process(final HttpResponse response,
				final HttpContext context) throws HttpException, IOException {
			// When Content-Encoding lists gzip, the entity is swapped for a decompressing wrapper;
			// the loop stops at the first match so the body is never wrapped twice.
			HttpEntity entity = response.getEntity();
			Header ceheader = entity.getContentEncoding();
			if (ceheader != null) {
				HeaderElement[] codecs = ceheader.getElements();
				for (int i = 0; i < codecs.length; i++) {
					if (codecs[i].getName().equalsIgnoreCase("gzip")) {
						response.setEntity(new GzipDecompressingEntity(response
								.getEntity()));
						return;
					}
				}
			}
		}

	}

	/**
	 * Guarda un bitmap en external storage
	 * @param bitmap Imagen a guardar
	 * @param directorio Directorio de trabajo en sdcard
	 * @param nombreArchivo Nombre del archivo
	 */
	public static String descargarImagen(Bitmap bitmap, String directorio, String nombreArchivo, boolean esJpg) {
		// A null bitmap returns null before any file is created.
		if (bitmap == null) {
			return null;
		}		
		// Create a new folder in SD Card
		File pathFile = null;
		FileOutputStream out = null;
		try {
			// mkdirs and createNewFile results are ignored; an existing file is truncated by
			// FileOutputStream and overwritten.
			pathFile = new File(Environment.getExternalStorageDirectory(), directorio +"/");
			pathFile.mkdirs();
			pathFile = new File(pathFile, nombreArchivo);
			pathFile.createNewFile();
			
			out = new FileOutputStream(pathFile);

			Bitmap.CompressFormat formato = esJpg ? Bitmap.CompressFormat.JPEG
					: Bitmap.CompressFormat.PNG;
			// Quality 90 only affects JPEG; PNG compression is lossless and ignores it.
			bitmap.compress(formato, 90, out);
			out.close();
			// On success the canonical path of the written file is returned; any failure returns
			// null.
			return pathFile.getCanonicalPath();
		} catch (Exception e) {
			try {
				out.close();
			} catch (Exception ex) {
			}
		}
		return null;
	}


	/**
	 * Copies until read returns -1; neither stream is flushed or closed here, so the caller keeps
	 * ownership of both.
	 */
	public static void copiar(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Guarda un archivo en formato plano en external storage.
	 * 
	 * @param contenido
	 *            Contenido a guardar (StringBuilder)
	 * @param directorio
	 *            Directorio de trabajo en sdcard
	 * @param nombreArchivo
	 *            Nombre del archivo
	 */
	public static String guardarArchivo(StringBuilder contenido, String directorio, String nombreArchivo) {
		// Create a new folder in SD Card
		File pathFile = null;
		BufferedWriter out = null;
		int i;
		try {
			pathFile = new File(Environment.getExternalStorageDirectory(), directorio +"/");
			pathFile.mkdirs();
			pathFile = new File(pathFile, nombreArchivo);
			pathFile.createNewFile();
			// The charset name is the app-wide encoding in lower case; an unsupported name throws
			// and the method returns null.
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(pathFile), QrDroid.codificacion.toLowerCase()),
					8 * 1024);
			int limite = contenido.length();
			// Characters are appended one at a time into the 8 KB buffered writer; close flushes
			// them to the file.
			for (i = 0; i < limite; i++) {
				out.append(contenido.charAt(i));
			}
			out.close();
			return pathFile.getCanonicalPath();
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * The hour uses H, so it is not zero-padded: nine in the morning and nine at night give
	 * strings of different length.
	 */
	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd-H";

	public static String fechaHoy() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		return sdf.format(cal.getTime());
	}
	
	/**
	 * Quita el problema de \
	 */
	public static String quitarSlash(String dato) {
		// Removes every backslash; null passes through as null.
		if (dato==null) {
			return null;
		}
		return dato.replace("\\", "");
	}

	
	/**
	 * Obtiene si actualmente el dispositivo móvil tiene
	 * una conexión por wifi
	 * @param contexto
	 */
	public static boolean conexionWiFi(Context contexto) {
		// Returns true only for an active Wi-Fi network while background data is enabled; every
		// other case, including mobile data, returns false.
		ConnectivityManager conn = (ConnectivityManager)contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();
		if (networkInfo != null && conn.getBackgroundDataSetting()) {
		
			final int netType = networkInfo.getType();
			final int netSubtype = networkInfo.getSubtype();
		    
			// comprobar si es wifi
			if (netType == ConnectivityManager.TYPE_WIFI) {
		        return true;
		    } 
			// en datos moviles comprobar si es 2g
			else if (netType == ConnectivityManager.TYPE_MOBILE && netSubtype <= TelephonyManager.NETWORK_TYPE_EDGE) {
		        return false;
		    }
		}
		return false;
	}
	
	
	public static String obtenerPreviewLibro(String isbn, int tamaniox, Context contexto) {
		DefaultHttpClient httpclient = null;
		try {
			// The ISBN is appended to the query without URL encoding.
			String url = "http://www.google.com/books/feeds/volumes?q=" + isbn + "&alt=json";
			
			httpclient = Util.obtenerClienteHttp();
			HttpGet httpget = new HttpGet(url);
			HttpResponse httpresponse = httpclient.execute(httpget);
			HttpEntity entity = httpresponse.getEntity();
			String resultado = EntityUtils.toString(entity).trim();
			httpclient.getConnectionManager().shutdown();		  
			
			// Reads feed.entry[0]: the title from title.$t and the author from dc$creator[0].$t; a
			// missing title or author throws and yields null.
			JSONObject json = new JSONObject(resultado);		
			json = json.getJSONObject("feed");		
			JSONArray entrada = json.getJSONArray("entry");		
			json = entrada.getJSONObject(0);		
			final String titulo = json.getJSONObject("title").getString("$t");
			String autor = json.getJSONArray("dc$creator").getJSONObject(0).getString("$t");
			try {
				// The date is optional; when present it is appended after the author, separated by
				// a comma.
				autor = autor + ", " + json.getJSONArray("dc$date").getJSONObject(0).getString("$t");
			} catch (Exception ex) {}
			// buscar imagen
			String imagen = "http://links.example/book.png";
			JSONArray enlaces = json.getJSONArray("link");
			for (int i = 0; i < enlaces.length() ; i++) {
				json = enlaces.getJSONObject(i);
				if (json.getString("type").toLowerCase().startsWith("image")) {
					imagen = json.getString("href");
					break;
				}
			}
			String html = PREVIEW_YT;
			String fuente = contexto.getString(R.string.dim_fuente_preview);
			// For books the "{ALTO}px" and "{ANCHO}px" tokens are replaced with nothing, leaving
			// empty height and width attributes so the cover keeps its own size, while the
			// container width is tamaniox.
			return html.replace("{TITULO}", TextUtils.htmlEncode(titulo)).replace("{DURACION}", TextUtils.htmlEncode(autor)).replace("{IMAGEN}", TextUtils.htmlEncode(imagen))
			.replace("{ALTO}px", "").replace("{ANCHO}px", "").replace("{ANCHOC}", tamaniox + "").replace("{FUENTE}", fuente);
		} catch (Exception ex) {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ex1) {}
		}
		return null;
	}
	
	public static String obtenerPreviewMapa(String latitud, String longitud, int tamaniox) {
		// The map keeps a 4:3 ratio with integer math: width 320 gives height 240, width 300 gives
		// 225. The coordinates are inserted as given.
		int tamanioy = (240 * tamaniox) / 320;
		return PREVIEW_MAP.replace("{ANCHO}", tamaniox + "").replace("{ALTO}", tamanioy + "")
				.replace("{LAT}", latitud).replace("{LONG}", longitud + "");
	}
	
	public static String obtenerPreviewYoutube(String urlYoutube, int tamaniox, Context contexto) {
		DefaultHttpClient httpclient = null;
		try {
			Uri data = Uri.parse(urlYoutube);
			// Only this lowercased copy is used for prefix matching; the ID is read from the Uri
			// parsed earlier, so its letter case is preserved.
			urlYoutube = urlYoutube.toLowerCase().replace("http://","").replace("https://","").replace("www.","");
			String youtubeID = null;
			if (urlYoutube.startsWith("youtube.com/watch?")) {
				// watch URLs carry the ID in the v parameter; youtu.be paths drop the leading '/',
				// and /v/ paths drop their three-character "/v/" prefix.
				youtubeID = data.getQueryParameter("v");
			} else if (urlYoutube.startsWith("youtu.be/")) {
				youtubeID = data.getPath().substring(1);
			} else if (urlYoutube.startsWith("youtube.com/v/")) {
				youtubeID = data.getPath().substring(3);
			}
			
			// Unrecognized URLs or empty IDs return null before any request is sent.
			if (youtubeID == null || youtubeID.trim().length() == 0) {
				return null;
			}
			String url = "http://gdata.youtube.com/feeds/api/videos/" + youtubeID + "?alt=json";
			
			httpclient = Util.obtenerClienteHttp();
			HttpGet httpget = new HttpGet(url);
			HttpResponse httpresponse = httpclient.execute(httpget);
			HttpEntity entity = httpresponse.getEntity();
			String resultado = EntityUtils.toString(entity).trim();
			httpclient.getConnectionManager().shutdown();		  
			
			JSONObject json = new JSONObject(resultado);			
			json = json.getJSONObject("entry");
			JSONObject objeto = json.getJSONObject("title");
			final String titulo = objeto.getString("$t");
			json = json.getJSONObject("media$group");
			objeto = json.getJSONObject("yt$duration");
			int seconds = objeto.getInt("seconds");
			// One second is subtracted from any duration above one second before formatting.
			if (seconds > 1) {
				seconds--;
			}
			String duracion;
			// Formats as mm:ss with zero padding: 125 becomes 124, shown as "02:04", and 9 becomes
			// 8, shown as "00:08". Minutes are not capped at 59, so 3725 becomes 3724, shown as
			// "62:04".
			if (seconds < 60) {
				duracion = "00:";
				if (seconds < 10) {
					duracion += "0";
				}
				duracion += seconds;
			} else {
				int minutos = seconds / 60;
				seconds = seconds - (minutos * 60);
				duracion = "";
				if (minutos < 10) {
					duracion += "0";
				}
				duracion += minutos + ":";
				if (seconds < 10) {
					duracion += "0";
				}
				duracion += seconds;
			}
			JSONArray arreglo = json.getJSONArray("media$thumbnail");
	        objeto = arreglo.getJSONObject(0);
	        int weight = objeto.getInt("width");
	        int height = objeto.getInt("height");
	        // The first thumbnail's height is scaled to the preview width: a 120x90 thumbnail at
	        // tamaniox 300 gives 225. A zero width throws ArithmeticException, and the catch
	        // returns null.
	        int alto = (height * tamaniox) / weight;
	        
			String html = PREVIEW_YT;
			String fuente = contexto.getString(R.string.dim_fuente_preview);
			return html.replace("{TITULO}", TextUtils.htmlEncode(titulo)).replace("{DURACION}", duracion).replace("{IMAGEN}", TextUtils.htmlEncode(objeto.getString("url")))
			.replace("{ALTO}", alto + "").replace("{ANCHO}", tamaniox + "").replace("{ANCHOC}", tamaniox + "").replace("{FUENTE}", fuente);
		} catch (Exception ex) {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ex1) {}
		}
		return null;
	}
	
	/**
	 * Obtiene en formato de grados, minutos y segundos las coordenadas decimales
	 */
	public static String aGrados(double angulo) {
		// Converts decimal degrees into degrees, minutes and seconds: -12.5 gives deg -12, then
		// (12.5 - 12) * 60 = 30 minutes and 0.0 seconds, so "-12° 30' 0.0\"".
		int deg;
		int min;
		double sec;
		boolean negantivo = (angulo < 0);
		// Sacar grados enteros
		deg = (int) angulo;
		// sacar las miutos
		angulo = (Math.abs(angulo) - Math.abs(deg)) * 60.0;
		min = (int) angulo;
		sec = roundTwoDecimals((angulo - min) * 60);
		// sacar los segundos.
		String formo = deg+"° "+min+"' "+sec+"\"";
		// For values between -1 and 0, deg is 0 and carries no sign, so the minus is added in
		// front explicitly; -0.5 becomes "-0° 30' 0.0\"".
		if (deg == 0 && negantivo) {
			formo = '-' + formo;
		}
		return formo;
	}

	private static double roundTwoDecimals(double d) {
		try {
			// Formats to at most two decimals and parses back, so 30.456 becomes 30.46. If the
			// locale's decimal separator makes Double.valueOf throw, the catch retries with the
			// second pattern.
			DecimalFormat twoDForm = new DecimalFormat("#.##");
			return Double.valueOf(twoDForm.format(d));
		} catch (Exception e){
			DecimalFormat twoDForm = new DecimalFormat("#,##");
			return Double.valueOf(twoDForm.format(d));
		}
	}
	
	public static String md5(String s) {
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	        // The string is hashed as UTF-8 bytes, so the result does not depend on the platform
	        // charset.
	        digest.update(s.getBytes("UTF-8"));
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
	        for (byte b : messageDigest) {
	        	// Bytes below 0x10 get a leading zero, so 0x0A becomes "0a" and the hex string is
	        	// always 32 lowercase characters.
	        	if ((b & 0xFF) < 0x10) {
	        		hexString.append("0");
	        	}
	            hexString.append(Integer.toHexString(b & 0xFF));
	        }
	        return hexString.toString();            
	    } catch (NoSuchAlgorithmException e) {
	    } catch (UnsupportedEncodingException ex) {
	    }
	    return null;
	}
	
	// Cache
	private static float scale = 0;
	public static int dps2pixels(int dps, Context context) {
		if (0 == scale) {
			scale = context.getResources().getDisplayMetrics().density;		
		}
		// Adding 0.5 before truncation rounds to the nearest pixel: 11 dp at density 1.5 is 16.5 +
		// 0.5 = 17.
		return (int) (dps * scale + 0.5f);
	}
	
	/** Dígitos y minúsculas */
	private static final char symbols[] = new char[36];

	static {
	  for (int idx = 0; idx < 10; ++idx)
	    symbols[idx] = (char) ('0' + idx);
	  for (int idx = 10; idx < 36; ++idx)
	    symbols[idx] = (char) ('a' + idx - 10);
	}  
	/**
	 * Fetches any URL with a GET and returns the trimmed body; an empty body or any failure yields
	 * null.
	 */
	public static String getURL(String dominio) {
		if (dominio == null) {
			return null;
		}
		String resultado = null;
		try {
			DefaultHttpClient httpclient = Util.obtenerClienteHttp();
			HttpGet httpget = new HttpGet(dominio);
			HttpResponse httpresponse = httpclient.execute(httpget);
			HttpEntity entity = httpresponse.getEntity();
			resultado = EntityUtils.toString(entity).trim();

			// cerrar la conexion
			httpclient.getConnectionManager().shutdown();

			if (resultado.length() > 0) {
				return resultado;
			}
		} catch (Exception ex) {
		}
		return null;
	}
	

	/**
	 * Draws 8 characters uniformly from the 36 digits and lowercase letters with SecureRandom,
	 * giving 36^8 possible values.
	 */
	public static String generatePassword() {
		SecureRandom random = new SecureRandom();
		char buf[] = new char[8];

		for (int idx = 0; idx < buf.length; ++idx) 
			buf[idx] = symbols[random.nextInt(symbols.length)];
		return new String(buf);
	}
	
    private static Pattern numericPattern = null;
    
    public static boolean isNumeric(String str) {  
        // The pattern is compiled on first use and cached in the static field.
        if (numericPattern == null) {
        	numericPattern = Pattern.compile("^\\d*$");
        }
        // \d* also matches the empty string, so "" counts as numeric.
        return numericPattern.matcher(str).matches();
    }

	/**
	 * Shows a custom long-duration toast centered vertically; the text is parsed as HTML, so tags
	 * in it are rendered rather than shown literally.
	 */
	public static void mostrarToast(Activity contexto, CharSequence texto) {
    // Create layout inflator object to inflate toast.xml file  
    LayoutInflater inflater = contexto.getLayoutInflater();  
    // Call toast.xml file for toast layout   
    View layout = inflater.inflate(R.layout.toast, (ViewGroup)contexto.findViewById(R.id.linear_toast)); 
  
    TextView text = (TextView) layout.findViewById(R.id.texto);  
    text.setText(Html.fromHtml(texto.toString()));  
    Toast toast = new Toast(contexto.getApplicationContext());  
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
    toast.setDuration(Toast.LENGTH_LONG);  
    toast.setView(layout);  
    toast.show();
	}
	
	/**
	 * The "Z" pattern gives the offset as a sign, two hour digits and two minute digits.
	 */
	private static final SimpleDateFormat timeFormatTimeZone = new SimpleDateFormat("Z");
	public static double getTimeZoneHours() {
		try {
			String hours = timeFormatTimeZone.format(Calendar.getInstance().getTime());
			// The first three characters include the sign: "-0430" gives -4, and its 30 minutes
			// become 0.5, negated to give -4.5; "+0530" gives 5.5.
			double hoursD = Double.valueOf(hours.substring(0,3));
			double minutesD = Double.valueOf(hours.substring(3,5));
			minutesD = minutesD / 60;
			if (hoursD < 0) {
				minutesD = 0 - minutesD;
			}
			return (hoursD + minutesD);
		} catch (Exception ex) {
		}
		// Fallback when parsing fails: the raw offset divided by HOUR_IN_MILLIS uses long
		// division, so a 5.5-hour zone yields 5.0 and daylight saving time is not included.
		return TimeZone.getDefault().getRawOffset() / DateUtils.HOUR_IN_MILLIS;
	}
}
