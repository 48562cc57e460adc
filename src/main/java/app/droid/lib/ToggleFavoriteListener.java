/*
 * Flips a history item's visible state by passing the negated visible flag to
 * QrdLib.setHistoryBlocked, so a visible item is passed true. The list then reloads.
 */
package app.droid.lib;

import com.actionbarsherlock.view.MenuItem;

class ToggleFavoriteListener implements MenuItem.OnMenuItemClickListener {
    final Historial owner;
    private final ViewHolder item;

    ToggleFavoriteListener(Historial owner, ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item1) {
        QrdLib.setHistoryBlocked(owner, item.item.contents, !item.item.visible);
        owner.reload();
        return true;
    }
}
