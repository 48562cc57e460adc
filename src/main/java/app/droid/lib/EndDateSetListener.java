/*
 * Date-picker callback that copies the chosen year, month and day into the activity's end
 * calendar, keeping its time of day, and refreshes the end-date label.
 */
package app.droid.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final CalendarActivity activity;

	EndDateSetListener(CalendarActivity activity)
	{
		this.activity = activity;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth)
	{
		activity.endCalendar.set(Calendar.YEAR, year);
		// The picker's month is zero-based like Calendar.MONTH, so it is stored without an offset.
		activity.endCalendar.set(Calendar.MONTH, monthOfYear);
		activity.endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		activity.endDateText.setText(activity.formatCalendar(
				activity.endCalendar, false));
		activity.fixDateOrder(false);
	}
}
