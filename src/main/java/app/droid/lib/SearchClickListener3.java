/*
 * Click handler that starts an activity search with the search field's text, trimmed of
 * surrounding whitespace.
 */
package app.droid.lib;

import android.view.View;

class SearchClickListener3 implements View.OnClickListener
{
	final QrPagerAdapter owner;

	SearchClickListener3(QrPagerAdapter owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		owner.activity.startSearch(owner.searchField.getText().toString()
				.trim());
	}
}
