/*
 * Keyboard action handler that searches with the trimmed search-field text for any action id and
 * returns true, consuming the event.
 */
package app.droid.lib;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener3 implements TextView.OnEditorActionListener
{
	final QrPagerAdapter owner;

	SearchEditorActionListener3(QrPagerAdapter owner)
	{
		this.owner = owner;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		owner.activity.startSearch(owner.searchField.getText().toString()
				.trim());
		return true;
	}
}
