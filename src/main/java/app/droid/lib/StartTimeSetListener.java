/*
 * Time-picker callback that sets the start calendar's 24-hour hour and minute, keeping its date,
 * updates the start-time label, and then calls fixDateOrder with true.
 */
package app.droid.lib;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final CalendarActivity activity;

	StartTimeSetListener(CalendarActivity activity)
	{
		this.activity = activity;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		activity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.startCalendar.set(Calendar.MINUTE, minute);
		activity.startTimeText.setText(activity.formatCalendar(
				activity.startCalendar, true));
		activity.fixDateOrder(true);
	}
}
