/*
 * Shows the message inbox as a pull-to-refresh list fed by loader 0, which yields an
 * InboxCursorLoader cursor that is handed to an InboxCursorAdapter. Two receivers, registered only
 * between onResume and onPause, link this screen to the data layer. "MELREREL_INBOX_UPDATE"
 * restarts the loader, and "MELREREL_INBOX_STATUS" carries the row count that shows or hides the
 * empty-inbox layout. Tapping a row opens it in InboxMessage, and long-pressing a row reveals that
 * row's delete button, whose tag holds the cursor row used by deleteItem. The feedback and
 * more-apps buttons appear according to MelrerelManager flags, and close may return to the app's
 * default activity.
 */
package com.melrerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrerel.inbox.Delete;
import com.melrerel.inbox.Update;
import com.melrerel.utils.Utils;
import com.melrerel.widgets.PullToRefreshListView;
import com.melrerel.widgets.PullToRefreshListView.OnRefreshListener;

public class Inbox extends FragmentActivity implements LoaderCallbacks<Cursor>{
	/**
	 * Set from the launching intent. It suppresses the Update in onCreate and makes close start
	 * the default activity.
	 */
	private boolean mOpenedFromNotification = false;
  /**
   * The delete button of the row last long-pressed. It is null until the first long press, and the
   * touch and click handlers check it so a tap dismisses a visible button instead of acting.
   */
  Button deleteButton;

  InboxCursorAdapter mAdapter;
  PullToRefreshListView mPullRefreshListView;

  /**
   * Restarts loader id 0, the same id passed to initLoader, so onCreateLoader builds a fresh
   * InboxCursorLoader and onLoadFinished swaps in the new cursor.
   */
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				getSupportLoaderManager().restartLoader(0, null, Inbox.this);
			}
			catch (Exception e)
			{
				Utils.DebugException(e);
			}
		}
	};

	/**
	 * Receives the row count broadcast by InboxCursorLoader after each query and by onResume, and
	 * keeps the empty-inbox layout in step with it.
	 */
	private BroadcastReceiver loaderBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				// An intent without extras throws here, and the exception is caught below, leaving
				// the layout unchanged.
				Bundle extras = intent.getExtras();
				int count = extras.getInt("count");

				RelativeLayout layout = (RelativeLayout) findViewById(MelrerelManager.getResourceId("empty_inbox"));

				if (layout != null)
				{
					// A count of 0 shows the empty layout and any positive count hides it. The
					// visibility checks skip calls that would change nothing, and a negative count
					// changes nothing.
					if(count == 0 && layout.getVisibility() != View.VISIBLE)
					{
						layout.setVisibility(RelativeLayout.VISIBLE);
					}
					else if(count > 0 && layout.getVisibility() != View.GONE)
					{
						layout.setVisibility(RelativeLayout.GONE);
					}
				}
			}
			catch (Exception e)
			{
				Utils.DebugException(e);
			}
		}
	};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // A normal launch may carry no extras, in which case the flag keeps its false default.
        Bundle extra = getIntent().getExtras();
    	if (extra != null)
    		mOpenedFromNotification = extra.getBoolean("OPENED_FROM_NOTIFICATION");

        LayoutInflater inflater = this.getLayoutInflater();
        // Android only accepts window features before content is set, so this must stay ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout v = (RelativeLayout) inflater.inflate(MelrerelManager.getResourceId("inbox_layout"), null);
       
        setInboxTitle(v);
        
        setButtons(v);
        
        setContentView(v);

        // A touch on the background dismisses any visible delete button. Returning true consumes
        // the event.
        v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(deleteButton != null && deleteButton.getVisibility() == View.VISIBLE)
					deleteButton.setVisibility(View.GONE);
				return true;
			}
		});

     
        // The adapter starts without a cursor; onLoadFinished supplies one once loader 0 delivers,
        // and the final true lets the adapter requery automatically.
        mAdapter = new InboxCursorAdapter(this, this, null, true);
        mPullRefreshListView = (PullToRefreshListView) findViewById(MelrerelManager.getResourceId("inbox_list"));
        mPullRefreshListView.setAdapter(mAdapter);

        getSupportLoaderManager().initLoader(0, null, this);

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// While a delete button is showing, the tap only hides it. Otherwise the row is
				// restyled with the pressed colours and opened.
				if(deleteButton != null){
					if(deleteButton.getVisibility() != View.VISIBLE){
						v.setBackgroundResource(MelrerelManager.getResourceId("inbox_message_pressed_backgound_color"));
						TextView messageTitle = (TextView) v.findViewById(MelrerelManager.getResourceId("inbox_message_title"));
						TextView messageDescription = (TextView) v.findViewById(MelrerelManager.getResourceId("inbox_message_description"));
						TextView messageDate = (TextView) v.findViewById(MelrerelManager.getResourceId("inbox_message_date"));
						messageTitle.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_pressed_color")));
						messageDescription.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_content_pressed_color")));
						messageDate.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_content_pressed_color")));
						// List positions run one ahead of cursor rows, so tapping list position 3
						// opens cursor row 2.
						openInboxItem(position -1);
					}
					else{
						deleteButton.setVisibility(View.GONE);
					}
				}
				else{
					v.setBackgroundResource(MelrerelManager.getResourceId("inbox_message_pressed_backgound_color"));
					TextView messageTitle = (TextView) v.findViewById(MelrerelManager.getResourceId("inbox_message_title"));
					TextView messageDescription = (TextView) v.findViewById(MelrerelManager.getResourceId("inbox_message_description"));
					TextView messageDate = (TextView) v.findViewById(MelrerelManager.getResourceId("inbox_message_date"));
					messageTitle.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_pressed_color")));
					messageDescription.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_content_pressed_color")));
					messageDate.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_content_pressed_color")));
					openInboxItem(position -1);
				}
					
			}
		  });
			
		// When a button is already visible it is hidden first, and then showDeleteButton toggles
		// the pressed row's own button. Long-pressing another row therefore moves the button.
		// Long-pressing the same row hides it and shows it again, which keeps it visible and
		// refreshes its tag.
		mPullRefreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
					long id) {
				if(deleteButton != null){
					if(deleteButton.getVisibility() == View.VISIBLE){
						deleteButton.setVisibility(View.GONE);
						showDeleteButton(v, position - 1);
					}
					else
						showDeleteButton(v, position - 1);
				}
				else
					showDeleteButton(v, position - 1);

				// Consuming the long press stops the same gesture from also firing onItemClick.
				return true;
			}
		});
		
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener() {

		    @Override
		    public void onRefresh() {
		        // Do work to refresh the list here.
		    	  new GetDataTask(Inbox.this).execute();
		    }
		});
		
		// A launch from a notification skips this Update, although onResume still runs one.
		if (!mOpenedFromNotification)
	    	new Update().execute("Regular");

    }
    
    
	/**
	 * Expects a non-null cursor and a valid row index. It passes the row's link, its _ID and a
	 * hasMessage flag to InboxMessage.
	 */
	public void openInboxItem(int position){
		Cursor cursor = mAdapter.getCursor();
		cursor.moveToPosition(position);
		
		Intent intent = new Intent(this, InboxMessage.class);
		intent.putExtra("url", cursor.getString(cursor.getColumnIndex("link")));
		intent.putExtra("messageId", cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
		intent.putExtra("hasMessage", true);
		startActivity(intent);
	}
	
	/**
	 * Reassigns the deleteButton field to the button inside this row's view and toggles it. When
	 * it is shown, the cursor row is stored as its tag for deleteItem to read.
	 */
	final void showDeleteButton(View v, int position){
		deleteButton  = (Button) v.findViewById(MelrerelManager.getResourceId("delete_button"));
		if(deleteButton.getVisibility() == View.VISIBLE)
			deleteButton.setVisibility(View.GONE);
		else{
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setTag(Integer.valueOf(position));
		}
	}
	
	/**
	 * Takes the clicked delete button itself. The tag set by showDeleteButton names the cursor
	 * row, whose _ID is handed to a Delete task, and a missing tag is only logged.
	 */
	public void deleteItem(View v){
		Object tag = v.getTag();
		if (tag == null)
		{
			Utils.Debug("Error: DELETE button was visible without information about the current row. Note: the DELETE Button visibility in the XML must be set to GONE by default");
		}
		else
		{
			int position = (Integer) tag;
			Cursor cursor = mAdapter.getCursor();
			cursor.moveToPosition(position);
			// The long _ID is narrowed to int for Delete, so an id above Integer.MAX_VALUE would
			// wrap.
			int messageId = (int) cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
			new Delete().execute(messageId);
		}
		// Runs on both paths, so the button is hidden whether or not a delete was started.
		v.setVisibility(View.GONE);
		
	}
	
	/**
	 * Keeps the layout's own title text unless MelrerelManager returns a non-null, non-empty
	 * title.
	 */
	private void setInboxTitle(RelativeLayout v) {
		TextView inboxTitle = (TextView) v.findViewById(MelrerelManager.getResourceId("inbox_title"));

		if (inboxTitle != null)
		{
			String inboxTitleText = MelrerelManager.getInboxTitle();
	        if (inboxTitleText != null && (!inboxTitleText.equals("")))
	        	inboxTitle.setText(inboxTitleText);
		}
        
	}


	/**
	 * With both features off, the button bar is hidden. With both on, it is aligned top-left and
	 * the separator is shown. With exactly one on, the bar is shown and the gravity and separator
	 * keep their layout values. Each button's own visibility is then set separately.
	 */
	private void setButtons(RelativeLayout v) {
		RelativeLayout buttons = (RelativeLayout) v.findViewById(MelrerelManager.getResourceId("inbox_buttons"));
        ImageView separator = (ImageView) v.findViewById(MelrerelManager.getResourceId("separator"));


        if (buttons != null)
        {
        	if (!MelrerelManager.isFeedbackEnabled() && !MelrerelManager.isMoreAppsEnabled())
        		buttons.setVisibility(View.GONE);
        	else
        	{
        		buttons.setVisibility(View.VISIBLE);

        		if (MelrerelManager.isFeedbackEnabled() && MelrerelManager.isMoreAppsEnabled())
        		{
        			buttons.setGravity(Gravity.TOP | Gravity.LEFT);

            		if (separator != null)
            			separator.setVisibility(View.VISIBLE);
        		}
        	}
        }

       setFeedbackButton(v);
       setMoreAppsButton(v);
	}


	private void setFeedbackButton(RelativeLayout v) {
		 View feedback = (View) v.findViewById(MelrerelManager.getResourceId("feedback_button"));

	        if (feedback != null)
	        {
		        if (MelrerelManager.isFeedbackEnabled())
		        {
		        	feedback.setVisibility(View.VISIBLE);
		        	// The click handler casts the clicked view to TextView to tint it with the
		        	// "pressed" colour, so the layout's feedback_button must be a TextView. The
		        	// same applies to moreapps_button below.
		        	feedback.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                	((TextView) v).setTextColor(Inbox.this.getResources().getColor(MelrerelManager.getResourceId("pressed")));
		                    openFeedback();
		                }
		            });
		        }
		        else
		        {
		        	feedback.setVisibility(View.GONE);
		        }
	        }
	}
	
	
	private void setMoreAppsButton(RelativeLayout v) {
		 View moreApps = (View) v.findViewById(MelrerelManager.getResourceId("moreapps_button"));

		  if (moreApps != null)
	        {
	        		        
		        if (MelrerelManager.isMoreAppsEnabled())
		        {
		        	moreApps.setVisibility(View.VISIBLE);
		        	moreApps.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                	((TextView) v).setTextColor(Inbox.this.getResources().getColor(MelrerelManager.getResourceId("pressed")));
		                    openMoreApps();
		                }
		            });
		        }
		        else
		        {
		        	moreApps.setVisibility(View.GONE);
		        }
	        }		
		
	}
	
	public void openFeedback()
	{
		Intent intent = new Intent(this, Feedback.class);
		this.startActivity(intent);
	}
	
	
	public void openMoreApps()
	{
		Intent intent = new Intent(this, MoreApps.class);
		this.startActivity(intent);
	}

	

	/**
	 * Ignores id and args; every load queries the helper's message table through a new
	 * InboxCursorLoader.
	 */
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		return new InboxCursorLoader(this, MelrerelManager.getHelper());
	}

	/**
	 * Swapping, rather than changing, the cursor returns the old one for the loader to manage.
	 */
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		mAdapter.swapCursor(data);
	}

	/**
	 * Drops the adapter's cursor reference when the loader discards its data.
	 */
	public void onLoaderReset(Loader<Cursor> loader)
	{
		mAdapter.swapCursor(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both receivers are registered here and unregistered in onPause, so broadcasts sent while
		// the screen is paused are missed.
		registerReceiver(broadcastReceiver, new IntentFilter("MELREREL_INBOX_UPDATE"));

		registerReceiver(loaderBroadcast, new IntentFilter("MELREREL_INBOX_STATUS"));

		// Rebroadcasts the current row count so the empty-inbox layout matches a cursor that may
		// have arrived while loaderBroadcast was unregistered.
		if (mAdapter != null && mAdapter.getCursor() != null)
		{
			Intent intent = new Intent("MELREREL_INBOX_STATUS");
		 	intent.putExtra("count", mAdapter.getCursor().getCount());
		 	MelrerelManager.getContext().sendBroadcast(intent);
		}

	 	// Every resume runs a "Regular" Update.
	 	new Update().execute("Regular");
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(loaderBroadcast);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back follows the same path as the close button, passing no view.
		close(null);
	}

	/**
	 * When opened from a notification with a default activity class configured, that activity is
	 * started before this one finishes. Otherwise the inbox just finishes.
	 */
	public void close(View v)
	{
		Utils.Debug("Inbox: closing, openedFromNotification is  " + mOpenedFromNotification);

		if (mOpenedFromNotification && Configuration.GetAppDefaultActivityClass() != null)
		{
			Utils.Debug("Inbox: openning activity class " + Configuration.GetAppDefaultActivityClass());

			Intent i = new Intent();
			i.setClassName(this, Configuration.GetAppDefaultActivityClass());
			this.startActivity(i);
		}
		
		this.finish();
	}


}
