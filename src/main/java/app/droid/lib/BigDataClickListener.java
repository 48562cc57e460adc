/*
 * When the header is clicked, opens the GPS install dialog from BigDataSend, using the activity of
 * the ResultButtonSetup that created this listener.
 */
package app.droid.lib;

import android.view.View;

import la.droid.lib.bigdata.BigDataSend;

class BigDataClickListener implements View.OnClickListener {
    final ResultButtonSetup parent;

    BigDataClickListener(final ResultButtonSetup resultButtonSetup) {
        this.parent = resultButtonSetup;
    }

    public void onClick(final View view) {
        BigDataSend.showGpsInstallDialog(this.parent.activity);
    }
}
