package la.droid.lib.zxing.result;

import android.view.View;

import la.droid.lib.view.ActionMenu;

/**
 * Popup entry that dials one of the contact's numbers.
 */
class PhoneItemClickListener implements View.OnClickListener {
	final AddressBookResult handler;
	private final ActionMenu menu;
	private final String number;

	PhoneItemClickListener(AddressBookResult handler, ActionMenu menu, String number) {
		this.handler = handler;
		this.menu = menu;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		// The menu is dismissed before the dialer opens.
		this.menu.dismiss();
		this.handler.confirmCall(this.number);
	}
}
