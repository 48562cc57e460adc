/*
 * Shows a sign-in screen that collects a user name and password and returns them to the calling
 * activity as a result. It starts with login and cancel buttons, and toggleForm swaps them for the
 * input form with fade animations. A static instance, set between onStart and onStop, lets
 * setStatusMessage update the status line from outside. The result is RESULT_CANCELED by default,
 * 2 on explicit cancel, and RESULT_FIRST_USER with both credentials on submit.
 */
package app.droid.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import la.droid.lib.comun.CommonUtil;

public class ZapperSign extends SherlockActivity implements View.OnClickListener{
	
	/**
	 * Non-null only while the activity is started; setStatusMessage does nothing otherwise.
	 */
	private static ZapperSign instance;
	
	public static final String siteNameExtra		= QrdLib.getAppPackage()+".zl.login.sitename";
	public static final String userExtra			= QrdLib.getAppPackage()+".zl.login.user";
	public static final String passwordExtra	= QrdLib.getAppPackage()+".zl.login.password";
	/**
	 * These two keys are prefixed with prefsName rather than the app package.
	 */
	public static final String emailExtra		= QrdLib.prefsName+".zl.login.email";
	public static final String defaultLoginExtra	= QrdLib.prefsName+".zl.login.default_login";
						
	//UI Declarations
	private Button loginButton;
	private Button cancelButton;
	private Button submitButton;
	private EditText userField;
	private EditText passwordField;
	private TextView statusText;
	private TextView labelText;
	private Animation fadeOutAnim;
	private Animation fadeInAnim;
	
	//State control
	private boolean formExpanded = false;
	/**
	 * Text for the status line; setStatusMessage overwrites it.
	 */
	private String siteName = "";
	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		CommonUtil.startFlurrySession(this);
		setContentView(LayoutRes.zapperSign);
		QrdLib.setupButtons(ZapperSign.this);
		
		((TextView)findViewById(IdRes.titleText)).setText(StringRes.zapperSignTitle);
		this.setTitle(StringRes.zapperSignTitle);
		
		//Bind views to local fields.
		bindViews();
		// Back presses without a choice leave the caller with RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		
		// With the default-login flag the form opens at once, before siteName is read below, so
		// its status line starts empty.
		if(this.getIntent().getBooleanExtra(defaultLoginExtra, false)){
			toggleForm();
		}
		
		siteName = this.getIntent().getExtras().getString(siteNameExtra);
	}
	
	private void bindViews(){
		loginButton = (Button)findViewById(IdRes.loginButton);
		cancelButton = (Button)findViewById(IdRes.cancelButton);
		submitButton = (Button)findViewById(IdRes.submitButton);
		
		userField = (EditText)findViewById(IdRes.userField);
		passwordField = (EditText)findViewById(IdRes.passwordField);
		
		statusText = (TextView)findViewById(IdRes.statusText);
		labelText = (TextView)findViewById(IdRes.labelText);
		
		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		fadeOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
	}
	
	public static void setStatusMessage(String message){
		if(instance != null && message != null){
			// Fades the status in only when it was empty, the new message is non-empty and the
			// line is visible.
			if(instance.siteName.length() == 0 && message.length() > 0 && instance.statusText.getVisibility() == View.VISIBLE){
				instance.statusText.startAnimation(instance.fadeInAnim);
			}
			instance.siteName = message;
			instance.statusText.setText(message);
		}
	}
	
	@Override
	public void onClick(View v){
		if(v.getId() == IdRes.cancelButton){
			//Cancel button
			setResult(2);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			this.finish();
		}else if(v.getId() == IdRes.loginButton){
			//Login button
			toggleForm();
		}else if(v.getId() == IdRes.submitButton){
			//Submit button
			final String user 		= userField.getText().toString().trim();
			final String password 	= passwordField.getText().toString().trim();
			
			// Both values are trimmed first, so whitespace-only input counts as empty.
			if(user.length() == 0 || password.length() == 0){//Empty fields
				CommonUtil.showToastResource(this, StringRes.emptyFields, Toast.LENGTH_LONG);
			}else{
				// With a PIN set, the credentials are passed on through MyProfile's email dialog
				// and SignRunnable instead of being returned directly.
				if(!MyProfilePrivacy.isPinEnabled(this)){
					returnCredentials(user, password);
				}else{
					MyProfile.showEmailDialog(this, new SignRunnable(this, user, password),
							null);
				}
			}
		}
	}
	
	protected void returnCredentials(String user, String password){
		Intent resultIntent = new Intent();
		resultIntent.putExtra(userExtra, user);
		resultIntent.putExtra(passwordExtra, password);
		setResult(RESULT_FIRST_USER, resultIntent);
		this.finish();
	}
	
	private void toggleForm(){
		// Animations run only when expanding; collapsing just swaps visibility.
		formExpanded = !formExpanded;
		if(formExpanded){
			loginButton.startAnimation(fadeOutAnim);
			cancelButton.startAnimation(fadeOutAnim);
			submitButton.startAnimation(fadeInAnim);
			userField.startAnimation(fadeInAnim);
			passwordField.startAnimation(fadeInAnim);
			statusText.startAnimation(fadeInAnim);
			labelText.startAnimation(fadeInAnim);
		}
		
		loginButton.setVisibility(formExpanded?View.GONE:View.VISIBLE);
		cancelButton.setVisibility(formExpanded?View.GONE:View.VISIBLE);
		
		submitButton.setVisibility(formExpanded?View.VISIBLE:View.GONE);
		userField.setVisibility(formExpanded?View.VISIBLE:View.GONE);
		passwordField.setVisibility(formExpanded?View.VISIBLE:View.GONE);
		statusText.setVisibility(formExpanded?View.VISIBLE:View.GONE);
		labelText.setVisibility(formExpanded?View.VISIBLE:View.GONE);
		statusText.setText(siteName);
		
		// Prefills the user field from the email extra and focuses it when the email is missing or
		// invalid; otherwise focus goes to the password.
		if(formExpanded){//Set focus to email or password
			String email = this.getIntent().getExtras().getString(emailExtra);
			userField.setText(email);
			if((email == null) || (email.trim().length() == 0) || !CommonUtil.isValidEmail(email)){
				userField.requestFocus();
			}else{
				passwordField.requestFocus();
			}
		}
	}
	
	@Override
	public void onBackPressed(){
		// Back collapses an open form before it can leave the screen.
		if(formExpanded){
			toggleForm();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		instance = this;
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		instance = null;
	}

	
	@Override
	protected void onResume(){
		super.onResume();
		QrdLib.applyLanguage(this, false);
	}
}
