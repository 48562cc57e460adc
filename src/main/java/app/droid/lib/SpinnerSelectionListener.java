/*
 * Spinner listener that saves the selected position, not the item itself, under PREF_TIMEZONE in
 * the activity's shared preferences. commit writes synchronously, and clearing the selection
 * changes nothing.
 */
package app.droid.lib;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
	final CalendarActivity activity;

	SpinnerSelectionListener(CalendarActivity activity)
	{
		this.activity = activity;
	}

	public void onItemSelected(AdapterView parent, View view, int position,
			long id)
	{
		SharedPreferences.Editor e = CalendarActivity.prefs.edit();
		e.putInt(CalendarActivity.PREF_TIMEZONE, position);
		e.commit();
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
