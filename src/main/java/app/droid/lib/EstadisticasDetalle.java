package app.droid.lib;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.net.URLEncoder;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.HttpUploader;
import la.droid.lib.comun.Validator;

/**
 * The click statistics of one short URL (or hosted code, or XQR code), a chart page from the server
 * for the last 7, 30 or 90 days. The page's own URL tells when there was an error or no data
 * (StatsWebViewClient); the retry button loads it again.
 */
public class EstadisticasDetalle extends SherlockActivity {

	public static final String EXTRA_CODE = "la.droid.qr.short.codigo";
	public static final String EXTRA_KEY = "la.droid.qr.short.clave";
	public static final String EXTRA_XQR = "la.droid.qr.short.is_xqr";
	/** Set for a code's hosted link: its statistics are the hosted code's. */
	public static final String EXTRA_HOSTED = "la.droid.qr.short.is_qr";

	int days = 7;
	/** Retry, shown after an error. */
	Button firstButton;
	/** The 7, 30 and 90 day filters; the one in use is disabled. */
	Button secondButton;
	Button thirdButton;
	Button fourthButton;
	ImageView loadingImage;
	TextView titleView;
	private WebView webView;
	private String code;
	private String key;
	private boolean xqr;
	private boolean hosted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("ShortURLStats");
		setContentView(LayoutIds2.stats_detail);
		setTitle(StringIds2.estadisticas);
		code = getIntent().getStringExtra(EXTRA_CODE);
		key = getIntent().getStringExtra(EXTRA_KEY);
		xqr = getIntent().getBooleanExtra(EXTRA_XQR, false);
		hosted = getIntent().getBooleanExtra(EXTRA_HOSTED, false);

		titleView = (TextView) findViewById(ViewIds.stats_title);
		loadingImage = (ImageView) findViewById(ViewIds.stats_loading);
		firstButton = (Button) findViewById(ViewIds.stats_retry);
		firstButton.setOnClickListener(new RefreshClickListener(this));
		PeriodFilterClickListener periodListener = new PeriodFilterClickListener(this);
		secondButton = (Button) findViewById(ViewIds.sevenDays);
		thirdButton = (Button) findViewById(ViewIds.thirtyDays);
		fourthButton = (Button) findViewById(ViewIds.ninetyDays);
		secondButton.setOnClickListener(periodListener);
		thirdButton.setOnClickListener(periodListener);
		fourthButton.setOnClickListener(periodListener);
		secondButton.setEnabled(false);

		webView = (WebView) findViewById(ViewIds.stats_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		// The chart fits the view, so it is not dragged around
		webView.setOnTouchListener(new TouchMoveListener(this));
	}

	/**
	 * Loads the statistics for the chosen period; the filter and retry buttons call it again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		showWebView(false);
		firstButton.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(StringRes.loading);
		loadingImage.setVisibility(View.VISIBLE);
		loadingImage.startAnimation(AnimationUtils.loadAnimation(this, AnimIds.loading));
		// A new client for each load: the last one remembers a failure
		webView.setWebViewClient(new StatsWebViewClient(this));
		webView.loadUrl(statsUrl());
	}

	private String statsUrl() {
		// An XQR code's statistics come from the XQR server, which counts its scans
		String url = xqr ? Validator.url("stats.php")
				: HttpUploader.server("https://ssl.barcodes.example/" + (hosted ? "qr" : "qr.ai") + "/stats.php");
		try {
			url += "?codigo=" + URLEncoder.encode(String.valueOf(code), "UTF-8")
					+ "&clave=" + URLEncoder.encode(String.valueOf(key), "UTF-8")
					+ "&dias=" + days;
		} catch (Exception e) {
		}
		return url;
	}

	void showWebView(boolean show) {
		webView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
