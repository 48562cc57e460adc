/*
 * Shows a login form for a merchant and returns the entered user and password to the calling
 * Activity as result extras. The last username is kept in shared preferences and filled in again
 * on the next launch. The password is never stored; it only leaves this screen inside the result
 * Intent.
 */
package la.droid.qr.priva;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

public class ZlLogin extends SherlockActivity implements View.OnClickListener {

	public static final String PARAM_USER = "la.droid.qr.priva.zl.login.user";
	public static final String PARAM_PASSWORD = "la.droid.qr.priva.zl.login.password";
	public static final String PARAM_MERCHANT = "la.droid.qr.priva.zl.login.merchant";
	 
	/**
	 * This key lives in the shared preferences file opened in onCreate, so other screens that read
	 * that file can see it.
	 */
	private static final String PREF_USERNAME = "la.droid.qr.priva.nombre_prefs.zl.login.user";
	
	private SharedPreferences settings;
	
	EditText txtUser;
	EditText txtPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching Intent must carry extras, because getExtras() is dereferenced directly. A
		// missing merchant name only leaves the default title in place.
		String merchant = getIntent().getExtras().getString(PARAM_MERCHANT);
		if (merchant != null)
			setTitle(merchant);
		
		setContentView(R.layout.zl_login);
		
		settings = getSharedPreferences("la.droid.qr.priva.nombre_prefs", Context.MODE_PRIVATE);
		
		findViewById(R.id.btn_login).setOnClickListener(this);
						
		txtUser = (EditText)findViewById(R.id.txt_username);
		// Uses an empty string when no username has been saved, so the field starts blank.
		txtUser.setText(settings.getString(PREF_USERNAME, ""));
		txtPassword = (EditText)findViewById(R.id.txt_password);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String user = txtUser.getText().toString().trim();
			String password = txtPassword.getText().toString().trim();
			// Both values are trimmed first, so input made only of spaces counts as empty and
			// shows the error toast instead of returning.
			if (user.length() == 0 || password.length() == 0)
				Toast.makeText(this, R.string.geo_error_campos, Toast.LENGTH_LONG).show();
			else {
				SharedPreferences.Editor edit = settings.edit();
				edit.putString(PREF_USERNAME, user);
				// commit() writes synchronously, so the username is saved before finish() closes
				// the screen.
				edit.commit();
				Intent result = new Intent();
				result.putExtra(PARAM_USER, user);
				result.putExtra(PARAM_PASSWORD, password);
				// The caller reads PARAM_USER and PARAM_PASSWORD from the result. Pressing back
				// returns no Intent and the Activity's default cancelled result.
				setResult(RESULT_OK, result);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
