/*
 * Fills a number field and a message field from the EXTRA_NUMBER and EXTRA_MESSAGE intent extras,
 * and gives both fields to SmsSendListener, which the send button calls. An analytics session is
 * opened in onStart and closed in onStop.
 */
package app.droid.lib;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

public class Sms extends QrdLib {
	
	public static final String EXTRA_NUMBER = getAppPackage() + ".dato_numero";

	public static final String EXTRA_MESSAGE = getAppPackage() + ".dato_mensaje";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("Sms");
		setContentView(LayoutRes.sms);
		setupButtons(this);
		((TextView) findViewById(IdRes.title_text)).setText(StringRes.sms_title);
		setTitle(StringRes.sms_title);
		ImageView boton = (ImageView) findViewById(IdRes.sms_send_button);
		boton.setFocusable(true);
		EditText numero = (EditText) findViewById(IdRes.sms_number);
		EditText mensaje = (EditText) findViewById(IdRes.sms_message);
		if (getIntent() != null && getIntent().getExtras() != null) {
			// numero
			String sms = getIntent().getExtras().getString(EXTRA_NUMBER);
			// A missing or empty extra leaves the field as it is. A present one is trimmed before
			// it is shown.
			if (sms != null && sms.length() > 0) {
				numero.setText(sms.trim());
			}
			
			// mensaje
			sms = getIntent().getExtras().getString(EXTRA_MESSAGE);
			if (sms != null && sms.length() > 0) {
				mensaje.setText(sms.trim());
			}
		}

		// The listener gets the EditText views themselves, not their text, so it reads whatever
		// the user has typed by the time of the click.
		boton.setOnClickListener(new SmsSendListener(this, numero, mensaje));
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
