/*
 * Menu handler that asks for confirmation before one entry is deleted.
 */
package app.droid.lib;

import android.app.AlertDialog;

import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.comun.CommonUtil;

class DeleteMenuListener implements MenuItem.OnMenuItemClickListener {

	final EstadisticasShort owner;
	private final EntryHolder entry;

	DeleteMenuListener(EstadisticasShort owner, final EntryHolder entry) {
		super();
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		final AlertDialog.Builder builder = CommonUtil.createAlertBuilder(owner);

		// The message fills the {1} placeholder with the entry's URL text. The dialog cannot be
		// cancelled, so the user must pick Cancel, which only closes it, or Delete, which hands
		// off to ConfirmDeleteListener.
		builder
				.setMessage(
						owner.getString(StringIds.confirmDelete).replace("{1}",
								entry.url.getText())).setCancelable(false)
				.setNegativeButton(owner.getString(StringIds.cancel),
						new DismissDialogListener(this))
				.setPositiveButton(owner.getString(StringIds.delete),
						new ConfirmDeleteListener(this, entry));

		final AlertDialog alert = builder.create();
		alert.show();

		// Returning true marks the menu click as handled.
		return true;
	}
}
