package app.droid.lib;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.CalendarParsedResult;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.QrEncoder;
import la.droid.lib.zxing.result.CalendarResultHandler;
import la.droid.lib.zxing.result.ResultParser2;

/**
 * Calendar activity to create a calendar event (VEVENT).
 * Allows to input event summary, date, time, all-day mode,
 * timezone, a one-hour shift option, location, and description.
 *
 */
public class CalendarActivity extends QrdLib implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

	/**
	 * Shared static formatter; SimpleDateFormat is not thread-safe, so this relies on all use
	 * being on the UI thread. The "yyyy - MM - dd" pattern is zero-padded, so its strings sort in
	 * date order, which isStartDayNotAfterEnd depends on.
	 */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy - MM - dd");
	private final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH : mm");
	public static final String editCalendarExtra = QrdLib.getPackagePrefix() + ".calendario_editar";
	// The history opens a stored event under this name, to edit it as a new one.
	public static final String contentKey = editCalendarExtra;
	// Preference key for the last used timezone
	final static String PREF_TIMEZONE = QrdLib.getPackagePrefix() + ".pref_huso";

	Calendar startCalendar;
	Calendar endCalendar;
	
	private DatePickerDialog startDatePicker;
	private DatePickerDialog endDatePicker;
	private TimePickerDialog startTimePicker;
	private TimePickerDialog endTimePicker;
	private ImageView createButton;
	private CheckBox allDayBox;
	private EditText summaryEdit;
	
	TextView startDateText;
	TextView startTimeText;
	TextView endDateText;
	TextView endTimeText;
	private TextView timeZoneLabel;
	private Spinner timeZoneSpinner;
	private CheckBox reminderBox;
	private EditText locationEdit;
	private EditText descriptionEdit;
	private ImageView timeZoneIcon;
	
	private boolean reminderEnabled = false;
	private boolean allDay = false;
	private double timeZoneOffset = 0;
	
	/**
	 * Hour offset for each time zone spinner position, by index; the array must stay the same
	 * length and order as the spinner entries. Fractional values such as -3.5 or 5.5 are half-hour
	 * zones.
	 */
	private double[] timeZoneOffsets = new double[] { 0, -1, -3, -3, -3.5, -4,
			-4.5, -5, -5, -6, -7, -7, -8, -9, -10, -11, 12, 11, 10, 9.5, 9, 9, 8, 7,
			6, 5.5, 5, 4, 3.5, 3, 2, 2, 1 };
		
	private DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener( this );
	private DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener( this );
	private TimePickerDialog.OnTimeSetListener startTimeListener = new StartTimeSetListener( this );
	private TimePickerDialog.OnTimeSetListener endTimeListener = new EndTimeSetListener( this );
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( LayoutIds.calendar );
		CommonUtil.logFlurryEvent( "Calendar" );
		QrdLib.setupButtons(this);

		TextView title = ((TextView) findViewById(ViewIds.titleText));
		title.setText(StringIds.calendarTitle);
		setTitle( StringIds.calendarTitle );
		
		findViews();
		setDefaultDates();
		createPickers();
		
		createButton.setOnClickListener(this);
		createButton.setFocusable(true);
		startTimeText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener( this );
		allDayBox.setOnCheckedChangeListener(this);
		reminderBox.setOnCheckedChangeListener(this);
		
		// If there's a calendar VEVENT to modify, set this to preload data.
		if ( getIntent().getExtras()!=null && getIntent().getExtras().getString( editCalendarExtra )!=null ) {
			// Re-parses the raw VEVENT text passed in the edit extra through the same result
			// parser used for scanned codes, so the cast to CalendarResultHandler assumes the text
			// parses as a calendar result.
			CalendarParsedResult calendarData = (CalendarParsedResult) ((CalendarResultHandler) ResultParser2.createHandler(this, new Result(getIntent().getExtras().getString( editCalendarExtra ), null, null, BarcodeFormat.QR_CODE))).getParsedResult();
			summaryEdit.setText( calendarData.getSummary() );
			descriptionEdit.setText( calendarData.getDescription() );
			locationEdit.setText( calendarData.getLocation() );
			
			try {
				// Strips "T" and "Z" so "20091231T215900Z" becomes "20091231215900", which matches
				// the yyyyMMddHHmmss pattern below.
				String startDateString = calendarData.getStart().replace("T", "").replace("Z", "");
				String endDateString = calendarData.getEnd().replace("T", "").replace("Z", "");
				Calendar tempStart = Calendar.getInstance();
				Calendar tempEnd = Calendar.getInstance();

				// A bare date such as "20091231" is 8 characters and a stripped date-time is 14,
				// so any length over 10 means a timed event.
				if ( endDateString.length()>10 ) {
					// wasn't just a date, must be date and time
					allDayBox.setChecked( false );
					SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					tempStart.setTime( parseFormat.parse(startDateString) );
					// The offset is applied in minutes, so an offset of -3.5 shifts by -210 minutes.
					tempStart.add( Calendar.MINUTE, (int) (60*timeZoneOffset) );
					tempEnd.setTime( parseFormat.parse(endDateString) );
					tempEnd.add( Calendar.MINUTE, (int) (60*timeZoneOffset) );
				} else { // just date
					allDayBox.setChecked( true );
					SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMdd");
					tempStart.setTime( parseFormat.parse(startDateString) );
					tempEnd.setTime( parseFormat.parse(endDateString) );
				}
				
				setStartDate( tempStart );
				setEndDate( tempEnd );
				// The pickers were built from the default dates in onCreate, so they are rebuilt
				// to open on the loaded ones. If parsing fails, the catch keeps the defaults and
				// the text fields stay filled.
				createPickers();
			} catch ( Exception parseException ) {
			}


		}

	}
	
	
	private void createPickers() {
		startDatePicker = new DatePickerDialog( this, startDateListener, startCalendar.get(Calendar.YEAR), 
				startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH) );
		startTimePicker = new TimePickerDialog( this, startTimeListener, startCalendar.get(Calendar.HOUR_OF_DAY), 
				startCalendar.get(Calendar.MINUTE), false);

		endDatePicker = new DatePickerDialog( this, endDateListener, endCalendar.get(Calendar.YEAR), 
				endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH) );
		// This uses HOUR (0-11) rather than HOUR_OF_DAY, unlike the start picker; onClick calls
		// updateTime with HOUR_OF_DAY before every show.
		endTimePicker = new TimePickerDialog( this, endTimeListener, endCalendar.get(Calendar.HOUR), 
				endCalendar.get(Calendar.MINUTE), false);
	}
	
	
	/**
	 * Finds views by ID and applies needed settings.
	 */
	private void findViews() {
		// get views by ID
		createButton = ((ImageView) findViewById(ViewIds.createButton));
		allDayBox = ((CheckBox) findViewById(ViewIds.allDayCheck));
		summaryEdit = ((EditText) findViewById(ViewIds.summaryEdit));
		startDateText = ((TextView) findViewById(ViewIds.startDateText));
		startTimeText = ((TextView) findViewById(ViewIds.startTimeText));
		endDateText = ((TextView) findViewById(ViewIds.endDateText));
		endTimeText = ((TextView) findViewById(ViewIds.endTimeText));
		timeZoneLabel = ((TextView) findViewById(ViewIds.timeZoneLabel));
		timeZoneSpinner = ((Spinner) findViewById(ViewIds.timeZoneSpinner));
		reminderBox = ((CheckBox) findViewById(ViewIds.reminderCheck));
		locationEdit = ((EditText) findViewById(ViewIds.locationEdit));
		descriptionEdit = ((EditText) findViewById(ViewIds.descriptionEdit));
		timeZoneIcon = ((ImageView) findViewById( ViewIds.timeZoneIcon ));
		
		// Set some custom elements
		startDateText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableIds.calendarIcon), null, null, null);
		startTimeText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableIds.clockIcon), null, null, null);
		endDateText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableIds.calendarIcon), null, null, null);
		endTimeText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableIds.clockIcon), null, null, null);
		
		timeZoneSpinner.setOnItemSelectedListener( new SpinnerSelectionListener( this ) );
	}
	
	
	/**
	 * Sets the starting and ending calendars to default dates (one and two hours
	 * from now) and selects the local time zone.
	 */
	private void setDefaultDates() {
		Calendar calDe = Calendar.getInstance();
		Calendar calFin = Calendar.getInstance();

		// set in one hour from now, at the start of the hour
		calDe.add(Calendar.HOUR, 1);
		// The start keeps 30 seconds while the end has 0, so start stays strictly before end at
		// the same minute. The seconds are never written into the VEVENT.
		calDe.set(Calendar.SECOND, 30);
		calDe.set(Calendar.MINUTE, 0);
		setStartDate( calDe );
		
		// set in two hours from now, at the start of the hour
		calFin.add(Calendar.HOUR, 2);
		calFin.set(Calendar.SECOND, 0);
		calFin.set(Calendar.MINUTE, 0);
		setEndDate( calFin );
		
		// The saved time zone is read but not used; the local offset is selected instead.
		preferences.getInt(PREF_TIMEZONE, -1);

		boolean foundTzId = false;
		timeZoneOffset = CommonUtil.getTimezoneOffset();
		for ( int i=0; i<timeZoneOffsets.length; i++ ) {
			// Takes the first entry within half an hour of the device offset. Where the table has
			// duplicates, such as -3 or 9, the earliest index wins.
			if ( Math.abs(timeZoneOffsets[i] - timeZoneOffset)<0.5 ) {
				timeZoneSpinner.setSelection( i );
				foundTzId = true;
				break;
			}
		}
		// If we couldn't match a tz offset, revert to zero,
		// to be safe.
		if ( !foundTzId ) {
			// With no match the spinner keeps its current selection, but onClick reads the offset
			// from the spinner again before building the code anyway.
			timeZoneOffset = 0;
		}
	}
	
	
	/**
	 * Processes a Calendar object for a new start date.
	 * 
	 * @param newStartDate
	 */
	private void setStartDate( Calendar newStartDate ) {
		startCalendar = newStartDate;
		startDateText.setText( formatCalendar( startCalendar, false ) );
		startTimeText.setText( formatCalendar( startCalendar, true ) );
	}
	
	
	/**
	 * Processes a Calendar object for a new end date.
	 * 
	 * @param newEndDate
	 */
	private void setEndDate( Calendar newEndDate ) {
		endCalendar = newEndDate;
		endDateText.setText( formatCalendar( endCalendar, false ) );
		endTimeText.setText( formatCalendar( endCalendar, true ) );
	}
	
	
	/**
	 * Corrects the dates when the start is not before the end. For all-day
	 * events only the day is copied; for timed events the other date is set
	 * one hour apart.
	 * 
	 * @param adjustStart - if true, the end is moved to follow the start; otherwise the start is moved to precede the end.
	 */
	void fixDateOrder( boolean adjustStart ) {
		boolean shouldFixOrder;
		
		
		if ( allDay ) {
			shouldFixOrder = !isStartDayNotAfterEnd();
		} else {
			// A timed event needs start strictly before end; equal instants count as wrong order.
			shouldFixOrder = !startCalendar.before( endCalendar );
		}

		
		if ( shouldFixOrder ) {
			if ( adjustStart ) {
				if ( allDay ) {
					endCalendar.set( Calendar.YEAR, startCalendar.get( Calendar.YEAR ) );
					endCalendar.set( Calendar.MONTH, startCalendar.get( Calendar.MONTH ) );
					endCalendar.set( Calendar.DAY_OF_MONTH, startCalendar.get( Calendar.DAY_OF_MONTH ) );
				} else {
					// timed events:
					endCalendar = (Calendar) startCalendar.clone();
					endCalendar.add( Calendar.HOUR, 1 );
				}
			} else {
				if ( allDay ) {
					startCalendar.set( Calendar.YEAR, endCalendar.get( Calendar.YEAR ) );
					startCalendar.set( Calendar.MONTH, endCalendar.get( Calendar.MONTH ) );
					startCalendar.set( Calendar.DAY_OF_MONTH, endCalendar.get( Calendar.DAY_OF_MONTH ) );
				} else {
					// timed events:
					startCalendar = (Calendar) endCalendar.clone();
					startCalendar.add( Calendar.HOUR, -1 );
				}
			}
			
			setStartDate(startCalendar);
			setEndDate(endCalendar);
		}
	}
	
	
	/**
	 * Checks if the start date is not after the End date, though event time
	 * is ignored.
	 * 
	 * @return true if start date is not after end date, false otherwise.
	 */
	private boolean isStartDayNotAfterEnd() {
		// Compares formatted date strings, so the time of day is ignored. This works because the
		// fixed-width pattern sorts in date order.
		return DATE_FORMAT.format( startCalendar.getTime() ).compareTo( DATE_FORMAT.format( endCalendar.getTime() ) ) <= 0;
	}
	
	
	/**
	 * Checks whether or not the event starts before it finishes. Depends 
	 * if we are creating an AllDay event, or a timed one.
	 * 
	 * @return true when start date is before end, false otherwise.
	 */
	private boolean isStartBeforeEnd() {
		if ( allDay ) {
			return isStartDayNotAfterEnd();
		} else {
			return startCalendar.before( endCalendar );
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		if ( createButton.equals( v ) ) {
			if ( summaryEdit.getText().toString().trim().length() == 0 ) {
				CommonUtil.showToastResource( getApplicationContext(), StringIds.summaryRequired, Toast.LENGTH_LONG );
			} else if ( ! isStartBeforeEnd() ) {
				CommonUtil.showToastResource( getApplicationContext(), StringIds.startAfterEnd, Toast.LENGTH_LONG );
			} else {
				// Re-reads the offset from the spinner at submit time, so the value guessed in
				// setDefaultDates is overridden by whatever the user selected.
				timeZoneOffset = timeZoneOffsets[ timeZoneSpinner.getSelectedItemPosition() ];
				String bizCode = buildVEvent( summaryEdit.getText().toString().trim(), allDay, startCalendar, endCalendar, 
						timeZoneOffset, reminderEnabled, locationEdit.getText().toString(), descriptionEdit.getText().toString() );
				// Limit on the URL-encoded length of the VEVENT. A longer code still goes ahead if
				// the user confirms the dialog.
				final int maxLength = 395;


				if ( URLEncoder.encode(bizCode).length() > maxLength) {
					AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);

					// "%1" in the message is replaced by how many encoded characters are over the
					// limit; for example, 420 characters gives 25.
					builder.setMessage(   getString( StringIds.codeTooLong ).replace( "%1", String.valueOf(URLEncoder.encode(bizCode).length()-maxLength))  )
			           .setCancelable(false)
			           .setPositiveButton(getString( StringIds.continueLabel ), new ConfirmActionListener(this, bizCode) )
			           .setNegativeButton(getString( StringIds.cancelLabel ), new CancelClickListener(this) );
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					openPreview(bizCode);
				}
			}
		} else if ( startDateText.equals( v ) ) {
			// The dialogs are reused, so they are reset to the current value before each show in
			// case the date changed in another way.
			startDatePicker.updateDate( startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH) );
			startDatePicker.show();
		} else if ( endDateText.equals( v ) ) {
			endDatePicker.updateDate( endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH) );
			endDatePicker.show();
		} else if ( startTimeText.equals( v ) ) {
			startTimePicker.updateTime( startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE) );
			startTimePicker.show();
		} else if ( endTimeText.equals( v ) ) {
			endTimePicker.updateTime( endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE) );
			endTimePicker.show();
		}

	}
	
	/**
	 * Opens the preview activity
	 * with the given code to display and the data
	 * set in the entries.
	 *  
	 * @param code The code to display
	 */
	void openPreview( String code ) {
		
		String previewName = summaryEdit.getText().toString().trim();
				
		Intent intent = QrdLib.createIntent( CalendarActivity.this, MostrarQr.class );
		intent.putExtra( MostrarQr.EXTRA_DEFAULT_NAME, CommonUtil.sanitizeFileName(previewName) );
		intent.putExtra( MostrarQr.EXTRA_CONVERT_CODE, code );
		intent.putExtra( DeCamara.EXTRA_FROM_CAMERA, true );
		CalendarActivity.this.startActivity( intent );
	}
	
	
	
	/**
	 * Builds an iCal event. Basically, the VEVENT string itself.
	 * 
	 * @param summary Event Summary.
	 * @param allDayEvent Whether the event is last-all-day, if true times will be ignored.
	 * @param startCal Calendar containing the event start date.
	 * @param endCal Calendar containing the event end date.
	 * @param tzOffset Time zone offset in hours, can be positive or negative. For example, Argentine is -3.
	 * @param r Whether both times are moved one hour earlier (only if event is not all-day).
	 * @param location Event's location (optional).
	 * @param description Event's description (optional).
	 * @return The VEVENT text.
	 */
	public static String buildVEvent( String summary, boolean allDayEvent, 
			Calendar startCal, Calendar endCal, double tzOffset, boolean r,
			String location, String description ) {
		String dateFormat;
		
		String vEvent = "BEGIN:VEVENT\nSUMMARY:" + QrEncoder.escape(summary);
		
		if ( allDayEvent ) {
			dateFormat = formatIcsDate(startCal.get( Calendar.YEAR ), startCal.get( Calendar.MONTH ), startCal.get( Calendar.DAY_OF_MONTH ));
			String endDateFormat = formatIcsDate(endCal.get( Calendar.YEAR ), endCal.get( Calendar.MONTH ), endCal.get( Calendar.DAY_OF_MONTH ));

			vEvent = vEvent + "\nDTSTART:" + dateFormat ;
			vEvent = vEvent + "\nDTEND:" + endDateFormat ;
			
		} else {
			Calendar tstart = (Calendar) startCal.clone();
			Calendar tendcal = (Calendar) endCal.clone();
			// Converts local time to UTC by subtracting the offset in minutes, so half-hour zones
			// are exact here. For example, -3 adds 180 minutes, and 5.5 subtracts 330.
			tstart.add( Calendar.MINUTE, (int) (-60*tzOffset) );
			tendcal.add( Calendar.MINUTE, (int) (-60*tzOffset) );
			
			// When the shift option is set, both times move one hour earlier in UTC.
			if ( r ) {
				tstart.add( Calendar.HOUR, -1 );
				tendcal.add( Calendar.HOUR, -1 );
			}
			
			dateFormat = formatIcsDateTime(tstart.get( Calendar.YEAR ), tstart.get( Calendar.MONTH ), tstart.get( Calendar.DAY_OF_MONTH ), 
					tstart.get( Calendar.HOUR_OF_DAY ), tstart.get( Calendar.MINUTE));
			String endDateFormat = formatIcsDateTime(tendcal.get( Calendar.YEAR ), tendcal.get( Calendar.MONTH ), tendcal.get( Calendar.DAY_OF_MONTH ), 
					tendcal.get( Calendar.HOUR_OF_DAY ), tendcal.get( Calendar.MINUTE));
			vEvent = vEvent + "\nDTSTART:" + dateFormat;
			vEvent = vEvent + "\nDTEND:" + endDateFormat;
		}
		
		// Blank or whitespace-only location and description are left out entirely rather than
		// written as empty properties.
		if ( location != null && location.trim().length()>0 ) {
			vEvent += "\nLOCATION:";
			vEvent += QrEncoder.escape( location.toString().trim() );
		}
		
		if ( description != null && description.trim().length()>0 ) {
			vEvent += "\nDESCRIPTION:";
			vEvent += QrEncoder.escape( description.trim() );
		}
		vEvent = vEvent + "\nEND:VEVENT";
		
		return vEvent ;
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if ( allDayBox.equals( buttonView) ) {
			allDay = isChecked;
			if ( allDay ) {
				startTimeText.setVisibility( View.GONE );
				endTimeText.setVisibility( View.GONE );
				timeZoneSpinner.setVisibility( View.GONE );
				timeZoneLabel.setVisibility( View.GONE );
				reminderBox.setVisibility( View.GONE );
				timeZoneIcon.setVisibility( View.GONE );
			} else {
				startTimeText.setVisibility( View.VISIBLE );
				endTimeText.setVisibility( View.VISIBLE );
				timeZoneSpinner.setVisibility( View.VISIBLE );
				timeZoneLabel.setVisibility( View.VISIBLE );
				reminderBox.setVisibility( View.VISIBLE );
				timeZoneIcon.setVisibility( View.VISIBLE );
				// Only fixes order when turning all-day off, since the hidden time fields may have
				// put the start after the end. adjustStart=true moves the end to follow the start.
				fixDateOrder( true );
			}
		} else if ( reminderBox.equals( buttonView ) ) {
			reminderEnabled = isChecked;
		}
	}
	
	
	/**
	 * Formats a Calendar to a readable date/time string
	 * 
	 * @param c The calendar to format
	 * @param formatTime true for the time, false for the date
	 * @return The formatted text
	 */
	String formatCalendar( Calendar c, boolean formatTime ) {
		if ( formatTime ) {
			return TIME_FORMAT.format( c.getTime() );
		} else {
			return DATE_FORMAT.format( c.getTime() );
		}
	}
	
	/**
	 * Formats a date like 20091231
	 * @param y Year
	 * @param m Month, starting at 0
	 * @param d Day of month
	 * @return The formatted date
	 */
	private static String formatIcsDate( int y, int m, int d ) {
		String r = "";
		
		r += y;
		
		// Pads using the 0-based month: m<9 means the printed month m+1 is below 10. For example,
		// m=0 gives "01" and m=11 gives "12".
		if ( m<9 ) {
			r += "0";
		}
		r += m+1; // in ICS, months begin at 1; in Java, at 0
		
		if ( d<10 ) {
			r += "0" + d;
		} else {
			r += d;
		}
		
		return r;
	}
	
	
	/**
	 * Formats a date like 20091231T215900Z
	 * 
	 * @param y Year
	 * @param m Month, starting at 0
	 * @param d Day of month
	 * @param hh Hour of day
	 * @param min Minute
	 * @return The formatted date and time
	 */
	private static String formatIcsDateTime( int y, int m, int d, int hh, int min ) {
		String r = formatIcsDate( y, m, d ) + "T";
		if ( hh<10 ) {
			r += "0" + hh;
		} else {
			r += hh;
		}
		if ( min<10 ) {
			r += "0"  + min;
		} else {
			r += min;
		}
		// Appends zero seconds and "Z"; callers must pass times already converted to UTC, as
		// buildVEvent does.
		r += "00Z";
		return r;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		CommonUtil.startFlurrySession( (Context) this );
	};
	
	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.endFlurrySession( this );
	};
	
}
