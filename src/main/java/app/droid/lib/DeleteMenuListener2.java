/*
 * Deletes the chosen history entry, identified by its contents, then reloads the history list so
 * the removed row disappears. Returning true marks the menu click handled.
 */
package app.droid.lib;

import com.actionbarsherlock.view.MenuItem;

class DeleteMenuListener2 implements MenuItem.OnMenuItemClickListener {
    final Historial owner;
    private final ViewHolder item;

    DeleteMenuListener2(Historial owner, ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item1) {
        QrdLib.deleteHistory(owner, item.item.contents);
        owner.reload();
        return true;
    }
}
