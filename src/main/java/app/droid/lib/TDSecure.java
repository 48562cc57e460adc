/*
 * Shows a payment verification page in a WebView with JavaScript enabled. The merchant and amount
 * labels come from the intent extras, and a rotating spinner is handed to TDSecureWebClient. The
 * static visible flag is set in onStart and cleared in onStop, and any instance created while it
 * is set closes at once, so only one screen of this kind shows at a time. Close finishes directly,
 * while Cancel asks for confirmation in a dialog. The raw extra is parsed into parsedResult.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.result.ParsedPaymentResult;

public class TDSecure extends SherlockActivity implements View.OnClickListener {
	
	public static final String EXTRA_URL = QrdLib.getAppPackage() + ".3dsec_url";
	
	public static final String EXTRA_RAW = QrdLib.getAppPackage() + ".3dsec_raw";
	
	ParsedPaymentResult parsedResult;
	
	/**
	 * Static, so every instance shares it. It is true between onStart and onStop of whichever
	 * instance is showing.
	 */
	public static boolean visible = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CommonUtil.startFlurrySession(this);
		
		// A second copy is closed with no animation before any view is set up.
		if (visible) {
			finish();
			overridePendingTransition(0, 0);
		} else {
		
			setContentView(LayoutRes.tdsecure);
			setTitle(StringRes.tdsecure_title);
			
			WebView browser = (WebView) findViewById(IdRes.browser);
			browser.getSettings().setJavaScriptEnabled(true);
			browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			browser.setBackgroundColor(this.getResources().getColor(ColorRes.browser_background));
			ImageView spinner = (ImageView) findViewById(IdRes.loading_spinner);
	        Animation rotation = AnimationUtils.loadAnimation(this, LayoutIds.secondLayoutId);
	        spinner.startAnimation(rotation);
			browser.setWebViewClient(new TDSecureWebClient(this, spinner, browser));
			
			browser.setVerticalScrollBarEnabled(false);
			
			// The extras bundle must exist: a null bundle throws on the getString calls below.
			// Missing keys give null text and a null URL.
			Bundle datos = getIntent().getExtras();
			
			((TextView) findViewById(IdRes.merchant_text)).setText(datos.getString(PaymentInfo.merchantKey));
			((TextView) findViewById(IdRes.amount_text)).setText(datos.getString(PaymentInfo.amountKey));
			
			browser.loadUrl(datos.getString(EXTRA_URL));
			
			// The raw payment string from EXTRA_RAW is parsed once here and kept for the lifetime
			// of the activity.
			parsedResult = new ParsedPaymentResult(datos.getString(EXTRA_RAW));
			
			findViewById(IdRes.close_button).setOnClickListener(this);
			findViewById(IdRes.cancel_button).setOnClickListener(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		TDSecure.visible = false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		TDSecure.visible = true;
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Close finishes without asking; Cancel only opens the confirmation dialog.
		if (id == IdRes.close_button) {
			finish();
		} else if (id == IdRes.cancel_button) {
			showCancelDialog();
		}
		
	}
	
	private void showCancelDialog() {
		// Dismissing the dialog goes to CancelListener, No goes to TDSecureNegativeListener, and
		// Yes goes to TdSecureFailureListener.
		AlertDialog.Builder adb = CommonUtil.createAlertBuilder(this);
		adb
			.setMessage(StringRes.cancel_payment_message)
			.setOnCancelListener(new CancelListener(this))
			.setNegativeButton(StringRes.no, new TDSecureNegativeListener(this))
			.setPositiveButton(StringRes.yes, new TdSecureFailureListener(this));
			
		AlertDialog a = adb.create();
		a.show();
		
	}
	
	protected void onResume() {
		super.onResume();
		// The app language is applied again on every resume, not just at creation.
		QrdLib.applyLanguage(this, false);
	}

}
