/*
 * Asks the user to accept the terms of use and reports the choice as the activity result. onCreate
 * fills a WebView with terms HTML and sets up two underlined links plus the accept and cancel
 * buttons, all routed to onClick. The result starts as canceled, so leaving by back, cancel or any
 * other way reports RESULT_CANCELED; only accept saves tcAgreedKey as true and reports RESULT_OK.
 * The links open the info help screen with the privacy or terms text.
 */
package app.droid.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.HtmlEscaper;
import la.droid.lib.zapper.constant.PreferenceKeys;

/**
 * La clase que muestra una interfaz para pedir al usuario que acepte las condiciones de uso
 */
public class ZlTerms extends SherlockActivity implements View.OnClickListener {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutRes.bi);
		
		// Escribe el link al privacy statement
		TextView linkHelp = (TextView) this.findViewById(IdRes.gQ);
		// Gives the plain TextView the theme's link color and an underline so it looks like a
		// link; its clicks go to onClick.
		linkHelp.setTextColor(linkHelp.getLinkTextColors());
		linkHelp.setText(Html.fromHtml("<u>" + this.getString(StringRes.lb) + "</u>"));
		linkHelp.setOnClickListener(this);
		
		// Escribe el link a las condiciones de uso
		TextView linkHelp2 = (TextView) this.findViewById(IdRes.hw);
		linkHelp2.setTextColor(linkHelp2.getLinkTextColors());
		linkHelp2.setText(Html.fromHtml("<u>" + this.getString(StringRes.rD) + "</u>"));
		linkHelp2.setOnClickListener(this);
		
		final WebView wv = (WebView) this.findViewById(IdRes.hO);
		wv.setVerticalScrollBarEnabled(false);
		
		String text;
		
		// Text held by CommonUtil.termsConditions wins; otherwise a bullet list is built from
		// string resources, each escaped with HtmlEscaper so characters like < or & show as text
		// instead of markup.
		if(CommonUtil.termsConditions != null && CommonUtil.termsConditions.getTermsHtml() != null) {
			text = CommonUtil.termsConditions.getTermsHtml();
		} else {
			text = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" " +
			"content=\"text/html; charset=utf-8\" />" +
			"<title></title></head><body><div style=\"text-align:left;\"><ul>" + 
					"<li><b>" + HtmlEscaper.escapeHtml4(this.getString(StringRes.cq)) + ":</b> " + HtmlEscaper.escapeHtml4(this.getString(StringRes.uO)) + "<br/></li>" + 
					"<li>" +HtmlEscaper.escapeHtml4(this.getString(StringRes.uK)) + "</li>" + 
					"<li>" + HtmlEscaper.escapeHtml4(this.getString(StringRes.uL)) + "</li>" +
					"<li>" + HtmlEscaper.escapeHtml4(this.getString(StringRes.uM)) + "</li>" + 
					"<li>" + HtmlEscaper.escapeHtml4(this.getString(StringRes.uN)) + "</li>" +
				"</ul></div></body></html>";
		}
		// The content is declared as UTF-8 HTML, matching the charset meta tag of the built page.
		wv.loadDataWithBaseURL(" ", text, "text/html", "UTF-8", null);
		
		final View v = this.findViewById(IdRes.cR);
		v.setVisibility(View.VISIBLE);
		v.startAnimation(AnimationUtils.loadAnimation(this,android.R.anim.fade_in));
		
		// Botones de aceptar y cancelar
		this.findViewById(IdRes.p).setOnClickListener(this);
		this.findViewById(IdRes.A).setOnClickListener(this);
		
		this.setResult(RESULT_CANCELED);
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onClick(final View v) {
		int id = v.getId();
		
		if(id == IdRes.p) {
			final SharedPreferences prefs = this.getSharedPreferences(QrdLib.prefsName, MODE_PRIVATE);
			// commit writes the agreement synchronously, so it is stored before the result reaches
			// the caller.
			prefs.edit().putBoolean(PreferenceKeys.tcAgreedKey, true).commit();
			
			this.setResult(RESULT_OK);
			this.finish();
		} else if(id == IdRes.A) {
			this.setResult(RESULT_CANCELED);
			this.finish();
		} else if(id == IdRes.gQ) {
			final Intent i = QrdLib.createIntent(this, InfoHelp.class);
			String text;
			
			// Loaded privacy text is preferred over the bundled string; the terms link below
			// follows the same rule with the terms text.
			if(CommonUtil.termsConditions != null && CommonUtil.termsConditions.getPrivacyText() != null) {
				text = CommonUtil.termsConditions.getPrivacyText(); 
			} else {
				text = this.getString(StringRes.lc);
			}
			
			i.putExtra(InfoHelp.HELP_EXTRA_KEY, text);
		    this.startActivity(i);
		} else if(id == IdRes.hw) {
			final Intent i = QrdLib.createIntent(this, InfoHelp.class);
			String text;
			
			if(CommonUtil.termsConditions != null && CommonUtil.termsConditions.getTermsText() != null) {
				text = CommonUtil.termsConditions.getTermsText(); 
			} else {
				text = this.getString(StringRes.rE);
			}
			
			i.putExtra(InfoHelp.HELP_EXTRA_KEY, text);
		    this.startActivity(i);
		}
	}

	@Override
	public void onBackPressed() {
		this.setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Calls QrdLib.applyLanguage on every resume, so it runs on return from the help screens
		// as well as at start.
		QrdLib.applyLanguage(this, false);
	}
}
