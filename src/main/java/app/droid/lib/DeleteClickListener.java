/*
 * Handles a tap on a card's button by opening the QR display screen for the card at the activity's
 * selected index, or by showing a short toast when that card's text is empty. Along with the card
 * text it passes the index, the edit mode and the info and name strings that QrImageLoaderTask
 * stores for that index once the page's image has loaded.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;

class DeleteClickListener implements View.OnClickListener {
	final ShowQrBizCard activity;
	private final String[] cards;

	DeleteClickListener(ShowQrBizCard activity, String[] cards) {
		this.activity = activity;
		this.cards = cards;
	}
	@Override
	public void onClick(View arg0) {
		// selectedIndex must be a valid index into cards; PageChangeListener updates it on every
		// page change.
		if (Validator.isEmpty(cards[activity.selectedIndex]))
			CommonUtil.showToastResource(activity, StringIds.emptyBizCard,
				Toast.LENGTH_SHORT);
		else {
			// Mostrar el QR con las opciones adicionales
			CommonUtil.logFlurryEvent(activity.editMode ? "MoreICE" : "MoreQrBusinessCard");
			Intent moreIntent = QrdLib.createIntent(activity,
				MostrarQr.class);
			moreIntent.putExtra(MostrarQr.EXTRA_CONVERT_CODE,
				cards[activity.selectedIndex]);
			moreIntent.putExtra(DeContacto.ownProfileNumberExtra,
				activity.selectedIndex);
			moreIntent.putExtra(DeContacto.ownProfileModeExtra, true);
			moreIntent.putExtra(ShowQrBizCard.EDIT_MODE_KEY, activity.editMode);
			moreIntent.putExtra(DeContacto.ownProfileEditExtra, true);
			moreIntent.putExtra(MostrarQr.EXTRA_COMPLEX_EDIT, true);
			moreIntent.putExtra(MostrarQr.EXTRA_DEFAULT_NAME,
				CommonUtil.sanitizeFileName(activity.getString(StringIds.bizCardFileName)));
			// fieldKeys holds the info text and fieldValues the name, so EXTRA_INFO reads the key
			// array and EXTRA_NAME the value array.
			moreIntent.putExtra(MostrarQr.EXTRA_INFO,
				activity.fieldKeys[activity.selectedIndex]);
			moreIntent.putExtra(MostrarQr.EXTRA_NAME,
				activity.fieldValues[activity.selectedIndex]);
			moreIntent.putExtra(MostrarQr.EXTRA_NO_HISTORY, true);
			moreIntent.putExtra(DeCamara.EXTRA_INTERNAL_USE, true);
			moreIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(moreIntent);
		}
	}
}
