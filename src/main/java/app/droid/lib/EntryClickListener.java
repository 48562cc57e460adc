package app.droid.lib;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the entry menu for a tapped short URL row.
 */
class EntryClickListener implements AdapterView.OnItemClickListener {

	final EstadisticasShort owner;

	EntryClickListener(EstadisticasShort owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view != null && view.getTag() instanceof EntryHolder) {
			owner.showItemMenu(view);
		}
	}
}
