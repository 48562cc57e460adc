/*
 * Opens the preferences screen from the history screen, marking the intent for internal use
 * through DeCamara.EXTRA_INTERNAL_USE.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;

class OpenPreferencesListener2 implements View.OnClickListener {
    final Historial owner;

    OpenPreferencesListener2(Historial owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Intent prefs = QrdLib.createIntent(owner, Preferencias.class);
        prefs.putExtra(DeCamara.EXTRA_INTERNAL_USE, true);
        owner.startActivity(prefs);
    }
}
