/*
 * Carries out a confirmed delete from the history screen and then clears the selection.
 */
package app.droid.lib;

import android.content.DialogInterface;

import la.droid.lib.model.HistoryItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final HistorialPagerAdapter adapter;
	private final boolean deleteAll;

	DeleteConfirmListener (HistorialPagerAdapter adapter, boolean deleteAll) {
		this.adapter = adapter;
		this.deleteAll = deleteAll;
	}

	public void onClick (DialogInterface dialog, int which) {
		// The caller passes true when items are selected; then each selected record whose visible
		// flag is false is deleted by its contents. With false, deleteHistory is called once with
		// null, which is the case the caller uses after confirming delete-all.
		if (deleteAll) {
			for (HistoryItem o: adapter.historial.selectedItems)
				if (!o.visible) {
					QrdLib.deleteHistory(adapter.historial, o.contents);
				}
		} else {
			QrdLib.deleteHistory(adapter.historial, null);
		}
		adapter.historial.cancelSelection();
	}

}
