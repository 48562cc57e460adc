/*
 * Pairs a row's label view with the row position it currently shows.
 */
package la.droid.lib.zapper.dialog;

import android.widget.TextView;

public class ItemHolder {
	public int position;
	public TextView label;

	public ItemHolder(TextView label) {
		this.label = label;
	}
}
