/*
 * Shows the info dialog for a history item by passing its barcode format name and its contents to
 * QrInfoDialog.showInfoDialog. Returning true marks the menu click handled.
 */
package app.droid.lib;

import com.actionbarsherlock.view.MenuItem;

class ShareMenuListener implements MenuItem.OnMenuItemClickListener {
    final Historial owner;
    private final ViewHolder item;

    ShareMenuListener(Historial owner, ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item1) {
        QrInfoDialog.showInfoDialog(owner, item.item.format.toString(), item.item.contents);
        return true;
    }
}
