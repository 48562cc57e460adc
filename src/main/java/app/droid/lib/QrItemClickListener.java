/*
 * Item click handler that opens the activity's item menu for the clicked row view, ignoring rows
 * with no tag (the tag is the holder).
 */
package app.droid.lib;

import android.view.View;
import android.widget.AdapterView;

class QrItemClickListener implements AdapterView.OnItemClickListener
{
	final LoadQrCodesTask task;

	QrItemClickListener(LoadQrCodesTask task)
	{
		this.task = task;
	}

	public void onItemClick(AdapterView parent, View v, int position,
			long id)
	{
		if (v != null && v.getTag() != null)
		{
			task.activity.showItemMenu(v);
		}
	}
}
