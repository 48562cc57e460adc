/*
 * Handles the menu action that starts encoding. It closes the menu, then either calls
 * startEncoding directly or first shows a confirmation dialog with a "don't show again" checkbox.
 * OK goes to ConfirmUsageOkListener, which may persist the flag and then encodes. Cancel only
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

class ConfirmUsageClickListener implements View.OnClickListener {
	final MostrarQr owner;
	private final ActionMenu dialog;

	ConfirmUsageClickListener(MostrarQr owner, ActionMenu dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		// ConfirmVariantClickListener reads this same flag, so confirming either flow with the box
		// ticked skips the dialog for both.
		if (MostrarQr.prefs.getBoolean(MostrarQr.PREF_CONFIRMED_QR_AI, false)) {
			this.owner.startEncoding();
		}
		else
		{
			final AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this.owner);
			final LinearLayout container = (LinearLayout)this.owner.inflater.inflate(LayoutRes.dialogLayout, null);
			final TextView messageView = (TextView)container.findViewById(IdRes.messageView);
			messageView.setText(StringRes.confirmUsageMessage);
			((TextView)container.findViewById(IdRes.secondaryView)).setVisibility(View.GONE);
			builder.setView(container);
			builder.setTitle(StringRes.confirmUsageTitle);
			final CheckBox checkBox = (CheckBox)container.findViewById(IdRes.checkBox);
			checkBox.setText(StringRes.dontShowAgain);
			builder.setCancelable(true).setPositiveButton(StringRes.ok, new ConfirmUsageOkListener(this,checkBox)).setNegativeButton(StringRes.cancel, new CancelDialogListener2(this));
			builder.create().show();
		}
	}
}
