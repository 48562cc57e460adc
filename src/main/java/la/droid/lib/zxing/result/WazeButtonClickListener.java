/*
 * Forwards a click on the revealed view to button 0 of the task's owner, passing that view along.
 */
package la.droid.lib.zxing.result;

import android.view.View;

class WazeButtonClickListener implements View.OnClickListener {
	final WazeLookupTask task;

	WazeButtonClickListener(WazeLookupTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View view) {
		task.owner.handleButtonClick(0, view);
	}

}
