/*
 * Renders each inbox row from the loader's cursor. newView inflates the row layout and caches its
 * views in a ViewHolder. bindView reads only the row's _ID and reloads the full Message through
 * the helper's DAO to fill and style the row. Read messages get normal type and read colours, and
 * unread ones get bold type and unread colours. getDateText shows the time for messages posted
 * today and the dd/MM/yy date for anything else.
 */
package com.melrerel;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrerel.inbox.Message;
import com.melrerel.utils.Utils;

import java.sql.SQLException;
import java.util.Date;

public final class InboxCursorAdapter extends CursorAdapter {
	final  Inbox inbox;
	private Context mContext;

    /**
     * Mirrors CursorAdapter's flags constructor. Inbox uses the autoRequery variant below.
     */
    public InboxCursorAdapter(Inbox inbox, Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.inbox = inbox;
        mContext = context;
    }
    
    public InboxCursorAdapter(Inbox inbox, Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.inbox = inbox;
        mContext = context;
    }


    /**
     * The ViewHolder stored as the view's tag is what bindView reads back, so every row view must
     * come from here.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	 LayoutInflater inflater = LayoutInflater.from(mContext);
    	 View v = inflater.inflate(MelrerelManager.getInboxListItemView(), parent, false);
    	 ViewHolder viewHolder = new ViewHolder(this);

    	 viewHolder.messageDate = (TextView)v.findViewById(MelrerelManager.getResourceId("inbox_message_date"));
    	 viewHolder.messageTitle = (TextView)v.findViewById(MelrerelManager.getResourceId("inbox_message_title"));
         viewHolder.messageDescription = (TextView)v.findViewById(MelrerelManager.getResourceId("inbox_message_description"));
         viewHolder.messageLayout = (RelativeLayout) v.findViewById(MelrerelManager.getResourceId("inbox_message_layout"));
         
         v.setTag(viewHolder);
         
         return v;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
    	
    	ViewHolder viewHolder =  (ViewHolder) v.getTag();

    	// Only the _ID column is read; title, description, date and read state all come from the
    	// DAO lookup below, one query per bind.
    	long id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
    	try
    	{
    		Message message = MelrerelManager.getHelper().getMessageDao().queryForId(id);
    		
    		String dateText = getDateText(message.getPostDate());
    		
    		viewHolder.messageDate.setText(dateText);
    		viewHolder.messageTitle.setText(message.getTitle());
    		viewHolder.messageDescription.setText(message.getDescription());

    		// The date keeps the unread colour in both branches; only the title, description and
    		// background differ by read state.
    		if(message.isRead())
    		{
    			viewHolder.messageTitle.setTextColor(inbox.getResources().getColor(MelrerelManager.getResourceId("inbox_message_read_color")));
		        viewHolder.messageTitle.setTypeface(null,Typeface.NORMAL);
		        
    			viewHolder.messageDescription.setTextColor(inbox.getResources().getColor(MelrerelManager.getResourceId("inbox_message_content_read_color")));
	    		viewHolder.messageDescription.setTypeface(null,Typeface.NORMAL);
    			
    			viewHolder.messageDate.setTextColor(inbox.getResources().getColor(MelrerelManager.getResourceId("inbox_message_unread_color")));
    
    			viewHolder.messageLayout.setBackgroundResource(MelrerelManager.getResourceId("inbox_message_read_backgound_color"));

    		}
    		else
    		{
    		
	    	    viewHolder.messageTitle.setTextColor(inbox.getResources().getColor(MelrerelManager.getResourceId("inbox_message_unread_color")));
		        viewHolder.messageTitle.setTypeface(null,Typeface.BOLD);
	    	 	
		        viewHolder.messageDescription.setTextColor(inbox.getResources().getColor(MelrerelManager.getResourceId("inbox_message_unread_color")));
	    		viewHolder.messageDescription.setTypeface(null,Typeface.BOLD);
	    		
				viewHolder.messageDate.setTextColor(inbox.getResources().getColor(MelrerelManager.getResourceId("inbox_message_unread_color")));
	    		
	    		viewHolder.messageLayout.setBackgroundResource(MelrerelManager.getResourceId("inbox_message_unread_backgound_color"));
    		}
    	}
    	catch (SQLException ex)
    	{
    		Utils.Debug("Inbox failure, failed to load message with ID " + id);
			Utils.DebugException(ex);
    	}
    }

	/**
	 * Compares the message and the device's current day as dd/MM/yy strings, and only equality
	 * matters. A message from today formats as "h:mmaa", for example "9:05AM", and any other day
	 * as its dd/MM/yy string. Today here is the unshifted device clock.
	 */
	private String getDateText(Date messageDate) {
		String dateText = "";
		
		DateFormat.getDateFormat(MelrerelManager.getContext());
	
		Date today = new Date();	
		String todayDateString = DateFormat.format("dd/MM/yy", today).toString();
    	String messageDateString = DateFormat.format("dd/MM/yy", messageDate).toString();
    	int compareDates = messageDateString.compareTo(todayDateString);
    	
		if (compareDates == 0){
			//display time
			dateText = DateFormat.format("h:mmaa", messageDate).toString();
			
		}else{
			//display date
			dateText = DateFormat.format("dd/MM/yy", messageDate).toString();	
		}
		
		return dateText;
	}
	
	
}
