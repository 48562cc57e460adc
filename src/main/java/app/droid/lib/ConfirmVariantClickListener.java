/*
 * Handles the menu action that starts decoding. It closes the menu, then either calls
 * startDecoding directly or first shows a confirmation dialog with a "don't show again" checkbox.
 * OK goes to ConfirmVariantOkListener, which may persist the flag and then decodes. Cancel only
 * closes the dialog.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.ActionMenu;

class ConfirmVariantClickListener implements View.OnClickListener {
	final MostrarQr owner;
	private final ActionMenu dialog;

	ConfirmVariantClickListener(MostrarQr owner, ActionMenu dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		// ConfirmUsageClickListener reads this same flag, so confirming either flow with the box
		// ticked skips the dialog for both.
		if (MostrarQr.prefs.getBoolean(MostrarQr.PREF_CONFIRMED_QR_AI, false)) {
			this.owner.startDecoding();
		}
		else
		{
			final AlertDialog.Builder builder = CommonUtil.createAlertBuilder(owner);
			final LinearLayout container = (LinearLayout)this.owner.inflater.inflate(LayoutRes.dialogLayout, null);
			((TextView)container.findViewById(IdRes.messageView)).setText(StringRes.confirmUsageMessage);
			((TextView)container.findViewById(IdRes.secondaryView)).setVisibility(View.GONE);
			builder.setTitle(StringRes.confirmVariantTitle);
			builder.setView(container);
			final CheckBox checkBox = (CheckBox)container.findViewById(IdRes.checkBox);
			checkBox.setText(StringRes.dontShowAgain);
			builder.setCancelable(true).setPositiveButton(StringRes.ok, new ConfirmVariantOkListener(this, checkBox)).setNegativeButton(StringRes.cancel, new CancelVariantListener(this));
			builder.create().show();
		}
	}
}
