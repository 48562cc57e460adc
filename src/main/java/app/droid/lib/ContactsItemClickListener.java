package app.droid.lib;

import android.view.View;

import la.droid.lib.view.ActionMenu;

class ContactsItemClickListener implements View.OnClickListener {
    private final ActionMenu menu;
    private final String query;
	final Contactos contactos;

    ContactsItemClickListener(final Contactos contactos, final ActionMenu menu, final String query) {
		this.contactos = contactos;
        this.menu = menu;
        this.query = query;
    }

    @Override
    public void onClick(final View view) {
        // Dismisses the popup first, then opens the target screen with the value of this entry.
        menu.dismiss();
        this.contactos.openWithText(this.query);
    }
}
