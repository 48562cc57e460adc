/*
 * Time-picker callback that sets the end calendar's 24-hour hour and minute, keeping its date,
 * refreshes the end-time label, and then calls fixDateOrder with false, as the end-date listener
 * does.
 */
package app.droid.lib;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final CalendarActivity activity;

	EndTimeSetListener(CalendarActivity activity)
	{
		this.activity = activity;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		activity.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.endCalendar.set(Calendar.MINUTE, minute);
		activity.endTimeText.setText(activity.formatCalendar(
				activity.endCalendar, true));
		activity.fixDateOrder(false);
	}
}
