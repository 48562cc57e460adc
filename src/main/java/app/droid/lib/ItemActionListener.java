/*
 * Passes a history item's stored contents to Historial.openScannedResult when its menu action is
 * chosen. Returning true marks the click handled.
 */
package app.droid.lib;

import com.actionbarsherlock.view.MenuItem;

class ItemActionListener implements MenuItem.OnMenuItemClickListener {
    final Historial owner;
    private final ViewHolder item;

    ItemActionListener(Historial owner, ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item1) {
        Historial.openScannedResult(owner, item.item.contents);
        return true;
    }
}
