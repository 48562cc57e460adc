/*
 * Lets the user type a barcode number and classifies it as UPC-A, EAN-13 or EAN-8 from its length
 * alone. The format is shown while the check digit matches, and a warning is shown otherwise.
 * Every key event and every click re-run detectFormat and isChecksumValid, which share the code
 * and format fields. A click submits a valid code to LeerQr as if it had been scanned, and for an
 * invalid one it offers a dialog to use it anyway.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;

import la.droid.lib.comun.CommonUtil;

public class ManualKeyIn extends QrdLib implements View.OnClickListener, View.OnKeyListener {

	private RelativeLayout resultLayout;
	private TextView resultText;
	private TextView invalidText;
	private EditText codeInput;
	private ImageView scanButton;
	private String code;
	private BarcodeFormat format;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("ManualKeyIn");
		setContentView(LayoutRes.manualKeyIn);
		((TextView) findViewById(IdRes.titleText)).setText(StringRes.manualKeyInTitle);
		setTitle(StringRes.manualKeyInTitle);
		QrdLib.setupButtons(this);
		resultLayout = (RelativeLayout) findViewById(IdRes.resultLayout);
		resultText = (TextView) findViewById(IdRes.resultText);
		invalidText = (TextView) findViewById(IdRes.invalidText);
		codeInput = (EditText) findViewById(IdRes.codeInput);
		scanButton = (ImageView) findViewById(IdRes.actionButton);
		codeInput.setOnKeyListener(this);
		scanButton.setOnClickListener(this);
		resultLayout.setOnClickListener(this);
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		refreshValidation();
		// Returning false leaves the key to the EditText, so typing still works.
		return false;
	}

	private void refreshValidation() {
		format = detectFormat();
		if (isChecksumValid()) {
			resultText.setText(LeerQr.capitalizeWords(format.toString()));
			resultLayout.setVisibility(View.VISIBLE);
			invalidText.setVisibility(View.GONE);
		} else {
			resultLayout.setVisibility(View.GONE);
			invalidText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also stores the trimmed text in code as a side effect. Any length other than 12, 13 or 8
	 * yields null, which isChecksumValid and onClick treat as unsupported.
	 */
	private BarcodeFormat detectFormat() {
		code = codeInput.getText().toString().trim();
		BarcodeFormat format = null;
		switch (code.length()) {
			case 12:
				format = BarcodeFormat.UPC_A;
				break;
			case 13:
				format = BarcodeFormat.EAN_13;
				break;
			case 8:
				format = BarcodeFormat.EAN_8;
				break;
		}
		return format;
	}

	private boolean isChecksumValid() {
		if (format == null)
			return false;
		try {
			int oddSum = 0;
			int evenSum = 0;
			int length = code.length();
			String reversedCode;
			// EAN-13 is checked reversed, so the computed digit is compared with its leading digit
			reversedCode = length == 13 ? new StringBuffer(code).reverse().toString() : code.toString();
			// For UPC-A "036000291452", the digits at even indices sum to 0+6+0+2+1+5=14 and those
			// at odd indices to 3+0+0+9+4=16. Then 16+14*3=58, and (10-8)%10=2, which matches the
			// last digit.
			for (int i = 0; i < length - 1; i++) {
				int digit = Integer.valueOf(reversedCode.substring(i, i + 1));
				if (i % 2 == 0) {
					evenSum += digit;
				} else {
					oddSum += digit;
				}
			}
			// The reversed EAN-13 scan puts the code's own check digit into evenSum and leaves out
			// the leading digit. Comparing this value with the leading digit therefore tests that
			// the full weighted sum is divisible by 10.
			int check = (10 - (length == 13 ? oddSum * 3 + evenSum : oddSum + evenSum * 3) % 10) % 10;
			return Integer.valueOf(reversedCode.substring(length - 1)).intValue() == check;
		} catch (Exception ex) {
			// Non-digit characters make Integer.valueOf throw, which counts as an invalid
			// checksum.
			return false;
		}
	}

	@Override
	public void onClick(final View v) {
		refreshValidation();
		if (format == null) {
			CommonUtil.showToastResource(this, StringRes.unsupportedCodeLength, Toast.LENGTH_LONG);
		} else if (isChecksumValid()) {
			submitCode();
		} else {
			AlertDialog.Builder dialogBuilder = CommonUtil.createAlertBuilder(this);
			dialogBuilder.setTitle(StringRes.invalidChecksumTitle);
			dialogBuilder.setMessage(getString(StringRes.invalidChecksumMessage).replace("[tipo]", LeerQr.capitalizeWords(format.toString())));
			dialogBuilder.setPositiveButton(StringRes.useAnyway, new ManualKeyInCancelListener(this));
			dialogBuilder.setNegativeButton(getString(StringRes.cancel), new NoOpClickListener2(this));
			dialogBuilder.show();
		}
	}

	/**
	 * Uses code and format from the last refreshValidation, so format must be non-null when this
	 * runs.
	 */
	final void submitCode() {
		CommonUtil.logFlurryEvent("ManualKeyInSimulated");
		Intent resultIntent = createIntent(this, LeerQr.class);
		resultIntent.putExtra(LeerQr.DATA_READ_KEY, code);
		resultIntent.putExtra(LeerQr.CODE_TYPE_KEY, format.toString());
		resultIntent.putExtra(DeCamara.SKIP_CAMERA_KEY, true);
		resultIntent.putExtra(LeerQr.BUTTON_SCAN_KEY, 4);
		startActivity(resultIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonUtil.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.endFlurrySession(this);
	}

}
