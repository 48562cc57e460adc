/*
 * Menu handler that asks before deleting an entry. It builds a non-cancellable alert naming the
 * entry's URL text. The negative button only dismisses the alert, while the positive button starts
 * the deletion through XqrConfirmDeleteListener. Returning true marks the menu click as handled.
 */
package app.droid.lib;

import android.app.AlertDialog;

import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.comun.CommonUtil;

class XqrDeleteMenuListener implements MenuItem.OnMenuItemClickListener {
	final XqrCodesActivity owner;
	private final ViewHolder2 entry;
	XqrDeleteMenuListener(final XqrCodesActivity outer, final ViewHolder2 e) {
		owner = outer;
		entry = e;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
        AlertDialog.Builder builder = CommonUtil.createAlertBuilder(owner);
        builder.setMessage(owner.getString(StringRes.confirmDeleteCode, entry.url.getText()))
        	.setCancelable(false)
        	.setNegativeButton(owner.getString(StringRes.cancel), new XqrDismissListener(this))
            .setPositiveButton(owner.getString(StringRes.confirmDelete), new XqrConfirmDeleteListener(this, entry));
        AlertDialog alert = builder.create();
        alert.show();
        return true;
	}
}
