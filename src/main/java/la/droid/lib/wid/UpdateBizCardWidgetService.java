/*
 * Renders the business-card home-screen widget. Each start reads the requested page, loads card
 * rows from BizCardProvider into a five-row array, and picks one of three layouts: a message with
 * a download action when no card array is available, a message that opens the card screen when
 * cardCount is zero, or the card view with a QR bitmap, name, org and page buttons. A page button
 * holds a PendingIntent that starts this same service again with the chosen page in the custom
 * extras, so paging is a loop of service starts. The instance fields cardCount and currentPage are
 * set on each start and read by the helpers, so loadBizCards must run before the page buttons are
 * built.
 */
package la.droid.lib.wid;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.lang.reflect.Array;
import java.util.Hashtable;

import app.droid.lib.LayoutIds2;
import app.droid.lib.QrdLib;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.provider.BizCardProvider;

public class UpdateBizCardWidgetService extends Service {

	/**
	 * The QR payload must stay the last column because the card view reads index columns.length -
	 * 1, while name and org are read at indexes 0 and 1.
	 */
	private static final String[] columns = new String[] { "name", "org", "code" };
	/**
	 * A single broadcast PendingIntent, created on first use, that is given to the page button of
	 * the card already shown, so tapping that button does not start this service again.
	 */
	public static PendingIntent voidIntent = null;
	/**
	 * Incremented for every PendingIntent created here. Distinct request codes keep intents that
	 * differ only in their extras from being merged into one PendingIntent.
	 */
	public static int requestCounter = 0;
	/**
	 * The number of rows filled by the latest loadBizCards call.
	 */
	private int cardCount = 0;
	/**
	 * The zero-based index of the card being shown, taken from the start intent's custom extras.
	 */
	private int currentPage = 0;
	/**
	 * Bundle key for the page number inside EXTRA_CUSTOM_EXTRAS; getPageClickIntent writes it and
	 * onStartCommand reads it.
	 */
	public static final String pageKey = QrdLib.getAppPackage() + "page";
	/**
	 * Cached screen density; 0 means it has not been read yet.
	 */
	private static float density = 0.0f;

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	/**
	 * Builds the RemoteViews for this start and pushes them. Every exception is swallowed so that
	 * execution always reaches stopSelf.
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {

		try {
			CommonUtil.logFlurryEvent("ServiceBizCardWidget");
			AppWidgetManager appw = AppWidgetManager.getInstance(getApplicationContext());
			// INVALID_APPWIDGET_ID is 0, and the loop below treats 0 as a request to update every
			// widget in the list.
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			int appWidgets[] = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

			final Bundle customExtras = intent.getBundleExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS);
			// A start without custom extras shows the first card.
			if (null != customExtras) {
				currentPage = customExtras.getInt(pageKey, 0);
			} else {
				currentPage = 0;
			}

			// When the caller passes no id list, every instance of the BizCardWidgetProvider
			// component is updated.
			if (null == appWidgets || 0 == appWidgets.length) {
				ComponentName componentName = new ComponentName(getApplicationContext(), QrdLibApplication.getBasePackage()
						+ ".wid.BizCardWidgetProvider");
				appWidgets = appw.getAppWidgetIds(componentName);
			}

			String bizCards[][] = loadBizCards();

			// In this layout the action button and the title open the download page, and the
			// card-screen button is hidden.
			if (null == bizCards) {
				final RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), LayoutIds2.widget_bizcard_message);
				views.setTextViewText(ViewIds.message_text,
						Html.fromHtml(getString(StringIds2.widget_message_header) + getString(StringIds2.bizcards_unavailable)));
				PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
						requestCounter++, new Intent(Intent.ACTION_VIEW, Uri.parse("http://download.example")), 0);
				views.setViewVisibility(ViewIds.bizcards_button, View.GONE);
				views.setViewVisibility(ViewIds.action_button, View.VISIBLE);
				views.setOnClickPendingIntent(ViewIds.action_button, pendingIntent);
				views.setOnClickPendingIntent(ViewIds.title_text, pendingIntent);
				try {
					appw.updateAppWidget(appWidgets, views);
				} catch (Exception e) {
				}
			} else if (0 == cardCount) {
				final RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), LayoutIds2.widget_bizcard_message);
				views.setTextViewText(ViewIds.message_text,
						Html.fromHtml(getString(StringIds2.widget_message_header) + getString(StringIds2.no_bizcards)));
				final PendingIntent pendingIntent = createBizCardsIntent();
				views.setViewVisibility(ViewIds.action_button, View.GONE);
				views.setViewVisibility(ViewIds.bizcards_button, View.VISIBLE);
				views.setOnClickPendingIntent(ViewIds.bizcards_button, pendingIntent);
				views.setOnClickPendingIntent(ViewIds.title_text, pendingIntent);
				try {
					appw.updateAppWidget(appWidgets, views);
				} catch (Exception e) {
				}
			} else {

				final RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(),
						LayoutIds2.widget_bizcard);

				views.setTextViewText(ViewIds.title_text, getString(StringIds2.widget_title) + " - "
						+ getString(StringIds2.widget_subtitle));

				views.setOnClickPendingIntent(ViewIds.title_text, createBizCardsIntent());

				// The QR bitmap is requested at 210 dp; at density 3.0 that is 630 px square.
				String qrcode = bizCards[currentPage][columns.length - 1];
				views.setImageViewBitmap(ViewIds.qr_image, createQrBitmap(qrcode, dpToPx(210, getApplicationContext())));
				views.setOnClickPendingIntent(ViewIds.qr_image, createBizCardsIntent());

				views.setTextViewText(ViewIds.name_text, bizCards[currentPage][0]);
				views.setOnClickPendingIntent(ViewIds.name_text, createBizCardsIntent());

				views.setTextViewText(ViewIds.org_text, bizCards[currentPage][1]);
				views.setOnClickPendingIntent(ViewIds.org_text, createBizCardsIntent());

				// The card content is shared by all widgets, but the page buttons are set for each
				// widget because their PendingIntents carry that widget's id.
				for (int wid : appWidgets) {
					if (0 == appWidgetId || appWidgetId == wid) {
						int currentPageButton = 0;
						int otherPageButton = 0;
						// There are five page slots, matching the five rows that loadBizCards
						// allocates. For slot b, currentPageButton is the view to show (the
						// selected variant when b is the page on screen) and otherPageButton is
						// its twin, which is always hidden.
						for (int b = 0; b < 5; b++) {
							currentPageButton = 0;
							otherPageButton = 0;
							switch (b) {
								case 0:
									currentPageButton = (currentPage == b) ? ViewIds.page1_selected_button
											: ViewIds.page1_button;
									otherPageButton = (currentPage == b) ? ViewIds.page1_button
											: ViewIds.page1_selected_button;
									break;
								case 1:
									currentPageButton = (currentPage == b) ? ViewIds.page2_selected_button
											: ViewIds.page2_button;
									otherPageButton = (currentPage == b) ? ViewIds.page2_button
											: ViewIds.page2_selected_button;
									break;
								case 2:
									currentPageButton = (currentPage == b) ? ViewIds.page3_selected_button
											: ViewIds.page3_button;
									otherPageButton = (currentPage == b) ? ViewIds.page3_button
											: ViewIds.page3_selected_button;
									break;
								case 3:
									currentPageButton = (currentPage == b) ? ViewIds.page4_selected_button
											: ViewIds.page4_button;
									otherPageButton = (currentPage == b) ? ViewIds.page4_button
											: ViewIds.page4_selected_button;
									break;
								case 4:
									currentPageButton = (currentPage == b) ? ViewIds.page5_selected_button
											: ViewIds.page5_button;
									otherPageButton = (currentPage == b) ? ViewIds.page5_button
											: ViewIds.page5_selected_button;
									break;
							}
							if (currentPageButton != 0) {
								// Slots at or beyond the number of loaded cards are hidden. For
								// example, with cardCount 2 and currentPage 1, page1_button and
								// page2_selected_button are shown and every other page view is
								// gone.
								if (b < cardCount) {
									views.setViewVisibility(currentPageButton, View.VISIBLE);
									views.setOnClickPendingIntent(currentPageButton,
											getPageClickIntent(b, wid));
								} else {
									views.setViewVisibility(currentPageButton, View.GONE);
								}
							}
							if (otherPageButton != 0) {
								views.setViewVisibility(otherPageButton, View.GONE);
							}
						}
						try {
							appw.updateAppWidget(wid, views);
						} catch (Exception e) {
						}
					}
				}

			}
		} catch (Exception e) {
		}
		// Stops the service only when startId belongs to the latest start, so a newer queued page
		// request is not cut short. START_REDELIVER_INTENT asks the system to resend the intent if
		// the process dies before this call.
		stopSelf(startId);
		return START_REDELIVER_INTENT;
	}

	/**
	 * Returns a PendingIntent for the card-screen action that carries currentPage, so the screen
	 * can open at the card shown in the widget.
	 */
	private PendingIntent createBizCardsIntent() {
		final String packageId = QrdLib.getAppPackage() + ".bizcards";
		final Intent intent = new Intent(packageId);
		intent.putExtra(QrdLib.getAppPackage() + ".page", currentPage);
		intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(getApplicationContext(), requestCounter++, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Created once and then reused for every caller and every widget.
	 */
	public static PendingIntent getVoidIntent(final Context context) {
		if (null == voidIntent) {
			voidIntent = PendingIntent.getBroadcast(context, requestCounter++, new Intent(
					"la.droid.qr.void"), PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return voidIntent;
	}

	/**
	 * Tapping the page already shown returns the shared void intent. Any other page returns a
	 * service PendingIntent that starts this service again for widgetId with pageNr in the custom
	 * extras; for example, tapping slot 2 restarts the service showing the card at index 2.
	 */
	private PendingIntent getPageClickIntent(final int pageNr, final int widgetId) {

		if (pageNr == currentPage) {
			return getVoidIntent(getApplicationContext());
		}

		Intent intent = QrdLib.createIntentWithSuffix(getApplicationContext(),
				UpdateBizCardWidgetService.class, "wid");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

		Bundle bundle = new Bundle();
		bundle.putInt(pageKey, pageNr);

		intent.putExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, bundle);

		return PendingIntent.getService(getApplicationContext(), requestCounter++, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Fills a new 5x3 array, one row for each cursor row, and sets cardCount to the number of rows
	 * read. Null column values become empty strings. If the query throws, the array stays unfilled
	 * and cardCount stays 0, which sends onStartCommand to the no-cards layout.
	 */
	private String[][] loadBizCards() {
		String TAG = "BizCardServide";
		CommonUtil.logMessage(TAG, "getBizCards");

		String[][] result;
		int[] s = { 5, 3 };

		// Dimensions {5, 3} create a String[5][3] in which every cell is null until it is filled.
		result = (String[][]) Array.newInstance(String.class, s);
		cardCount = 0;

		Cursor cursor = null;

		try {
			final BizCardProvider db = new BizCardProvider();
			cursor = db.queryCards(BizCardProvider.CONTENT_URI, null, null, null, null,
					getApplicationContext());
		} catch (Exception e) {
		}
		if (null != cursor) {
			while (cursor.moveToNext()) {
				for (int i = 0; i < columns.length; i++) {
					String s1 = cursor.getString(cursor.getColumnIndex(columns[i]));
					result[cardCount][i] = s1 == null ? "" : s1;
				}
				cardCount++;
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Multiplies dp by the density and truncates the result; for example, 210 dp at 2.75 gives 577
	 * px. The density comes from ctx on the first call and is cached after that.
	 */
	public static int dpToPx(final int dp, final Context ctx) {
		if (0.0f == density) {
			density = ctx.getResources().getDisplayMetrics().density;
		}
		return (int) (dp * density);
	}

	/**
	 * Encodes str as a square QR code of size pixels, black on white, using UTF-8. Any failure
	 * returns null.
	 */
	public static Bitmap createQrBitmap(final String str, int size) {
		Bitmap result = null;
		try {
			result = encodeQr(str, BarcodeFormat.QR_CODE, size, size, "UTF-8", Color.BLACK);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Converts the writer's bit matrix to an ARGB_8888 bitmap one pixel at a time: set modules get
	 * color and the rest get opaque white. The bitmap takes the matrix's dimensions, not the
	 * desired ones.
	 */
	private static Bitmap encodeQr(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight, String encoding, int color) throws WriterException {

		MultiFormatWriter writer = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hints = null;
		// A null encoding passes no hints, so the writer uses its default character set.
		if (null != encoding) {
			hints = new Hashtable<EncodeHintType, String>(2);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		final BitMatrix encodeResult = writer.encode(contents, format, desiredWidth,
				desiredHeight, hints);
		final int WHITE = 0xFFFFFFFF;
		final int width = encodeResult.getWidth();
		final int height = encodeResult.getHeight();
		final int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Pixels are stored row by row: pixel (x, y) is at y * width + x, the same stride that
			// setPixels is given.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = encodeResult.get(x, y) ? color : WHITE;
			}
		}
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
