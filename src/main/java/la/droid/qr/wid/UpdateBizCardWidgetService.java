package la.droid.qr.wid;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

import la.droid.qr.comun.Util;
import la.droid.qr.priva.R;
import la.droid.qr.priva.provider.BizCardProvider;

/**
 * Proceso en segundo plano que actualiza los widget
 * */
public class UpdateBizCardWidgetService extends Service {
	
	/**
	 * Nombre del componente en debug
	 * */
	private static final String TAG = "BizCardSrv";

	/**
	 * Color blanco para las imagenes
	 * */
	private static final int WHITE = 0xFFFFFFFF;
	
	/**
	 * Color negro para las imagenes
	 * */
	private static final int BLACK = 0xFF000000;
	
	/**
	 * Tamaño en dps del código QR
	 * */
	private static final int CODE_SIZE = 210;
	
	/**
	 * Prefijo de las URI de contenido
	 * */
	public static final String CONTENT = "content://";
	
	/**
	 * Codificación de los códigos QR
	 * */
	private static final String ENCODING = "UTF-8";
	
	/**
	 * PendingIntent vacío que no hace nada al pulsarlo
	 */
	public static PendingIntent nullPendingIntent;
	
	/**
	 * Variable para el conteo del Intent de códigos QR
	 */
	public static int request = 0;
	
	/**
	 * Escala que depende de la densidad de la pantalla
	 * */
	private static float scale = 0f;
	
	//Numero del campo del nombre
	private static final int c_name = 0;
	
	//Numero del campo de la organización
	private static final int c_org = 1;
	
	//Numero del campo del código QR
	private static final int c_code = 2;
	
	//Campos donde leer los datos de la base de datos
	private static final String[] columns = { 
		"name", 
		"org",
		"code", 
	};
	
	/**
	 * Página en la que se queda la app
	 * */
	public static final String PAGE = "la.droid.qr.privapage";
	
	/**
	 * Página actual
	 * */
	private int currentPage = 0;
	
	/**
	 * Elementos leidos de la base de datos
	 * */
	private int items = 0;
	
	/**
	 * Proceso de dibujado de los widget
	 * */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			Util.FlurryAgent_logEvent("ServiceBizCardWidget");
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
			final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			Bundle customExtras = intent.getBundleExtra("customExtras");
			if (customExtras != null) {
				currentPage =  customExtras.getInt(PAGE, 0);
			} else {
				currentPage = 0;
			}
	    	// When the intent names no widgets, every placed BizCardWidgetProvider instance is
	    	// updated.
	    	if (appWidgetIds == null || appWidgetIds.length == 0) {
	            final ComponentName thisWidget = new ComponentName(getApplicationContext(), BizCardWidgetProvider.class);
	            appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    	}
			final String[][] values = getBizCards();
			// A null result means the card provider could not be queried, so an install prompt is
			// drawn instead of a card.
			if (values == null) {
				final RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.no_qrdroid);
				views.setTextViewText(R.id.txt_error, Html.fromHtml(
						new StringBuilder(getString(R.string.error_no_qrdroid_bizcard)).append(getString(R.string.install_qrdroid)).toString()
				));
				final PendingIntent intentQrDroid = PendingIntent.getActivity(getApplicationContext(), request++, 
						new Intent(Intent.ACTION_VIEW, Uri.parse("http://download.example")),
		            	0 );
				views.setViewVisibility(R.id.img_bizCards, View.GONE);
				views.setViewVisibility(R.id.img_qrdroid, View.VISIBLE);
				views.setOnClickPendingIntent(R.id.img_qrdroid, intentQrDroid);
				views.setOnClickPendingIntent(R.id.txt_titlebar, intentQrDroid);
				try {
					appWidgetManager.updateAppWidget(appWidgetIds, views);
				} catch (Exception e) {		
				}
				stopSelf(startId);
				return START_REDELIVER_INTENT;
			}
			// The provider answered but holds no cards, so the widget invites the user to create
			// one.
			if (items == 0) {
				final RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.no_qrdroid);
				views.setTextViewText(R.id.txt_error, Html.fromHtml(
						new StringBuilder(getString(R.string.error_no_qrdroid_bizcard)).append(getString(R.string.create_bizcard)).toString()
				));
				final PendingIntent intentMyCard = getPendingIntentOpen();
				views.setViewVisibility(R.id.img_qrdroid, View.GONE);
				views.setViewVisibility(R.id.img_bizCards, View.VISIBLE);
				views.setOnClickPendingIntent(R.id.img_bizCards, intentMyCard);
				views.setOnClickPendingIntent(R.id.txt_titlebar, intentMyCard);
				try {
					appWidgetManager.updateAppWidget(appWidgetIds, views);
				} catch (Exception e) {		
				}
				stopSelf(startId);
				return START_REDELIVER_INTENT;
			}
			final RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.biz_cards);
			views.setTextViewText(R.id.txt_titlebar, 
					new StringBuilder(getString(R.string.propio_perfil_menu)).append(" - ").append(getString(R.string.app_name)).toString());
			views.setOnClickPendingIntent(R.id.txt_titlebar, getPendingIntentOpen());
			// currentPage comes from the intent and is used without a range check, so a page at or
			// beyond items reads an empty row and one of 5 or more throws, which the outer catch
			// swallows.
			String val = values[currentPage][c_code];
			views.setImageViewBitmap(R.id.img_bizcard, getQrCodeBitmap(val, dps2pixels(CODE_SIZE, getApplicationContext())));
			views.setOnClickPendingIntent(R.id.img_bizcard, getPendingIntentOpen());
			views.setTextViewText(R.id.txt_biz_name, values[currentPage][c_name]);
			views.setOnClickPendingIntent(R.id.txt_biz_name, getPendingIntentOpen());
			views.setTextViewText(R.id.txt_biz_org, values[currentPage][c_org]);
			views.setOnClickPendingIntent(R.id.txt_biz_org, getPendingIntentOpen());
			for (int appWidget : appWidgetIds) {
				// An id of 0 redraws every widget in the list; otherwise only the widget that
				// asked for the page change is redrawn.
				if (appWidgetId == 0 || appWidgetId == appWidget) {
					// The layout has five page indicators, matching the five rows that getBizCards
					// can hold.
					for (int i = 0; i < 5; i++) {
						int on = 0;
						int off = 0;
						switch(i) {
							case 0:
								// Each page has an "on" and an "off" view. The one for the current
								// state is shown when a card exists for that page, and the other
								// is always hidden.
								on = currentPage == i ? R.id.lin_page1_on : R.id.lin_page1_off;
								off = currentPage != i ? R.id.lin_page1_on : R.id.lin_page1_off;
								break;
							case 1:
								on = currentPage == i ? R.id.lin_page2_on : R.id.lin_page2_off;
								off = currentPage != i ? R.id.lin_page2_on : R.id.lin_page2_off;
								break;
							case 2:
								on = currentPage == i ? R.id.lin_page3_on : R.id.lin_page3_off;
								off = currentPage != i ? R.id.lin_page3_on : R.id.lin_page3_off;
								break;
							case 3:
								on = currentPage == i ? R.id.lin_page4_on : R.id.lin_page4_off;
								off = currentPage != i ? R.id.lin_page4_on : R.id.lin_page4_off;
								break;
							case 4:
								on = currentPage == i ? R.id.lin_page5_on : R.id.lin_page5_off;
								off = currentPage != i ? R.id.lin_page5_on : R.id.lin_page5_off;
								break;
						}
						if (on != 0) {
							// Indicators past the number of stored cards are hidden, so a single
							// card shows one dot.
							if (i < items) {
								views.setViewVisibility(on, View.VISIBLE);
								views.setOnClickPendingIntent(on, getPendingIntentMove(i, appWidget));
                			} else {
        						views.setViewVisibility(on, View.GONE);        				
                			}
						}
						if (off != 0) {
        					views.setViewVisibility(off, View.GONE);
						}
					}
					try {
						appWidgetManager.updateAppWidget(appWidget, views);
					} catch (Exception e) {
					}	
				}
			}
		} catch (Exception e) {}
		// The service stops after each command; any redraw comes from a new start intent.
		stopSelf(startId);
		return START_REDELIVER_INTENT;
	}
	
	/**
	 * Obtiene el intent de abrir el perfil propio
	 * @return el nuevo Intent
	 */
	private PendingIntent getPendingIntentOpen() {
		final String action = "la.droid.qr.priva.bizcards";
		final Intent bc = new Intent(action);
		bc.putExtra("la.droid.qr.priva.page", currentPage);
		// The second setFlags call replaces the first, so only FLAG_ACTIVITY_NEW_TASK stays set.
		bc.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		bc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Each call uses a new request code, so earlier PendingIntents are not overwritten by this
		// one through FLAG_UPDATE_CURRENT.
		final PendingIntent intentMyCard = PendingIntent.getActivity(getApplicationContext(), request++, bc, PendingIntent.FLAG_UPDATE_CURRENT);
		return intentMyCard;
	}

	/**
	 * Obtiene un PendingIntent simulado que no hará nada al pulsarlo
	 * @return el PendingIntent vacío
	 */
	public static PendingIntent getNullPendingIntent(Context c) {
		// One broadcast PendingIntent is built once and shared by every tap that should do
		// nothing.
		if (nullPendingIntent == null) {
			nullPendingIntent = PendingIntent.getBroadcast(c, request++, 
					new Intent("la.droid.qr.void"),
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return nullPendingIntent;
	}

	/**
	 * Obtiene un intent de mover a otra BC
	 * @param page pagina
	 * @param appWidgetId id del widget
	 * @return el Intent para mover
	 */
	private PendingIntent getPendingIntentMove(final int page, final int appWidgetId) {
		PendingIntent newIntent;
		// Tapping the dot of the page already shown does nothing instead of restarting the
		// service.
		if (page == currentPage) {
			newIntent = getNullPendingIntent(getApplicationContext());
		} else {
			final Intent update = new Intent(getApplicationContext(), UpdateBizCardWidgetService.class);
			// The extra key "appWidgetId" is the literal value of
			// AppWidgetManager.EXTRA_APPWIDGET_ID, so onStartCommand reads it back and redraws
			// only that widget.
			update.putExtra("appWidgetId", appWidgetId);
			final Bundle options = new Bundle();
			options.putInt(PAGE, page);
			update.putExtra("customExtras", options);
	        newIntent = PendingIntent.getService(getApplicationContext(), request++, 
	        		update, 
	        		PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return newIntent;
	}
	
	/**
	 * Obtiene las tarjetas de visita de la BD
	 * y devuelve un array con los valores
	 * @return cadenas leidas de la base de datos, o null si no hay proveedor
	 */
	private String[][] getBizCards() {
		// Room is fixed at five cards; a sixth row from the cursor would index past the array and
		// throw.
		final String[][] result = new String[5][columns.length];
		items = 0;
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(BizCardProvider.CONTENT_URI, null, null, null, null);
		} catch (Exception ex) {
		}
		// A query that throws is treated the same as a missing provider.
		if (cursor == null) {
			return null;
		}
		while (cursor.moveToNext()) {
			for (int p = 0; p < columns.length; p++) {
				String val = cursor.getString(cursor.getColumnIndex(columns[p]));
				// Null columns become empty strings so the views never receive null text.
				if (val == null) {
					val = "";
				}
				result[items][p] = val;
			}
			items++;
		}
		return result;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Method which converts the dps to pixels.
	 * 
	 * @param dps
	 *            The dps to be converted.
	 * @param context
	 *            the context.
	 * @return The pixels
	 */
	public static int dps2pixels(final int dps, final Context context) {

		// The density is read once and cached for the life of the process. For example, 210 dp at
		// density 2.0 gives 420 px.
		if (0f == scale) {

			// Get the screen's density scale
			scale = context.getResources().getDisplayMetrics().density;
		}

		// Convert the dps to pixels, based on density scale
		return (int) (dps * scale);
	}	
	
	/**
	 * Obtiene el bitmap de un código QR
	 * @param texto texto
	 * @param bytes lado del bitmap en pixels
	 * @return el Bitmap
	 */
	public static Bitmap getQrCodeBitmap(final String texto, final int bytes) {
		Bitmap bitmap;
		try {
			// Any encoding failure gives a null bitmap, so the image view is cleared instead of
			// the service failing.
			bitmap = encodeAsBitmap(texto, BarcodeFormat.QR_CODE, bytes, bytes, ENCODING, BLACK);
		} catch (Exception e) {
			bitmap = null;
		}	
		return bitmap;
	}	
	
	private static Bitmap encodeAsBitmap(final String contents, final BarcodeFormat format, final int desiredWidth, final int desiredHeight, final String charSet, final int dark) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = null;
		if (charSet != null) {
			hints = new Hashtable<EncodeHintType, Object>(2);
			hints.put(EncodeHintType.CHARACTER_SET, charSet);
		}
		final MultiFormatWriter multiWriter = new MultiFormatWriter();
		// The matrix can come back larger than the requested size, so the bitmap is sized from the
		// result, not from the arguments.
		final BitMatrix result = multiWriter.encode(contents, format, desiredWidth, desiredHeight, hints);
		final int width = result.getWidth();
		final int height = result.getHeight();
		final int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// The pixels are stored row by row, so the index is y * width + x. In a 420 px matrix,
			// point (3, 2) lands at 843.
			final int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? dark : WHITE;
			}
		}
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}	
}
