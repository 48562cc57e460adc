/*
 * Runnable that wires up the activity's header once both header views exist. Text containing a
 * comma is treated as a location: it is shown with a map icon, and a click opens the map. Anything
 * else makes a click offer the GPS install dialog. Both views share one listener.
 */
package app.droid.lib;

import android.view.View;

class ResultButtonSetup implements Runnable {
    final LeerQr activity;
    private final String text;

    ResultButtonSetup(LeerQr leerQr, String str) {
        this.activity = leerQr;
        this.text = str;
    }

    @Override
    public void run() {
        View.OnClickListener bigDataClickListener;
        if (this.activity.headerText != null && this.activity.headerImage != null) {
            // For example, "40.4,-3.7" is taken as a location, while null or text without a comma
            // falls through to the GPS dialog.
            if (this.text != null && this.text.contains(",")) {
                this.activity.headerText.setText(this.text);
                this.activity.headerImage.setImageResource(DrawableIds.mapLocation);
                bigDataClickListener = new ResultActionClickListener(this, this.text);
            } else {
                bigDataClickListener = new BigDataClickListener(this);
            }
            this.activity.headerText.setOnClickListener(bigDataClickListener);
            this.activity.headerImage.setOnClickListener(bigDataClickListener);
        }
    }
}
