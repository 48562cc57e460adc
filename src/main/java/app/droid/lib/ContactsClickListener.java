/*
 * Click handler that asks the Contactos object to open its target, always passing true.
 */
package app.droid.lib;

import android.view.View;

class ContactsClickListener implements View.OnClickListener
{
	final Contactos contacts;

	ContactsClickListener(Contactos contacts)
	{
		this.contacts = contacts;
	}

	public void onClick(View v)
	{
		contacts.openTarget(true);
	}
}
