package la.droid.lib;

import android.widget.CheckedTextView;

/**
 * The row of one beep in the list: its name, ticked when it is the chosen beep.
 */
class BeepItemHolder {

	final CheckedTextView name;
	final int position;

	BeepItemHolder(CheckedTextView name, int position) {
		this.name = name;
		this.position = position;
	}
}
