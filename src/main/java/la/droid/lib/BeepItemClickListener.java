package la.droid.lib;

import android.view.View;

/**
 * A tap on a beep of the list.
 */
class BeepItemClickListener implements View.OnClickListener {

	final BeepAdapter owner;
	private final int position;

	BeepItemClickListener(BeepAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.choose(position);
	}
}
