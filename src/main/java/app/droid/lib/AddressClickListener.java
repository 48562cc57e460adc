/*
 * Handles a tap on one address row in the geocode results popup. It closes the popup first, then
 * moves the owning task's map to the address given at construction.
 */
package app.droid.lib;

import android.location.Address;
import android.view.View;

import la.droid.lib.view.ActionMenu;

class AddressClickListener implements View.OnClickListener {

    final GeocodeSearchTask task;

    private final Address address;

    private final ActionMenu popup;

    AddressClickListener(GeocodeSearchTask task, ActionMenu popup, Address address) {
        this.task = task;
        this.popup = popup;
        this.address = address;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
        this.task.map.moveToAddress(this.address);
    }
}
