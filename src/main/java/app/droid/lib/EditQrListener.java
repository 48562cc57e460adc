/*
 * Opens LeerQr for a history item, passing its contents, its format name, the date text shown in
 * its row and its note.
 */
package app.droid.lib;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

class EditQrListener implements MenuItem.OnMenuItemClickListener {
    final Historial owner;
    private final ViewHolder item;

    EditQrListener(Historial owner, ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item1) {
        final Intent intent = QrdLib.createIntent(owner, LeerQr.class);
        intent.putExtra(LeerQr.DATA_READ_KEY, item.item.contents);
        intent.putExtra(LeerQr.CODE_TYPE_KEY, item.item.format.toString());
        intent.putExtra(LeerQr.DATE_KEY, item.subtitle.getText().toString());
        intent.putExtra(LeerQr.GEO_KEY, item.item.note);
        // The screen also gets a highlight-tab value of -2, the internal-use flag, and a request
        // not to record a new history entry.
        intent.putExtra(LeerQr.HIGHLIGHT_TAB_KEY, -2);
        intent.putExtra(LeerQr.NO_HISTORY_KEY, true);
        intent.putExtra(DeCamara.EXTRA_INTERNAL_USE, true);
        owner.startActivity(intent);
        // Zero for both animations makes the switch happen with no transition.
        owner.overridePendingTransition(0, 0);
        return true;
    }
}
