/*
 * Opens the activity's map for the stored location text when the header is clicked.
 */
package app.droid.lib;

import android.view.View;

class ResultActionClickListener implements View.OnClickListener {
    final ResultButtonSetup parent;
    private final String str;

    ResultActionClickListener(final ResultButtonSetup parent, final String str) {
        this.parent = parent;
        this.str = str;
    }

    public void onClick(final View view) {
        this.parent.activity.openMap(this.str);
    }
}
