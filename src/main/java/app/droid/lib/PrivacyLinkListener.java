/*
 * Opens the info help screen with the privacy text, preferring the text held by
 * CommonUtil.termsConditions and falling back to the bundled string resource when that object or
 * its privacy text is null.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;

import la.droid.lib.comun.CommonUtil;

/**
 * Escucha los clics sobre el link que muestra la declaración de privacidad
 */
class PrivacyLinkListener implements View.OnClickListener {
	
	final About about;
	
	PrivacyLinkListener(final About about) {
		this.about = about;
	}
	
	@Override
	public void onClick(final View v) {
		final Intent i = QrdLib.createIntent(this.about, InfoHelp.class);
		String text;
		
		if(CommonUtil.termsConditions != null && CommonUtil.termsConditions.getPrivacyText() != null) {
			text = CommonUtil.termsConditions.getPrivacyText(); 
		} else {
			text = this.about.getString(StringRes.lc);
		}
		
		i.putExtra(InfoHelp.HELP_EXTRA_KEY, text);
	    this.about.startActivity(i);
	}
}
