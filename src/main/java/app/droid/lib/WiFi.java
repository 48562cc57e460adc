/*
 * Collects a network name, security type and password, and builds a WIFI: QR payload that is
 * passed to MostrarQr. onCreate binds the fields and may prefill them from intent extras. Picking
 * a security type shows or hides the password inputs, and the generate button validates the input
 * and assembles the string. securityIndex and securityName map between spinner positions (0, 1,
 * other) and the names WPA, WEP and nopass.
 */
package app.droid.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.QrEncoder;

public class WiFi extends QrdLib implements View.OnClickListener,AdapterView.OnItemSelectedListener {
  /**
   * Extra keys used to prefill the form. A missing or unknown security name maps to position 2.
   */
  public static final String ssidKey = QrdLib.getAppPackage()+".param_ssid";
  public static final String securityTypeKey = QrdLib.getAppPackage()+".param_type";
  public static final String passwordKey = QrdLib.getAppPackage()+".param_password";
    	
  private TextView passwordLabel;
  private EditText ssidField;
  private EditText passwordField;
  private Spinner securitySpinner;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	CommonUtil.logFlurryEvent("WiFi");	
    
    setContentView(R.layout.create_wifi);
    QrdLib.refreshWidgets(this);
    ((TextView)findViewById(R.id.title_txt)).setText(R.string.title_wifi);
    setTitle(R.string.title_wifi);
    
    ssidField = (EditText) findViewById(R.id.etnetwork);
    passwordField = (EditText) findViewById(R.id.etPassword);
    passwordLabel = (TextView) findViewById(R.id.password_label);
    securitySpinner = (Spinner) findViewById(R.id.security_spinner);
    securitySpinner.setOnItemSelectedListener(this);
    
    findViewById(R.id.generate_but).setOnClickListener(this);
    //check defaultValues
    securitySpinner.setSelection(0, false);
    if (getIntent()!=null && getIntent().getExtras()!=null) {
    	Bundle mBundle = getIntent().getExtras();
    	ssidField.setText(mBundle.getString(ssidKey));
    	passwordField.setText(mBundle.getString(passwordKey));
    	// The spinner is first set to 0, then to the position matching the extra, without
    	// animation.
    	securitySpinner.setSelection(securityIndex(mBundle.getString(securityTypeKey)),false);
    }
  }

  /**
   * Any value other than WPA or WEP, including null, yields 2.
   */
  private int securityIndex(String securityName) {
	  int res = 2;
	if ("WPA".equals(securityName)) {
		res = 0;
	} else if ("WEP".equals(securityName)) {
		res = 1;
	} 
	  return res;
  }
  
  /**
   * Inverse of securityIndex: 0 is WPA, 1 is WEP, and every other position is nopass.
   */
  private String securityName(int securityIndex) {
	  String res = "nopass";
	  switch (securityIndex) {
	  case 0:
	  	res="WPA";
			break;
		case 1:
			res="WEP";
			break;
		default:
			break;
		}
	  return res;
  }
  
  @Override
  public void onClick(View v) {

      String ssid = ssidField.getText().toString().trim();
      String security = securityName( securitySpinner.getSelectedItemPosition());
      String password = "";
      // The password is ignored for open networks, even if the hidden field still holds text.
      if (!"nopass".equals(security)) {
    	  password = passwordField.getText().toString().trim();
      }




      // Requires an SSID, plus a password unless the type is nopass.
      if  ( 
    		  ssid.length() == 0 
    		  || (!"nopass".equals(security) && password.length() == 0)
		) {
	      CommonUtil.showToastResource(this, R.string.error_required, Toast.LENGTH_SHORT);
	      return;
      }
      // Example: SSID "Home", WPA and password "pw" give "WIFI:S:Home;T:WPA;P:pw;;", where the
      // extra ';' closes the record. SSID and password pass through QrEncoder.escape.
      String resultado = "WIFI:" + "S:"
              + QrEncoder.escape(ssid) + ';' +
              "T:"+security+';';
      if (password.length()>0) {
          resultado += "P:" + QrEncoder.escape(password)+ ';';
      }
      resultado += ";";
      Intent in = QrdLib.createIntent(WiFi.this, MostrarQr.class);
      in.putExtra(MostrarQr.EXTRA_CONVERT_CODE,resultado);
      in.putExtra(DeCamara.EXTRA_CREATED,true);
      startActivity(in);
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

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
		long id) {
	  // Hides the password label and field for the nopass position and shows them for WPA and WEP.
	  if ("nopass".equals(securityName(position))) {
		  passwordLabel.setVisibility(View.GONE);
		  passwordField.setVisibility(View.GONE);
	  } else {
		  passwordLabel.setVisibility(View.VISIBLE);
		  passwordField.setVisibility(View.VISIBLE);
	  }
  }
  @Override
  public void onNothingSelected(AdapterView<?> parent) {
	
  }
}
