/*
 * Static helpers shared by the app's screens. They cover making and loading QR bitmaps, sending
 * form posts to a remote server that stores QR images and short links, building HTML snippets from
 * book and video feeds, toasts and dialogs, text and number checks, and a caller check based on
 * package signatures. The network helpers post parameters through HttpUploader and use the trimmed
 * response body as their result. The bitmap loaders read the image bounds first and then decode a
 * second time with a power-of-two sample size. Several static fields are filled on first use and
 * then reused by every caller: the patterns, density, the tablet flag and the init task.
 */
package la.droid.lib.comun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.zxing.BarcodeFormat;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

import app.droid.lib.DeCamara;
import app.droid.lib.QrdLib;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.StringIds2;
import app.droid.lib.LayoutIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.model.ListFilter;
import la.droid.lib.zxing.QrEncoder;
import la.droid.lib.zapper.remote.BaseRemoteClient;
import la.droid.lib.zapper.remote.objects.TermsConditions;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Métodos de utilidad comunes.
 */
@SuppressWarnings("deprecation")
public class CommonUtil {

	/**
	 * Compiled on first use by isHex and isDigits and reused after that.
	 */
	private static Pattern hexPattern, digitsPattern;
	
	/** Codigos autorizados de los certificados */
	private static final String[] AUTHORIZED_SIGNATURES = new String[] {
		"GJEaNyiHOxYRXaYmliJ7RTzbHAg=",
		"Yzi1Rc9V5uo8m8ev5566bGzAGJo="
	};

	/**
	 * getTask starts a new InitTask only while this is null.
	 */
	public static TermsConditions termsConditions;
	/**
	 * The one InitTask created by getTask. Once set, it is returned on every later call, even
	 * after it has finished running.
	 */
	static InitTask task; 

	/**
	 * Starts InitTask at most once: a task is created only when neither termsConditions nor an
	 * earlier task exists. If termsConditions is already set and no task was ever made, the result
	 * is null, so callers must expect that.
	 */
	public static InitTask getTask(Context context) {
		if(termsConditions == null && task == null) {
			task = new InitTask(context);
			executeAsyncTask(task);
		}
		return task;
	}
	
	public static String sanitizeFileName(String fileName) {
		if(fileName == null) {
			return "";
		}
		fileName = fileName.replace("http://", "");
		fileName = fileName.replace("https://", "");
		fileName = fileName.replace("market://", "");
		fileName = fileName.replace("www.", "");
		fileName = fileName.replace("market.android.com/", "");
		fileName = fileName.replace("details?id=", "");

		// The cut comes before the replacements. A replacement never makes the text longer and the
		// collapse only shortens it, so the result never exceeds 20 characters.
		if(fileName.length() > 20) {
			fileName = fileName.substring(0, 20);
		}

		fileName = fileName.replace(" ", "_"); 
		fileName = fileName.replace("?", "_"); 
		fileName = fileName.replace(":", "_");
		fileName = fileName.replace("\\", "_");
		fileName = fileName.replace("/", "_");
		fileName = fileName.replace("*", "_");
		fileName = fileName.replace("\"", "_");
		fileName = fileName.replace("'", "_");
		fileName = fileName.replace("<", "_");
		fileName = fileName.replace(">", "_");
		fileName = fileName.replace("|", "_");
		fileName = fileName.replace(",", "_");
		fileName = fileName.replace("@", "_");
		fileName = fileName.replace("%", "_");
		fileName = fileName.replace("+", "_");
		fileName = fileName.replace("%A0", "_");
		fileName = fileName.replace("=", "_");

		// A loop is needed because one pass of replace turns "___" into "__". It stops once no
		// double underscore remains.
		while(fileName.indexOf("__") != -1) {
			fileName = fileName.replace("__", "_");
		} 
		return fileName;
	}

	/**
	 * Encodes qrData as a square QR bitmap of size pixels with the given margin. When qrData is
	 * null or empty, dif is encoded instead. Any encoding failure is swallowed and gives null.
	 */
	public static Bitmap createQrBitmap(String dif, String qrData, int size, int margin) {
		Bitmap bitmap = null;
		try {
			if(qrData == null || qrData.length() == 0) {
				qrData = dif;
			}
			bitmap = QrEncoder.encodeBitmap(qrData, BarcodeFormat.QR_CODE, size, size, margin);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Carga una imagen en el servidor usada internamente por la aplicación
	 * @param image
	 * @param hours
	 * @param extension
	 * @return
	 */
	public static String uploadImage(File image, String hours, String extension) {
		// Posts the file together with the hours and extension fields. The trimmed response body
		// is the result. An empty body, or any exception (which is logged), gives null.
		try {
			Hashtable<String, String> parameters = new Hashtable<String, String>();
			parameters.put("horas", hours);
			parameters.put("ext", extension);
			ArrayList<File> imageToLoad = new ArrayList<File>();
			imageToLoad.add(image);
			String uploadUrl = "https://ssl.barcodes.example/i/load/load.php";
			logMessage("Util/loadImageI", "load.php/" + hours + "/" + extension + ":" + 
					image.getAbsolutePath());
			String html = HttpUploader.upload(uploadUrl, parameters, imageToLoad).body.trim();
			if(html.length() > 0) {
				return html;
			}
		} catch (Exception e) {
			logError("Util", "loadImageI", e);
		}
		return null;
	}

	/**
	 * Posts the URL-encoded data, the size, the j flag and the logo file, and returns the trimmed
	 * body. An empty body or any exception gives null. The color field is sent only when it
	 * differs from Color.BLACK, so black is signalled by leaving the field out.
	 */
	public static String uploadQrFile(CharSequence data, int size, boolean log, int color, File logo) {
		try {
			Hashtable parameters = new Hashtable();
			// The one-argument URLEncoder.encode uses the platform default charset. Unlike
			// createQrUrl, this helper sends the data already encoded.
			parameters.put("dato", URLEncoder.encode(data.toString()));
			parameters.put("tamanio", "" + size);
			parameters.put("clave", "1");
			parameters.put("j", log ? "1" : "0");
			if(color != Color.BLACK) {
				parameters.put("color", "" + color);
			}
			ArrayList<File> imageToLoad = new ArrayList<File>();
			imageToLoad.add(logo); 
			String html = HttpUploader.upload("https://ssl.barcodes.example/qr/file.php", parameters, imageToLoad).body.trim();
			if(html.length() > 0) {
				return html;
			}
		} catch (Exception e) {  
		}
		return null;
	}

	/**
	 * Acorta una url escondiéndola para generar un QR
	 * @param url
	 * @return
	 */
	public static String shortenUrl(String url) {
		// Calls createShortUrl with no referer, so the result is still "short link|key", not the
		// link alone.
		return createShortUrl(url, null);
	}
	
	/**
	 * Crea una nueva url corta junto con su clave de edición.
	 * @param url
	 * @return La url corta junto con la clave separadas por "|"
	 */
	public static String createShortUrl(String url, String referer) {
		// Stays null for a null url, an empty reply or any failure. A reply without '|' makes
		// parts[1] throw; that exception is swallowed and null is returned.
		String result = null;
		try {
			if(url != null) {
				Hashtable<String, String> parameters = new Hashtable<String, String>();
				parameters.put("url", url);
				if(referer != null) {
					parameters.put("ref", referer);
				}
				String uploadUrl = "https://ssl.barcodes.example/qr.ai/create.php";
				String html = HttpUploader.upload(uploadUrl, parameters, null).body.trim();
				if(html.length() > 0) {
					// The server replies with "code|key". The code becomes the first label of the
					// short-link host, and the key is kept after the bar. Example: the reply
					// "ab12|k9" gives a link on host ab12 followed by "|k9".
					String[] parts = html.split("\\|");
					result = "http://" + parts[0] + ".short.example|" + parts[1];
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Edita una url corta
	 * @param code
	 * @param key
	 * @param url
	 * @return true si editó correctamente
	 */
	public static boolean editShortUrl(String code, String key, String url) {
		boolean result = false;
		try {
			if(code != null && key != null) {
				Hashtable<String, String> parameters = new Hashtable<String, String>();
				parameters.put("codigo", code);
				parameters.put("clave", key);
				parameters.put("url", url);
				String uploadUrl = "https://ssl.barcodes.example/qr.ai/edit.php";
				// The reply body is not read. True only means the request went out without an
				// exception.
				HttpUploader.upload(uploadUrl, parameters, null);
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Borra una url corta
	 * @param code
	 * @param key
	 * @param qr
	 * @return true si borró correctamente
	 */
	public static boolean deleteShortUrl(String code, String key, boolean qr) {
		boolean result = false;
		try {
			if(code != null && key != null) {
				Hashtable<String, String> parameters = new Hashtable<String, String>();
				parameters.put("codigo", code);
				parameters.put("clave", key);
				// The qr flag picks the store to delete from: the QR image path used by
				// createQrUrl, or the short-link path used by createShortUrl.
				String uploadUrl = "https://ssl.barcodes.example/" + (qr ? "qr" : "qr.ai") + "/delete.php";
				HttpUploader.upload(uploadUrl, parameters, null);
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Sube un texto al servidor y devuelve la url del QR almacenada
	 * @param data
	 * @param size
	 * @param log
	 * @return
	 */
	public static String createQrUrl(CharSequence data, int size, boolean log, int color) {
		// Unlike the other upload helpers, this one has no try/catch, so any runtime exception
		// from HttpUploader reaches the caller. Null data gives null without sending a request.
		// The data is sent unencoded here, unlike in uploadQrFile.
		String result = null;
		if(data != null) {
			Hashtable<String, String> parameters = new Hashtable<String, String>();
			parameters.put("dato", data.toString());
			parameters.put("tamanio", String.valueOf(size));
			parameters.put("j", log ? "1" : "0");
			parameters.put("clave", "1"); 
			String uploadUrl = "https://ssl.barcodes.example/qr/";
			String html = HttpUploader.upload(uploadUrl, parameters, null).body.trim();
			if(html.length() > 0) {
				result = html;
			}
		}
		return result;
	}

	/**
	 * Obtiene la url del QR desde chart.apis.google.com
	 * @param data
	 * @param size
	 * @param ink
	 * @param paper
	 * @return
	 */
	public static String getChartQrUrl(CharSequence data, int size, String ink, int paper) {
		// Builds a chart-service QR URL; null data gives null. The size is clamped to 10..547: 5
		// becomes 10, and 600 becomes 547 so the URL carries chs=547x547. The data is trimmed
		// before it is encoded.
		String url = null;
		if (data != null) {
			data = data.toString().trim(); 
			if (size < 10) {
				size = 10;
			} else if (size > 547) {
				size = 547;
			} 
			if(ink != null) {
				ink = ink.trim().toUpperCase();
			}
			
			url = "http://chart.apis.google.com/chart?cht=qr";
			url += "&chs=" + size + 'x' + size;
			// A choe parameter is added only when a non-UTF-8 charset is configured.
			String charsetParam = getCharsetParam(data);
			if (charsetParam != null) {
				url += "&choe=" + charsetParam;
			}
			
			String toEncode = data.toString();
			// The one-argument URLEncoder.encode uses the platform default charset, whatever choe
			// says.
			String encodedData = URLEncoder.encode(toEncode);
			url += "&chl=" + encodedData;
		}
		return url;
	}

	/**
	 * Returns QrdLib.charset whenever it is not exactly "UTF-8". The comparison is case-sensitive,
	 * so "utf-8" would still be returned. The data argument is never read.
	 */
	private static String getCharsetParam(CharSequence data) {
		String charset = null;
		if (!"UTF-8".equals(QrdLib.charset)) {
			charset = QrdLib.charset;
		}
		return charset;
	}

	/**
	 * Borra los archivos generados por la aplicación en el sdcard.
	 */
	public static void cleanTempFiles(String directory) {
		// Works on a folder under external storage. Does nothing unless that path exists as a
		// directory and can be written.
		File folder = new File(Environment.getExternalStorageDirectory(), directory); 
		if(folder.isDirectory() && folder.canWrite()) {
			// Crea el archivo para que no salgan las fotos en la galería.
			try {
				// A .nomedia file asks the media scanner to skip the folder. createNewFile leaves
				// an existing file in place, and any failure is ignored. Because it is created
				// before the sweep, the file is fresh and survives the deletion pass below.
				new File(folder, ".nomedia").createNewFile();
			} catch (Exception e1) {
			}
			// Borra los archivos de más de 3 horas de antigüedad.
			File[] files = folder.listFiles();
			// Files last modified more than three hours ago are deleted. At time T, a file
			// modified at T minus 4 hours is older than T minus 3 hours and is removed.
			// Subdirectories are candidates too, but File.delete only removes empty ones.
			long timeToRemove = System.currentTimeMillis() - 3 * AlarmManager.INTERVAL_HOUR;
			for(File file : files) {
				if(file.lastModified() < timeToRemove) {
					file.delete(); 
				}
			}
		}
	}

	/**
	 * Each analytics call is wrapped so that a failure there never reaches the caller. The event
	 * helpers below follow the same pattern.
	 */
	public static void startFlurrySession(Context context) {
		try {
			FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
		} catch (Exception e) {
		}
	}

	public static void endFlurrySession(Context context) {
		try {
			FlurryAgent.onEndSession(context);
		} catch (Exception e) { 
		}
	}

	public static void logFlurryEvent(String key) {
		try {
			FlurryAgent.logEvent(key);
		} catch (Exception e) {
		}
	}

	/**
	 * With timed true, the event stays open until endFlurryTimedEvent is called with the same key.
	 */
	public static void logFlurryEventTimed(String key, boolean timed) {
		try {
			FlurryAgent.logEvent(key, timed);
		} catch (Exception e) {
		}
	}

	public static void endFlurryTimedEvent(String key) {
		try {
			FlurryAgent.endTimedEvent(key);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Obtiene la imagen desde una url o un archivo local 
	 * @param url
	 * @return
	 */
	public static Bitmap loadQrBitmap(String url, Context context) {
		Bitmap bitmap = null;
		// A case-insensitive http or https prefix loads over the network. Anything else is treated
		// as a content or file URI. Each path logs its own analytics event.
		if(url != null && url.trim().length() != 0) {
			if(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
				logFlurryEvent("LoadUrlQrCode");
				bitmap = loadBitmapFromUrl(url);
			} else {
				logFlurryEvent("LoadLocalQrCode");
				bitmap = decodeLocalBitmap(url, context);
			}
			if(bitmap != null) {
				// Both loaders round the sample size, so a decoded image can still exceed 640. A
				// 1300x1040 source is sampled by 2 to 650x520, which this step scales to 350 wide;
				// the height uses integer math, 520*350/650 = 280.
				if(bitmap.getWidth() > 640 || bitmap.getHeight() > 640) {
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 350, bitmap.getHeight() * 350 / bitmap.getWidth(), false);
					if(scaled != null) {
						bitmap = scaled;
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Obtiene un bitmap de una URL de archivo local. Si no lo encuentra devuelve null.
	 * @param url
	 * @param context
	 * @return
	 */
	public static Bitmap decodeLocalBitmap(String url, Context context) {
		// Makes two passes. The first decodes only the bounds, which reads the size without
		// allocating pixels. The URI is then opened again, because the first stream has been
		// consumed.
		Bitmap bitmap = null;
		try { 
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream filein = context.getContentResolver().openInputStream(Uri.parse(url)); 
			BitmapFactory.decodeStream(filein, null, options);
			filein.close();
			int scale = 1;
			// The scale is 2 raised to round(log2(max side / 640)). A max side of 2000 gives
			// log2(3.125) = 1.64, rounded to 2, so the scale is 4 and the result is about 500
			// pixels. Images up to 640 on both sides keep scale 1.
			if (options.outHeight > 640 || options.outWidth > 640) {
				scale = (int)Math.pow(2, (int) Math.round(Math.log(640
						/ (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
			}
			new BufferedInputStream(filein, 100 * 1024);
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inTempStorage = new byte[16 * 1024];
			options2.inSampleSize = scale;
			InputStream filein2 = context.getContentResolver().openInputStream(Uri.parse(url)); 
			BufferedInputStream bis3 = new BufferedInputStream(filein2, 100 * 1024);
			bitmap = BitmapFactory.decodeStream(bis3, null, options2);
			bis3.close();
			filein2.close();
		} catch (Exception e) { 
			if (!url.startsWith("file://")) {
				bitmap = loadQrBitmap("file://" + url, context);
			} else {
				bitmap = null;
			}
		} 
		return bitmap;
	}

	/**
	 * Carga un bitmap desde una URL de Internet. Si no lo encuentra devuelve null.
	 * @param url
	 * @return
	 */
	public static Bitmap loadBitmapFromUrl(CharSequence url) {
		Bitmap bitmap = null;
		if(url != null) {
			// The same HttpGet is executed twice. The first response is read only for its bounds,
			// and the second is decoded with the sample size computed from them, because a network
			// stream cannot be rewound.
			DefaultHttpClient httpClient = createHttpClient();
			InputStream in = null;
			BufferedInputStream bis = null;
			try {
				// Spaces become '+' because HttpGet rejects a URI that contains spaces. All other
				// characters pass through unchanged.
				String newUrl = url.toString().replace(" ", "+");
				HttpGet httpGet = new HttpGet(newUrl);
				HttpResponse req = httpClient.execute(httpGet);
				in = req.getEntity().getContent();
				bis = new BufferedInputStream(in, 8 * 1024);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(bis, null, options);
				try {
					bis.close();
					in.close();
				} catch (Exception e) {
				}
				int scale = 1;
				// Same sample-size formula as decodeLocalBitmap: a power of two near the ratio of
				// the larger side to 640.
				if (options.outHeight > 640 || options.outWidth > 640) {
					scale = (int) Math.pow(2, (int) Math.round(Math.log(640
							/ (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
				}

				req = httpClient.execute(httpGet);
				in = req.getEntity().getContent();
				bis = new BufferedInputStream(in, 8 * 1024);
				BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inTempStorage = new byte[16 * 1024];
				options2.inSampleSize = scale;
				bitmap = BitmapFactory.decodeStream(bis, null, options2);
				
				// The connection manager is shut down here and again in finally. The close and
				// shutdown calls in finally sit in a try, so their exceptions are ignored.
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) { 
				bitmap = null;
			} finally {
				try {
					bis.close();
					in.close();
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e2) { 
				}
			}
		}
		return bitmap;
	}

	/**
	 * Guarda un bitmap en un archivo dentro del dispositivo.
	 * @param bitmap
	 * @param folder
	 * @param fileName
	 * @param jpeg
	 * @param context
	 * @return Ruta del nuevo archivo o null
	 */
	public static String saveBitmap(Bitmap bitmap, String folder, String fileName, boolean jpeg, Context context) {
		// With absolutePath false, folder is resolved relative to external storage.
		return saveBitmapToDir(bitmap, folder, false, fileName, jpeg, context);
	}
	
	/**
	 * Guarda un bitmap en un archivo dentro del dispositivo.
	 * @param bitmap
	 * @param folder
	 * @param fileName
	 * @param jpeg
	 * @param context
	 * @return Ruta del nuevo archivo o null
	 */
	public static String saveBitmapToDir(Bitmap bitmap, String folder, boolean absolutePath, String fileName, boolean jpeg,
			Context context) {
		// Returns the canonical path of the written file. A null bitmap or any write failure gives
		// null. Failures while registering with the media store do not change the result.
		String directory = null;
		if(bitmap != null) {
			FileOutputStream fos = null;
			File dir = null;
			try {
				if(absolutePath) {
					dir = new File(folder + '/');
				} else {
					dir = new File(Environment.getExternalStorageDirectory(), folder + '/');
				}
				// The mkdirs result is ignored. If the directory cannot be made, createNewFile or
				// the stream throws, and the method returns null.
				dir.mkdirs(); 
				File file = new File(dir, fileName);
				file.createNewFile();
				fos = new FileOutputStream(file);
				// Quality 90 only affects JPEG; PNG compression is lossless and ignores it.
				bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, fos); 
				fos.close();
				// With a context, the file is also inserted into the media store so galleries list
				// it. A null context skips this step.
				if(context != null) {
					try {
						ContentValues values = new ContentValues(); 
						values.put(Images.Media.TITLE, fileName);
						values.put(Images.Media.DISPLAY_NAME, context.getString(StringIds2.appName));
						values.put(Images.Media.DESCRIPTION, context.getString(StringIds2.appName));
						values.put(Images.Media.DATE_ADDED, System.currentTimeMillis());
						values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
						values.put(Images.Media.DATE_MODIFIED, System.currentTimeMillis());
						values.put(Images.Media.MIME_TYPE, "image/" + (jpeg ? "jpeg" : "png"));
						values.put(Images.Media.ORIENTATION, 0);
						String bucketDataStr = dir.toString().toLowerCase();
						String bucketDisplayNameStr = dir.getName().toLowerCase();
						// The bucket id is the hash of the lower-cased directory path, so images
						// saved to the same folder share one bucket.
						int bucketId = bucketDataStr.hashCode();
						values.put(Images.ImageColumns.BUCKET_ID, bucketId);
						values.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, bucketDisplayNameStr);
						values.put(Images.Media.SIZE, file.length());
						values.put("_data", file.getAbsolutePath());
						// The image is inserted into both the external and the internal image
						// tables. Each insert fails on its own without stopping the other.
						try {
							context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
						} catch (Exception e) {
						}
						try {
							context.getContentResolver().insert(Images.Media.INTERNAL_CONTENT_URI, values);
		
						} catch (Exception e) {
						}
			
					} catch (Exception e) {
					}
				}
				directory = file.getCanonicalPath();
			} catch(Exception e) {
				try {
					fos.close();
				} catch(Exception e1) {
				}
				directory = null;
			}
		}
		return directory;
	}
	
	/**
	 * Guarda un StringBuilder en un archivo de texto dentro del dispositivo.
	 * @param text
	 * @param folder
	 * @param fileName
	 * @return
	 */
	public static String saveTextFile(StringBuilder text, String folder, String fileName) {
		// Writes the text in QrdLib.charset, lower-cased for the writer, to a file under external
		// storage. Returns the canonical path, or null on any failure.
		String directory = null;
		try { 
			File dir = new File(Environment.getExternalStorageDirectory(), folder + '/');
			dir.mkdirs(); 
			File file = new File(dir, fileName);
			file.createNewFile();

			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),
					QrdLib.charset.toLowerCase()), 8 * 1024);
			// Characters go one at a time into an 8 KB buffer, so the builder is never turned into
			// one large String.
			for (int i = 0; i < text.length(); i++) {
				out.append(text.charAt(i));
			}
			out.close();  
			directory = file.getCanonicalPath();
		} catch(Exception e) {
			
		}
		return directory;
	}

	/**
	 * Crea un cliente HTTP con los interceptores de petición y respuesta.
	 * @return
	 */
	public static DefaultHttpClient createHttpClient() {
		// Every client made here carries the shared request and response interceptors. The caller
		// owns the client and shuts down its connection manager when done.
		DefaultHttpClient client = new DefaultHttpClient();
		client.addRequestInterceptor(new RequestInterceptor());
		client.addResponseInterceptor(new ResponseInterceptor());
		return client;
	}

	/**
	 * Determina si está conectado por WiFi.
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		// True only when the active network is Wi-Fi and the background-data setting is on. Every
		// other case, mobile networks included, ends as false.
		boolean connected = false;
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if (netInfo != null && conMan.getBackgroundDataSetting()) {
			int netType = netInfo.getType();
			int netSubtype = netInfo.getSubtype();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				connected = true;
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				if (netSubtype > TelephonyManager.NETWORK_TYPE_EDGE) {
					connected = false;
				}
			}
		}
		return connected;
	}

	/**
	 * Genera el html para un libro
	 * @param query
	 * @param size
	 * @param context
	 * @return
	 */
	public static String buildBookHtml(String query, int size, Context context) {
		String html = null;
		DefaultHttpClient httpclient = null;
		try {
			// The query is inserted into the feed URL as given, so callers must pass it already
			// URL-encoded.
			String url = "http://www.google.com/books/feeds/volumes?q=" + query + "&alt=json";
	
			httpclient = createHttpClient();
			HttpResponse response = null;
			HttpGet request = new HttpGet(url);
			response = httpclient.execute(request);
			HttpEntity entity = response.getEntity();
			String json = EntityUtils.toString(entity);
			json = json.trim();
			// The client is shut down right after the body is read, before parsing. On failure,
			// the catch shuts it down again and ignores any error.
			httpclient.getConnectionManager().shutdown();
	
			// Only the first feed entry is used. A missing feed, entry, title, creator or link
			// array throws, and the method returns null.
			JSONObject jObject = new JSONObject(json);
			jObject = jObject.getJSONObject("feed");
			JSONArray feedArray = jObject.getJSONArray("entry");
			jObject = feedArray.getJSONObject(0);
			String titulo = jObject.getJSONObject("title").getString("$t");
			JSONArray autoresArray = jObject.getJSONArray("dc$creator");
			String autor = autoresArray.getJSONObject(0).getString("$t");
			try {
				// The date is optional. Without it, the line holds only the first creator; with
				// it, the line reads "creator, date".
				JSONArray publicadoArray = jObject.getJSONArray("dc$date");
				autor += ", " + publicadoArray.getJSONObject(0).getString("$t");
			} catch (Exception e) {
			}
			String imagen = "http://short.example/book.png";
			// The first link whose type starts with "image" supplies the picture. If none matches,
			// the fixed fallback image is kept.
			JSONArray linksArray = jObject.getJSONArray("link");
			for (int i = 0; i < linksArray.length(); i++) { 
				JSONObject link = linksArray.getJSONObject(i);
				String tipo = link.getString("type");
				if (tipo.toLowerCase().startsWith("image")) {
					imagen = link.getString("href");
					break;
				}
			}
	
			String fuente = context.getString(StringIds2.htmlFontSize);
			// The title, author line and image URL are substituted raw, with no HTML escaping.
			String html2 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"application/xhtml+xml; charset=utf-8\" /><title>QR Droid</title><style type=\"text/css\">body{text-align:center;font-size:{FUENTE}px;font-weight: normal;margin:0;padding:0;font-family:Verdana, Geneva, sans-serif;color:#000000;}.contenedor {width:{ANCHOC}px;margin:0px auto 0px auto;}.titulo {font-weight:bold;}.duracion {text-align:right;}</style></head><body><div class=\"contenedor\">\t<div class=\"titulo\">\t{TITULO}\t</div>\t<div>\t<img alt='' src='{IMAGEN}' height='{ALTO}px' width='{ANCHO}px' />\t</div>\t<div class=\"duracion\">\t{DURACION}\t</div></div></body></html>";
			html2 = html2.replace("{TITULO}", titulo);
			html2 = html2.replace("{DURACION}", autor);
			html2 = html2.replace("{IMAGEN}", imagen);
			// Removing "{ALTO}px" and "{ANCHO}px" leaves the height and width attributes empty, so
			// the image keeps its own size. "{ANCHOC}" is not hit by this replacement, because
			// after "{ANCHO" its text continues with "C}".
			html2 = html2.replace("{ALTO}px", "");
			html2 = html2.replace("{ANCHO}px", "");
			html2 = html2.replace("{ANCHOC}", "" + size);
			html2 = html2.replace("{FUENTE}", fuente);
			html = html2;
		} catch (Exception e) {
			try {
				httpclient.getConnectionManager().shutdown();
	
			} catch (Exception e2) {
			}
		}
		return html;
	}

	/**
	 * Genera html de mapa usando un ancho determinado.
	 * @param latitude
	 * @param longitude
	 * @param width
	 * @return
	 */
	public static String buildMapHtml(String latitude, String longitude, int width) {
		// The height keeps a 4:3 ratio using integer division: width 300 gives 300*240/320 = 225.
		int altura = width * 240 / 320;
		String html = "<!DOCTYPE html PUBLIC \"-//WAPFORUM//DTD XHTML Mobile 1.0//EN\" \"http://www.wapforum.org/DTD/xhtml-mobile10.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"application/xhtml+xml; charset=utf-8\" /><title>QR Droid</title><style type=\"text/css\">body{text-align:center;font-weight: normal;margin:0;padding:0;font-family:Verdana, Geneva, sans-serif;color:#000000;}.contenedor {width:{ANCHO}px;margin:0px auto 0px auto;}</style></head><body><div class=\"contenedor\">    <div>    <img alt='' src='http://maps.google.com/maps/api/staticmap?center={LAT},{LONG}&zoom=9&size={ANCHO}x{ALTO}&sensor=false&maptype=mobile&markers=color:blue|{LAT},{LONG}' height='{ALTO}px' width='{ANCHO}px' />    </div> </div></body></html>";
		// {ANCHO} and {ALTO} each appear several times (container, map size, img attributes), and
		// String.replace changes every occurrence.
		html = html.replace("{ANCHO}", "" + width);
		html = html.replace("{ALTO}", "" + altura);
		// Latitude and longitude go into the map URL and marker exactly as given, with no
		// encoding.
		html = html.replace("{LAT}", latitude);
		html = html.replace("{LONG}", "" + longitude);
		return html;
	}

	/**
	 * Genera html de video desde YouTube.
	 * @param data
	 * @param size
	 * @param context
	 * @return
	 */
	public static String buildYoutubeHtml(String data, int size, Context context) {
		String html = null;
		DefaultHttpClient httpclient = null;
		try {
			Uri uri = Uri.parse(data);
			String videoId = null;
			// The lower-cased copy is only used to recognise the link form. The id is read from
			// the parsed original, so its case is kept.
			String url = data.toLowerCase();
			url = url.replace("http://", "");
			url = url.replace("https://", "");
			url = url.replace("www.", "");
			if (url.startsWith("youtube.com/watch?")) {
				videoId = uri.getQueryParameter("v");
			} else if (url.startsWith("youtu.be/")) {
				// For a short link, getPath is "/id", so substring(1) drops the slash. For
				// "/v/id", substring(3) drops "/v/".
				videoId = uri.getPath().substring(1);
			} else if (url.startsWith("youtube.com/v/")) {
				videoId = uri.getPath().substring(3);
			}
			if (videoId != null && videoId.trim().length() != 0) {
				url = "http://gdata.youtube.com/feeds/api/videos/" + videoId + "?alt=json";
				httpclient = createHttpClient();
				HttpResponse response = null;
				HttpGet request = new HttpGet(url);
				response = httpclient.execute(request);
				HttpEntity entity = response.getEntity();
				String json = EntityUtils.toString(entity);
				json = json.trim();
				httpclient.getConnectionManager().shutdown();

				JSONObject jObject = new JSONObject(json);
				jObject = jObject.getJSONObject("entry");
				String titulo = jObject.getJSONObject("title").getString("$t");
				jObject = jObject.getJSONObject("media$group");
				int seconds = jObject.getJSONObject("yt$duration").getInt("seconds");
				// Durations above one second lose one second before formatting: 62 becomes 61 and
				// is shown as 01:01.
				if (seconds > 1) {
					seconds--;
				}
				String duracion = "";
				// Under a minute, the form is 00:SS, so 7 gives 00:07. Longer durations use MM:SS
				// and minutes are never folded into hours: 3725 becomes 3724 after the decrement
				// and shows as 62:04.
				if (seconds < 60) { 
					String sec = "00:";
					if (seconds < 10) {
						sec += "0";
					}
					sec += seconds;
					duracion = sec;
				} else { 
					int minutos = seconds / 60;
					int segundos2 = seconds - minutos * 60;
					String mnu = "";
					if (minutos < 10) {
						mnu += "0";
					}
					mnu += minutos + ":";
					if (segundos2 < 10) {
						mnu += "0";
					}
					mnu += segundos2;
					duracion = mnu;
				}
				JSONArray tmbArray = jObject.getJSONArray("media$thumbnail");
				JSONObject tmbObject = tmbArray.getJSONObject(0);

				int ancho = tmbObject.getInt("width");
				int alto = tmbObject.getInt("height");
				// The first thumbnail is scaled to the requested width, keeping its ratio: 120x90
				// at size 300 gives 300x225.
				int image_alto = alto * size / ancho;
				int image_ancho = size;

				String fuente = context.getString(StringIds2.htmlFontSize);
				String html2 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"application/xhtml+xml; charset=utf-8\" /><title>QR Droid</title><style type=\"text/css\">body{text-align:center;font-size:{FUENTE}px;font-weight: normal;margin:0;padding:0;font-family:Verdana, Geneva, sans-serif;color:#000000;}.contenedor {width:{ANCHOC}px;margin:0px auto 0px auto;}.titulo {font-weight:bold;}.duracion {text-align:right;}</style></head><body><div class=\"contenedor\">\t<div class=\"titulo\">\t{TITULO}\t</div>\t<div>\t<img alt='' src='{IMAGEN}' height='{ALTO}px' width='{ANCHO}px' />\t</div>\t<div class=\"duracion\">\t{DURACION}\t</div></div></body></html>";
				html2 = html2.replace("{TITULO}", titulo);
				html2 = html2.replace("{DURACION}", duracion);
				html2 = html2.replace("{IMAGEN}", tmbObject.getString("url"));
				html2 = html2.replace("{ALTO}", "" + image_alto);
				html2 = html2.replace("{ANCHO}", "" + image_ancho);
				html2 = html2.replace("{ANCHOC}", "" + size);
				html2 = html2.replace("{FUENTE}", fuente);
				html = html2;
			}
		} catch (Exception e) {
		}
		// Runs on every path. httpclient is still null when no video id was found, and the
		// resulting exception is ignored.
		try {
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
		}
		return html;
	}

	/**
	 * Formatea la coordenada para ser mostrada al usuario normalmente.
	 * @param coordenada
	 * @return
	 */
	public static String formatCoordinate(double coordenada) {
		// Converts decimal degrees to degrees, minutes and seconds, with seconds rounded to two
		// decimals. -12.5 gives degrees -12, minutes 30 and seconds 0.0, printed as -12° 30' 0.0".
		boolean neg = coordenada < 0;
		int grados = (int) coordenada;
		double mins = Math.abs(coordenada) - Math.abs(grados);
		mins *= 60;
		int minutos = (int) mins;
		double segundos = mins - minutos;
		segundos *= 60; 
		segundos = roundTwoDecimals(segundos);
		String result = grados + "° " + minutos + "' " + segundos + '"';
		// For values between -1 and 0, the int cast gives 0 and the sign is lost, so a minus is
		// added back: -0.5 gives -0° 30' 0.0".
		if(grados == 0 && neg) {
			result = '-' + result;
		}
		return result; 
	}

	/**
	 * DecimalFormat follows the default locale, so its text may not parse with Double.valueOf. A
	 * second pattern is tried, and if that also fails the result is 0.
	 */
	private static double roundTwoDecimals(double input) { 
		double result = 0;
		try {
			result = Double.valueOf(new DecimalFormat("#.##").format(input));
		} catch (Exception e) {
			try {
				result = Double.valueOf(new DecimalFormat("#,##").format(input));
			} catch (Exception e2) {
			}
		}
		return result;
	}
	
	/**
	 * Codifica el texto usado el algoritmo MD5.
	 *
	 * @param text El escrito en claro a codificar.
	 * @return El MD5 correspondiente en Hexadecimal.
	 */
	public static String md5(String text) {
		// Returns the lower-case hex of the MD5 of the text's UTF-8 bytes. The result is always 32
		// characters, because a byte below 0x10 gets a leading zero (0x0a becomes "0a"). The
		// 32-byte starting array is replaced by the 16-byte digest. A null text throws.
		MessageDigest md;
		byte[] md5hash = new byte[32];
		try {
			md = MessageDigest.getInstance("MD5");
			md5hash = md.digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		StringBuilder hex = new StringBuilder(md5hash.length * 2);
		for (byte b : md5hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
	
	/**
	 * Cached by the first dpToPx call; 0 means it has not been read yet.
	 */
	private static float density = 0;

	/**
	 * Convierte dip a píxeles.
	 *
	 * @param dp Los dips.
	 * @param context El contexto.
	 * @return La dimensión a pixeles.
	 */
	public static int dpToPx(int dp, Context context) {
	    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
	    // plus 0.5 gives 5.
	    if (0 == density) {
	    	density = context.getResources().getDisplayMetrics().density;
	    }
	    return (int) (dp * density + 0.5f);
	}

	/**
	 * Genera un string aleatorio.
	 *
	 * @param shortString ¿Debe ser corto? (Sino será largo).
	 * @return El string generado.
	 */
	public static String randomString(boolean shortString) {
		// Encodes 64 random bytes with Codec and keeps the first 8 or 16 characters. If encoding
		// fails, the fallback always gives 8 base-36 characters, whatever shortString asks for.
		Random r = new Random();
		byte data[] = new byte[64];
		r.nextBytes(data);
		final int length = shortString ? 8 : 16;
		try {
			String b74String = Codec.encode(data);
			return b74String.length() > length ? b74String.substring(0, length) : b74String;
		} catch (Exception e) {
			char s[] = new char[8];
			for (int i = 0; i < s.length; i++) {
				s[i] = base36Chars[r.nextInt(base36Chars.length)];
			}
			return new String(s);
		}
	}

	/**
	 * Determina si una cadena es hexadecimal.
	 *
	 * @param hex La cadena de entrada.
	 * @return Si es hexadecimal o no.
	 */
	public static boolean isHex(String hex) {
		// Null or blank input is false, even though the pattern alone would match an empty string.
		// Matching runs on the untrimmed text, so " ab" is false.
		boolean ret = false;
		if (hex != null && hex.trim().length() != 0) {
			if (null == hexPattern) {
				hexPattern = Pattern.compile("^[A-Fa-f0-9]*$");
			}
			ret = hexPattern.matcher(hex).matches();
		}
		return ret;
	}

	/**
	 * Determina si una cadena tiene sólo dígitos.
	 *
	 * @param s La cadena de entrada.
	 * @return Si tiene sólo dígitos o no.
	 */
	public static boolean isDigits(String s) {
		// Same rules as isHex. Without the UNICODE_CHARACTER_CLASS flag, \d matches only the ASCII
		// digits 0-9, so "12 3" and "-1" are false.
		boolean ret = false;
		if (s != null && s.trim().length() != 0) {
			if (null == digitsPattern) {
				digitsPattern = Pattern.compile("^\\d*$");
			}
			ret = digitsPattern.matcher(s).matches();
		}
		return ret;
	}

	/**
	 * Muestra un mensaje en un Toast largo si no es nulo ni vacío.
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, CharSequence text) {
		// toString runs before the checks in showToastWithDuration, so a null text throws here.
		showLongToast(context, text.toString());
	}

	/**
	 * Muestra un mensaje en un Toast corto si no es nulo ni vacío.
	 * @param activity
	 * @param text
	 */
	public static void showActivityToast(Activity activity, String text) {
		showToastWithDuration(activity, text, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Muestra un mensaje en un Toast largo si no es nulo ni vacío.
	 * @param context
	 * @param text
	 */
	public static void showLongToast(Context context, String text) {
		showToastWithDuration(context, text, Toast.LENGTH_LONG);
	}

	/**
	 * Muestra un mensaje en un Toast si no es nulo ni vacío.
	 * @param context
	 * @param stringId
	 */
	public static void showShortToast(Context context, String text) {
		showToastWithDuration(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * Prepara una actividad que no hereda de QrdLib igual que QrdLib prepara las suyas.
	 * @param activity
	 */
	public static void initActivity(Activity activity) {
		// The orientation lock runs first, then QrdLib reads its preferences into the activity.
		lockPortraitIfSmall(activity);
		QrdLib.initPrefs(activity);
	}

	/**
	 * Prepara la actividad y los botones de su barra superior, una vez puesto su layout.
	 * @param activity
	 */
	public static void setupActivity(Activity activity) {
		initActivity(activity);
		// initActivity runs before the buttons are set up, so orientation and preferences are
		// ready first.
		QrdLib.setupButtons(activity);
	}

	public static void showToastResource(Context context, int stringId, int duration) {
		// The string id is resolved first; an unknown id throws from getString.
		showToastWithDuration(context, context.getString(stringId), duration);
	}

	/* The same toasts under the forms other screens call, each with its duration */
	public static void showToast(Context context, CharSequence text, int duration) {
		showToastWithDuration(context, text.toString(), duration);
	}

	public static void showActivityToast(Activity activity, String text, int duration) {
		showToastWithDuration(activity, text, duration);
	}

	public static void showMessage(Context context, int stringId, int duration) {
		showToastResource(context, stringId, duration);
	}

	/**
	 * Muestra un mensaje en un Toast si no es nulo ni vacío.
	 * @param context
	 * @param text
	 */
	public static void showToastWithDuration(Context context, String text, int duration) {
		// Skips null or blank text, and any text containing " null.", so messages built from a
		// missing value are not shown. The text is parsed as HTML into the custom toast layout,
		// centred vertically. The Toast is built on the application context.
		if(text != null && text.trim().length() != 0 && !text.contains(" null.")) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(LayoutIds2.toastLayout, null);

			final TextView toastText = (TextView) layout.findViewById(ViewIds.toastText);
			toastText.setText(Html.fromHtml(text));

			Toast toast = new Toast(context.getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(duration);
			toast.setView(layout);
			toast.show();
		}
	}

	/**
	 * The pattern "Z" gives the offset as a sign followed by four digits, such as "+0530".
	 */
	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("Z");

	public static double getTimezoneOffset() {
		double timezone = 0;
		try {
			String timezoneTxt = timestampFormat.format(Calendar.getInstance().getTime());

			// Hours come from the sign and first two digits, minutes from the next two. "-0330"
			// gives hours -3 and minutes 0.5; the minutes are negated to match the sign, giving
			// -3.5.
			double horas = Double.valueOf(timezoneTxt.substring(0, 3));
			double mins = Double.valueOf(timezoneTxt.substring(3, 5));
			mins /= 60;

			if (horas < 0) {
				mins = -mins;
			}
			horas += mins;
			timezone = horas;
		} catch (Exception e) {
			// The fallback divides the raw offset as an int, so fractional hours are lost: +5:30
			// gives 5.0.
			timezone = TimeZone.getDefault().getRawOffset() / 3600000;
		}
		return timezone;
	}

	/**
	 * Determina si el email es válido.
	 * @param email
	 * @return
	 */
	public static boolean isValidEmail(String email) {
		// Only checks that '@' and '.' appear somewhere, in any order, so "a.b@c" passes.
		if(email != null && email.contains("@") && email.contains(".")) {
			return true;
		}
		return false;
	}

	/**
	 * Determina si el número de tarjeta es válido.
	 * @param number
	 * @return
	 */
	public static boolean isValidCardNumber(String number) {
		// Trims the ends and removes dashes, then requires 13 to 19 digits and a Luhn checksum
		// divisible by 10. From the right, every second digit is doubled; num%10+1 equals num-9
		// for 10..18. "4111-1111-1111-1111" sums to 8+14+8 = 30 and passes.
		if (number == null || number.trim().length() == 0) {
			return false;
		}
		number = number.trim().replace("-", "");
		if (CommonUtil.isDigits(number)) {
			if (number.length() < 13 || number.length() > 19) {
				return false;
			}
			int checksum = 0;
			boolean alternate = false;
			for (int i = number.length() - 1; i >= 0; i--) {
				int num = Integer.parseInt(number.substring(i, i + 1));
				if (alternate) {
					num *= 2;
					if (num > 9) {
						num = (num % 10) + 1;
					}
				}
				checksum += num;
				alternate = !alternate;
			}
			if (checksum % 10 == 0) {
				return true;
			}
		}
		return false;
	}

	public static String getLocaleCode(Context context) {
		String result = "en";
		String lang = context.getString(StringIds2.languageCode);
		// Blank values and "endf" fall back to "en". Longer codes are split after two letters into
		// ll-RR form, so "ptbr" gives "pt-BR".
		if (lang != null && lang.trim().length() > 0 && !"endf".equals(lang.trim().toLowerCase())) {
			result = lang.trim().toLowerCase();
			if (result.length() > 2) {
				String locale = result.substring(0, 2);
				locale += "-" + result.substring(2).toUpperCase();
				result = locale;
			}
		}
		return result;
	}

	public static int parseDigits(String h) {
		int val = -1;
		try {
			// Drops every non-digit and parses what is left: " 12a3 " gives 123 and "-5" gives 5.
			// Null input, no digits, or a number too large for int gives -1.
			val = Integer.valueOf(h.trim().replaceAll("[^\\d]", "")); 
		} catch (Exception e) {
		}
		return val;
	}

	/**
	 * Separa una cadena según un carácter separador.
	 * @param str
	 * @param market
	 * @param unescapeBackslashes
	 * @return
	 */
	public static SparseArray<String> splitEscaped(String str, char market, boolean unescapeBackslashes) {
		// Splits on market wherever it is not preceded by a backslash. The character after any
		// backslash is skipped, so a doubled backslash escapes itself. Pieces are keyed 0, 1, 2
		// and so on, and n unescaped separators give n+1 entries, empty ones included. With ',',
		// the text a\,b,c gives "a,b" and "c". A null input gives an empty array.
		SparseArray<String> result = new SparseArray<String>();
		if (str == null) {
			return result;
		}
		boolean backslashed = false;
		String marketCs = String.valueOf(market);
		int index = 0;
		int itemIndex = 0;
		int length = str.length();
		for (int i = 0; i < length; i++) {
			char c = str.charAt(i);
			if (!backslashed) {
				if ('\\' == c) {
					backslashed = true;
				} else if (market == c) {
					result.put(index, unescape(str.substring(itemIndex, i), marketCs, unescapeBackslashes));
					index++;
					itemIndex = i + 1;
				}
			} else {
				backslashed = false;
			}
		}
		// The text after the last separator is always added, so an empty string gives one empty
		// entry and a trailing separator gives an empty last entry.
		result.put(index, unescape(str.substring(itemIndex), marketCs, unescapeBackslashes));
		return result;
	}

	private static String unescape(String value, String market, boolean unescapeBackslashes) {
		// Escaped separators are undone first. Doubled backslashes are reduced to one only when
		// unescapeBackslashes is true.
		value = value.replace("\\" + market, market);
		if (unescapeBackslashes) {
			value = value.replace("\\\\", "\\");
		}
		return value;
	}

	/**
	 * Filled with 0-9 then a-z by the static block below; only the randomString fallback uses it.
	 */
	private static final char[] base36Chars = new char[36];

	static {
		for (int i = 0; i < 10; i++) {
			base36Chars[i] = (char) (i + '0');
		}
		for (int j = 10; j < 36; j++) {
			base36Chars[j] = (char) (j + 'a' - 10);
		}
	}

	@SuppressLint("NewApi")
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		// From Honeycomb on, execute() runs tasks one after another on a serial executor, so the
		// thread pool is chosen to let tasks run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			asyncTask.execute(params);
		}
	}
	
	/**
	 * Determina si el servidor de almacenamiento es alcanzable desde la red.
	 * @param context
	 * @return
	 */
	public static boolean isServerReachable(Context context) {

		// Address, secure flag, ports and timeout all come from string resources. A non-numeric
		// port throws to the caller, because it is parsed before the try. A bad timeout is parsed
		// inside the try and gives false.
		final String address = context.getString(StringIds2.serverAddress);

		final boolean secure = Boolean.parseBoolean(context.getString(StringIds2.serverSecure));
		final int port;
		if (secure) {
			port = Integer.valueOf(context.getString(StringIds2.serverSecurePort));
		} else {
			// The plain port can be overridden by the system property named
			// BaseRemoteClient.PORT_PROPERTY, with the resource as default. The secure port has no
			// override.
			port = Integer.valueOf(System.getProperty(BaseRemoteClient.PORT_PROPERTY, context.getString(StringIds2.serverPort)));
		}

		Socket socket = new Socket();
		try {

			SocketAddress socketAddress = new InetSocketAddress(address, port);

			int connectionTimeout = Integer.valueOf(context.getString(StringIds2.serverTimeout));

			// Reachable means a TCP connect finished within the timeout, in milliseconds. Nothing
			// is sent, and the socket is closed in finally on every path.
			socket.connect(socketAddress, connectionTimeout);
			return true;

		} catch (Exception e) {

			return false;

		} finally {

			try {
				socket.close();
			} catch (IOException e) {
			}

		}
	}

	public static String getStringOrDefault(Bundle bundle, String key, String defValue) {
		// A missing key, or one mapped to null, gives defValue. A null bundle throws.
		String stringValue = bundle.getString(key);
		if (stringValue != null) {
			return stringValue;
		}
		return defValue;
	}

	public static AlertDialog showDisclaimerDialog(SharedPreferences aPrefs, Activity aActivity) {
		AlertDialog alert = null;
		// The dialog is shown only while the DeCamara.PREF_DISCLAIMER preference is false;
		// otherwise null is returned. The checkbox listener receives the prefs, and the only
		// button is a cancel that dismisses the dialog.
		if (!aPrefs.getBoolean(DeCamara.PREF_DISCLAIMER, false)) {
			AlertDialog.Builder builder = createAlertBuilder(aActivity);
			builder.setTitle(aActivity.getString(StringIds2.disclaimerTitle));
			LayoutInflater inflater = aActivity.getLayoutInflater();
			LinearLayout layout = (LinearLayout) inflater.inflate(LayoutIds2.disclaimerLayout, null);
			TextView messageText = (TextView) layout.findViewById(ViewIds.disclaimerText);
			messageText.setText(aActivity.getString(StringIds2.disclaimerMessage));
			builder.setView(layout);
			final CheckBox checkDisclaimer = (CheckBox) layout.findViewById(ViewIds.disclaimerCheck);
			checkDisclaimer.setOnCheckedChangeListener(new DisclaimerCheckListener(aPrefs));
			builder.setNegativeButton(aActivity.getString(StringIds2.cancel), new DialogDismissListener());
			alert = builder.show();
		}
		return alert;
	}

	public static void showConfirmDialog(Activity aActivity, Runnable aExitAction) {
		// Cancel, accept and back-cancel each hand aExitAction to their listener; accept also gets
		// the activity. Any exception while building or showing the dialog is swallowed, and no
		// dialog appears.
		try {
			AlertDialog.Builder builder = createAlertBuilder(aActivity);
			builder.setTitle(aActivity.getString(StringIds2.appName));
			builder.setMessage(aActivity.getString(StringIds2.confirmMessage));
			builder.setNegativeButton(StringIds2.cancel, new NegativeClickListener(aExitAction));
			builder.setPositiveButton(StringIds2.accept, new PositiveClickListener(aActivity, aExitAction));
			builder.setOnCancelListener(new DialogCancelListener(aExitAction));
			builder.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Cached by the first isTabletScreen call and kept for the life of the class; null means the
	 * screen has not been measured.
	 */
	private static Boolean isTablet = null;

	public static boolean isTabletScreen(Activity activity) {
		if (isTablet == null) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The diagonal in inches comes from pixels divided by dpi on each axis. 720x1280 at
			// 320 dpi gives 2.25 and 4.0 inches, a diagonal of about 4.59, so it is not a tablet.
			// Only diagonals above 6.0 count as tablets.
			double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
			double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
			double screenInches = Math.sqrt(x + y);
			isTablet = screenInches > 6.0;
	    }
		return isTablet;
	}

	public static void lockPortraitIfSmall(Activity aActivity) {
		if (!isTabletScreen(aActivity)) {
			// Phones are forced to portrait; tablets keep the orientation they already requested.
			aActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Every log call in this class ends here. logError adds the stack trace before calling it.
	 */
	public static void logMessage(String tag, String msg) {
		// Registro desactivado.
	}

	public static void logError(String tag, String msg, Exception e) {
		// A null exception adds nothing. Otherwise the stack trace follows the message after a
		// newline.
		msg += (e == null ? "" : "\n" + Log.getStackTraceString(e));
		logMessage(tag, msg);
	}

	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static AlertDialog.Builder createAlertBuilder(Context context) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(context);
		applyDialogStyle(alert);
		return alert;
	}

	public static void applyDialogStyle(AlertDialog.Builder alertDialog) {
		// Only builders before Honeycomb get the inverse background; later ones keep the theme
		// default.
		if (!isHoneycombOrLater()) {
			alertDialog.setInverseBackgroundForced(true);
		}
	}

	/**
	 * Checks the binder calling UID. Among the packages sharing that UID, the first one matching
	 * the widgets package name or the base package decides, by comparing its certificate key hash.
	 * Outside a binder call, getCallingUid returns this process's own UID. If the UID has no
	 * packages, getPackagesForUid returns null, the loop throws, and the result is false.
	 */
	public static boolean isCallerAuthorized(Context context) {
		if (context == null) {
			return false;
		}
		try {
			PackageManager pm = context.getPackageManager();
			for (String packageName : pm.getPackagesForUid(Binder.getCallingUid())) {
				if (packageName.equals("la.droid.qr.widgets")
						|| packageName.equals(QrdLibApplication.getBasePackage())) {
					return isSignatureAuthorized(pm, packageName);
				}
			}
		} catch (Exception e) {
			CommonUtil.logError("Util", "isCallerQRDWidgets", e);
		}
		return false;
	}

	private static boolean isSignatureAuthorized(PackageManager aPackageManager, String aPackageName) {
		// A null hash (the lookup failed) never matches and falls through to false. Matches are
		// case-insensitive.
		String calledSign = getCertificateSha1(aPackageManager, aPackageName);
		if (calledSign != null) {
			for (String authorizedSign : AUTHORIZED_SIGNATURES) {
				if (authorizedSign.equalsIgnoreCase(calledSign)) {
					return true;
				}
			}
		}
		CommonUtil.logMessage("UnauthorizedCertificate", calledSign);
		CommonUtil.logMessage("UnauthorizedCertificate", "Add to la.droid.lib.comun.Util.AUTHORIZED_SIGNATURES");
		return false;
	}

	static String getCertificateSha1(PackageManager aPackageManager, String aPacakageName) {
		// Hashes the encoded public key of the first signing certificate with SHA-1, then encodes
		// the digest with Codec. Any failure, including a package with no signatures, gives null.
		String certificateString = null;
		try {
			PackageInfo packageInfo = aPackageManager.getPackageInfo(aPacakageName, PackageManager.GET_SIGNATURES);
			Signature sign = packageInfo.signatures[0];
			byte[] signatureBytes = sign.toByteArray();
			InputStream input = new ByteArrayInputStream(signatureBytes);
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			X509Certificate c = (X509Certificate) cf.generateCertificate(input);
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(c.getPublicKey().getEncoded());
			certificateString = Codec.encode(publicKey);
		} catch (Exception e1) {
		}
		return certificateString;
	}

	public static ListFilter analyzeUrl(Context context, String text) {
		// Fills a ListFilter from expanding a possibly shortened URL. label holds the expanded
		// URL, or the original if expansion throws. selected is true when expansion changed
		// nothing. ascending marks URLs that contain one particular host fragment. shown mirrors
		// the pref_gsb preference, and locked is set from isUrlThreat only when shown is true.
		// Null or blank text gives null.
		ListFilter filter = null;
		if (text != null && text.trim().length() != 0) {
			filter = new ListFilter();
			String expanded;
			try {
				expanded = UrlExpander.expand(text);
			} catch (Exception e) {
				expanded = text;
			}
			filter.label = expanded;
			filter.selected = text.equals(expanded);

			filter.ascending = expanded.toLowerCase().contains("//waze.to/");

			SharedPreferences dnsPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			filter.shown = dnsPrefs.getBoolean("pref_gsb", false);
			if (filter.shown) {
				filter.locked = isUrlThreat(context, expanded);
				logMessage("UrlAnalize", expanded + ": " + filter.locked);
			}
		}
		return filter;
	}

	public static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isUrlThreat(Context context, String url) {
		// The request hash is a chain of MD5 calls: md5(package name) plus the resource key is
		// hashed, then the first authorized signature is appended and hashed again. The final hash
		// is md5(url + "|" + salt), and the server receives only the url and this hash.
		String salt = md5("la.droid.qr.widgets");
		String key = context.getString(StringIds2.urlCheckKey);
		salt += key;
		salt = md5(salt);
		salt += AUTHORIZED_SIGNATURES[0]; //Usamos el primero
		salt = md5(salt);

		String hash = url + "|" + salt;
		hash = md5(hash);

		Hashtable<String, String> parameters = new Hashtable<String, String>();
		parameters.put("url", url);
		parameters.put("hash", hash);

		// The threat flag is used only when the reply has success true. JSON errors give false.
		// Runtime exceptions from HttpUploader are not caught here and reach the caller.
		boolean isThreat = false;
		try {
			String uploadUrl = "https://ssl.barcodes.example/gsb/";
			String jsonText = HttpUploader.upload(uploadUrl, parameters, null).body.trim();
			JSONObject jObject = new JSONObject(jsonText);
			boolean success = jObject.getBoolean("success");
			if (success == true) {
				isThreat = jObject.getBoolean("threat");
			}
		} catch (JSONException e) {
			isThreat = false;
		}
		return isThreat;
	}
}
