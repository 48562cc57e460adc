package app.droid.lib;

import android.content.Intent;
import android.view.View;

/**
 * Opens the settings, marked for internal use, from the history-disabled warning.
 */
class OpenPreferencesListener implements View.OnClickListener {
    final RestaurantPayments owner;

    OpenPreferencesListener(RestaurantPayments owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Intent prefs = QrdLib.createIntent(owner, Preferencias.class);
        prefs.putExtra(DeCamara.EXTRA_INTERNAL_USE, true);
        owner.startActivity(prefs);
    }
}
