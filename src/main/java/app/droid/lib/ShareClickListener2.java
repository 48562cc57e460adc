/*
 * Opens the DeContacto screen with the selected card's text as its result extra, together with the
 * card's index, the edit mode and two own-profile flags, or shows a short toast when that card's
 * text is empty.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;

// Manejar el evento del boton editar
class ShareClickListener2 implements View.OnClickListener {
	final ShowQrBizCard activity;
	private final String[] cards;

	ShareClickListener2(ShowQrBizCard activity, String[] cards) {
		this.activity = activity;
		this.cards = cards;
	}
	@Override
	public void onClick(View arg0) {
		// An empty entry stops here, so DeContacto never receives an empty card text.
		if (Validator.isEmpty(cards[activity.selectedIndex]))
			CommonUtil.showToastResource(activity, StringIds.emptyBizCard,
				Toast.LENGTH_SHORT);
		else {
			// Mostrar la pantalla de contactos con los datos necesarios
			CommonUtil
				.logFlurryEvent(activity.editMode ? "EditICE" : "EditQrBusinessCard");
			Intent contactIntent = QrdLib.createIntent(activity,
				DeContacto.class);
			contactIntent.putExtra(DeContacto.resultExtra, cards[activity.selectedIndex]);
			contactIntent.putExtra(DeContacto.ownProfileNumberExtra,
				activity.selectedIndex);
			// Forwards the activity's editMode under EDIT_MODE_KEY, as DeleteClickListener does.
			contactIntent.putExtra(ShowQrBizCard.EDIT_MODE_KEY, activity.editMode);
			contactIntent.putExtra(DeContacto.ownProfileModeExtra, true);
			contactIntent.putExtra(DeContacto.ownProfileEditExtra, true);
			// CLEAR_TOP closes any activities above an existing DeContacto in the task instead of
			// stacking another one on top.
			contactIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(contactIntent);
		}
	}
}
