package la.droid.lib;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap anywhere on the "beep on scan" row toggles its box.
 */
class BeepRowClickListener implements View.OnClickListener {

	final SelectBeep owner;
	private final CheckBox check;

	BeepRowClickListener(SelectBeep owner, CheckBox check) {
		this.owner = owner;
		this.check = check;
	}

	@Override
	public void onClick(View v) {
		check.toggle();
	}
}
