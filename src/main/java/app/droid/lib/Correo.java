/*
 * Presents a form for an email address, subject and body, and turns it into the text of a QR code.
 * onCreate builds the layout, wires the generate button to onClick, and fills the fields from
 * optional Intent extras. onClick checks the address, builds either a mailto URI or a MATMSG
 * payload, and starts MostrarQr with it. onStart and onStop open and close an analytics session
 * around the visible lifetime.
 */
package app.droid.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.QrEncoder;

/**
 * Actividad para definir los datos del correo electronico con el que se quiere
 * generar un QR
 */
public class Correo extends QrdLib implements View.OnClickListener {

	/**
	 * Extra keys, prefixed with the app package, that callers may use to pre-fill the form; each
	 * value is trimmed and applied only when non-empty.
	 */
	public static final String mailKey = QrdLib.getAppPackage()
			+ ".dato_mail";
	public static final String subjectKey = QrdLib.getAppPackage()
			+ ".dato_asunto";
	public static final String bodyKey = QrdLib.getAppPackage()
			+ ".dato_cuerpo";

	private EditText mailField;
	private EditText subjectField;
	private EditText bodyField;

	/** Called when the Activity is first created. Responsible for initializing the view. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
		CommonUtil.logFlurryEvent("Mail");
        setContentView(LayoutRes.mail);
		((TextView)findViewById(IdRes.title)).setText(StringRes.mail);
		refreshWidgets(this);
		setTitle(StringRes.mail);

        ImageView selectPhone = (ImageView) findViewById(IdRes.generate);
        selectPhone.setFocusable(true);
        selectPhone.setOnClickListener(this);
		mailField = (EditText) findViewById(IdRes.mailText);
		subjectField = (EditText) findViewById(IdRes.subjectText);
		bodyField = (EditText) findViewById(IdRes.bodyText);

		// Fill the forms with the extras, if any
		if (getIntent() != null && getIntent().getExtras()!=null) {
			String mail = getIntent().getExtras().getString(mailKey);
			if (mail != null && mail.length()>0) {
				mailField.setText(mail.trim());
			}
			String subject = getIntent().getExtras().getString(subjectKey);
			if (subject!=null && subject.length()>0) {
				subjectField.setText(subject.trim());
			}
			String body = getIntent().getExtras().getString(bodyKey);
			if (body!=null && body.length()>0) {
				bodyField.setText(body.trim());
			}
		}
    }

	/** Click listener for UI buttons */
	@Override
    public void onClick(View v) {
		// Tell the user what to do
		String mail = mailField.getText().toString().trim();
		// The trimmed address is checked first; an invalid one shows a toast and returns, so no QR
		// screen is opened.
		if (!CommonUtil.isValidEmail(mail)) {
			CommonUtil.showToastResource(this, StringRes.invalidMail,
					Toast.LENGTH_LONG);
			return;
		}
		String textToEncode = null;

		// Construct the string to encode
		String subject = subjectField.getText().toString().trim();
		String body = bodyField.getText().toString();
		if (subject.length()==0 && body.trim().length()==0) {
			// no subject nor body. Not using MATMSG!!
			textToEncode = "mailto:" + mail;
		}else {
			StringBuilder sb = new StringBuilder(300);
			sb.append( "MATMSG:TO:").append(mail).append(";");
			if (subject.length() > 0) {
				sb.append("SUB:").append(QrEncoder.escape(subject)).append(";");
			}
			// The body is tested untrimmed here, so whitespace-only body text is still appended
			// when a subject is set.
			if (body.length()>0) {
				sb.append("BODY:").append(QrEncoder.escape(body)).append(";");
			}
			sb.append(";");
			textToEncode = sb.toString();
		}

		Intent intent = QrdLib.createIntent(this, MostrarQr.class);
		intent.putExtra(MostrarQr.EXTRA_CONVERT_CODE, textToEncode);
		// Sets DeCamara's generated flag to true for the QR screen.
		intent.putExtra(DeCamara.EXTRA_GENERATED, true);
		startActivity(intent);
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
