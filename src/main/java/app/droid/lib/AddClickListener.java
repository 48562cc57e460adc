/*
 * Handles a tap that starts a new business card: it logs the event, opens one of two contact
 * screens and passes the card count and two own-profile flags set to true.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;

import la.droid.lib.comun.CommonUtil;

class AddClickListener implements View.OnClickListener {
	final ShowQrBizCard activity;
	private final String[] cards;

	AddClickListener(ShowQrBizCard activity, String[] cards) {
		this.activity = activity;
		this.cards = cards;
	}
	@Override
	public void onClick(View v) {
		// Inicializar el intent para crear un contacto o importar
		CommonUtil.logFlurryEvent("NewQrBusinessCard");
		Intent i = null;
		// The screen depends only on whether the base package name contains "priva"; both branches
		// get the same extras.
		if (QrdLibApplication.getBasePackage().contains("priva"))
			i = QrdLib.createIntent(activity, DeContacto.class);
		else
			i = QrdLib.createIntent(activity, Contactos.class);
		// Sends the array length, whether or not some entries are empty, so three slots give 3.
		i.putExtra(DeContacto.ownProfileNumberExtra, cards.length);
		i.putExtra(DeContacto.ownProfileModeExtra, true);
		i.putExtra(DeContacto.ownProfileEditExtra, true);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
	}
}
