package app.droid.lib;

import com.actionbarsherlock.view.MenuItem;

/**
 * Opens the dialog that edits the entry's title and target URL.
 */
class EditEntryListener implements MenuItem.OnMenuItemClickListener {

	final EstadisticasShort owner;
	private final EntryHolder entry;

	EditEntryListener(EstadisticasShort owner, EntryHolder entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		owner.showEditDialog(entry);
		return true;
	}
}
