package la.droid.lib.zxing.result;

import android.view.View;

import la.droid.lib.view.ActionMenu;

/**
 * Popup entry that writes to one of the contact's e-mail addresses.
 */
class EmailItemClickListener implements View.OnClickListener {
	final AddressBookResult handler;
	private final ActionMenu menu;
	private final String email;

	EmailItemClickListener(AddressBookResult handler, ActionMenu menu, String email) {
		this.handler = handler;
		this.menu = menu;
		this.email = email;
	}

	@Override
	public void onClick(View v) {
		// The menu is dismissed before the mail app opens.
		this.menu.dismiss();
		this.handler.sendEmail(this.email, null, null);
	}
}
