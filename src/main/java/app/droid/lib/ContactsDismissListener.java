/*
 * When the popup window is dismissed, removes the background drawable from the view captured at
 * construction, clearing whatever background that view was given.
 */
package app.droid.lib;

import android.view.View;
import android.widget.PopupWindow;

class ContactsDismissListener implements PopupWindow.OnDismissListener {
    
    private final View view;
	final Contactos contactos;

    ContactsDismissListener(final Contactos contactos, final View view) {
		this.contactos = contactos;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        this.view.setBackgroundDrawable(null);
    }
}
