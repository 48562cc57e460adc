package app.droid.lib;

import android.content.DialogInterface;

/**
 * When the dialog it is attached to is cancelled, cancels the map's searchTask, ignoring any
 * exception, including one from a null task.
 */
class MapCancelListener implements DialogInterface.OnCancelListener {
    final Mapa map;

    MapCancelListener(Mapa map) {
        this.map = map;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            this.map.searchTask.cancel(true);
        } catch (Exception e) {

        }
    }
}
