/*
 * String array adapter whose item id is just the row position, reported as stable. A row's id
 * therefore equals its index in the array passed in.
 */
package app.droid.lib;

import android.content.Context;
import android.widget.ArrayAdapter;

class TextoLibreItemAdapter extends ArrayAdapter<String> {
	final TextoLibre owner;
	public TextoLibreItemAdapter(final TextoLibre outer, Context context, final int textViewResourceId, final String[] objects) {
		super(context, textViewResourceId, objects);
		owner = outer;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
}
