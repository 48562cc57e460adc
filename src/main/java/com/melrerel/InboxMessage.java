/*
 * Shows one inbox message's link in a WebView, driven by the launch extras messageId, hasMessage
 * and OPENED_FROM_NOTIFICATION. When hasMessage is true, onResume listens for the
 * MELREREL_INBOX_UPDATE broadcast and schedules a delayed fallback that sends that broadcast
 * itself if none has arrived. The receiver then loads the message from the DAO, polling while it
 * is absent, marks it read in the background and loads its link. When hasMessage is false,
 * onResume reports a push open for the id and closes straight away. close picks the next screen
 * from configuration and from whether a message was loaded, then finishes.
 */
package com.melrerel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrerel.inbox.Message;
import com.melrerel.inbox.Update;
import com.melrerel.utils.Utils;

import java.sql.SQLException;

import org.json.JSONException;

@SuppressLint("SetJavaScriptEnabled")
public class InboxMessage extends Activity {
	
	/**
	 * URLs with this prefix are handed to an external VIEW intent instead of the WebView, and load
	 * errors for them are not shown as page errors.
	 */
	protected static final String MARKET_URL = "market://";
	
	private Message message;
	/**
	 * Stays 0 when the launch intent has no extras; the receiver refuses to open a message whose
	 * id is 0.
	 */
	long messageId;
	ProgressBar progressBar = null;
	RelativeLayout errorMessage = null;
	WebView webView = null;
	
	private boolean mOpenedFromNotification = false;
	
	boolean hasMessage = false;
	
	/**
	 * Set by the receiver and read by the delayed fallback in onResume to skip its own broadcast;
	 * it is never reset, so once one broadcast has arrived later resumes send no fallback.
	 */
	protected boolean broadcastReceived = false;
	
	/**
	 * Any MELREREL_INBOX_UPDATE broadcast, including the fallback one, triggers the open attempt;
	 * a failed open, a missing message or an id of 0 closes the activity through close.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			broadcastReceived = true;
			if (hasMessage && messageId != 0) {
				if (!openInboxMessage()) {
					try {
						close(null);
					} catch (Exception e) {
						Utils.DebugException(e);
					}
				}
			} else {
				Utils.Debug("onReceive: message not opened because id=" + messageId + " hasMessage=" + hasMessage);
				try {
					close(null);
				} catch (Exception e) {
					Utils.DebugException(e);
				}
			}
		}
	};	    

	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		
		Intent launchingIntent = getIntent();
		Bundle extras = launchingIntent.getExtras();
		// Without extras, all three values keep their defaults (false, 0, false), which leads
		// onResume down the close path.
		if (extras != null) {
			this.mOpenedFromNotification = extras.getBoolean("OPENED_FROM_NOTIFICATION");
			this.messageId = extras.getLong("messageId");
			this.hasMessage = extras.getBoolean("hasMessage");
		}
		
		// Window features must be requested before setContentView, so this comes before the layout
		// is attached.
		requestWindowFeature(1);
		RelativeLayout localRelativeLayout = (RelativeLayout)getLayoutInflater().inflate(MelrerelManager.getResourceId("inbox_message").intValue(), null);
	    
	    if (localRelativeLayout != null)
	    	this.webView = ((WebView)localRelativeLayout.findViewById(MelrerelManager.getResourceId("inbox_message_webview")));
	      
	    // Views, listeners and the content view are set up only when a message is expected;
	    // without one, onResume reports the open and closes without showing anything.
	    if ((this.webView != null) && hasMessage)
	    {
	    	this.progressBar = ((ProgressBar)localRelativeLayout.findViewById(MelrerelManager.getResourceId("inbox_message_progress_bar")));
	    	this.errorMessage = ((RelativeLayout)localRelativeLayout.findViewById(MelrerelManager.getResourceId("inbox_message_error_message")));
	    	
	    	this.webView.getSettings().setJavaScriptEnabled(true);
	    	this.webView.setOnKeyListener(new View.OnKeyListener()
	    	{
		    	public boolean onKey(View view, int keyCode, KeyEvent event) {
		    		WebView paramAnonymousView = (WebView)view;
		        
		    		// Action 0 is the key-down event, so each back press is handled once;
		    		// returning true consumes it. With no page history this calls finish directly
		    		// rather than close, so no other screen is opened.
		    		if (event.getAction() == 0)
		    		{
		    			switch (keyCode)
		    			{
		    			case KeyEvent.KEYCODE_BACK:
		    				if (paramAnonymousView.canGoBack()) {
		    					paramAnonymousView.goBack();
		    				} else {
		    					finish();
		    				}
		    				return true;
		    			}
		    		}
		    		return false;
		        }
	        });
	    	this.webView.setWebViewClient(new WebViewClient()
	    	{
	    		public boolean shouldOverrideUrlLoading(WebView view, String url)
	    		{
	    			boolean res = false;
	    			// Returning true tells the WebView this URL was handled elsewhere; other URLs
	    			// are loaded explicitly in the same view.
	    			if (url.startsWith(MARKET_URL))
	    			{
	    				loadMarketUrl(url);
	    	            res = true;
	    			}
	    			else
	    			{
	    				view.loadUrl(url);
	    				res = false;
	    			}
	    			return res;
	    		}
	    		
	    		private void loadMarketUrl(String url) {
	    			Intent linkIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
	    			try {
	    				startActivity(linkIntent);
	    			} catch (Exception e) {
	    				Utils.DebugException(e);
	    			}
	    		}
	    		
	    		public void onPageFinished(WebView webView, String url) {
	    			super.onPageFinished(webView, url);
	    			if (progressBar != null) {
	    				progressBar.setVisibility(View.GONE);
	    			}
	    		}
		        
	    		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
	    			if (!failingUrl.startsWith("market://"))
	    			{
	    				Utils.Debug("InboxMessage error, error code:" + errorCode);
	    				super.onReceivedError(webView, errorCode, description, failingUrl);
	    				showErrorMessage();
	    			}
	    		}
	    	});
	    	
	    	// Only a launch from a notification starts an Update task in Regular mode here.
	    	if(mOpenedFromNotification) {		    	 
	    		Utils.Debug("Launch message data load for push inbox messasge");
	    		new Update().execute("Regular");
	    	}
		    setContentView(localRelativeLayout);
		    
		    
	    }
	  }
	  
	public void onPause()
	{
		super.onPause();
		try {
			// The receiver is registered in onResume only when hasMessage is true, so
			// unregistering is limited to the same case; a failure is only logged.
			if (hasMessage) {
				unregisterReceiver(this.broadcastReceiver);
			}
		} catch (Exception e) {
			Utils.DebugException(e);
		}
	}
	  
	public void onResume()
	{
		super.onResume();
		if (hasMessage) { 
			try {
				// Registered on every resume and unregistered on every pause, so the receiver is
				// active only while the activity is in the foreground.
				registerReceiver(broadcastReceiver, new IntentFilter("MELREREL_INBOX_UPDATE"));
				// After getAppInboxMessageTimeout milliseconds, a broadcast with numberOfMessage 0
				// is sent through the application context if none has arrived yet, so the receiver
				// still runs and tries to open the message.
				new Handler().postDelayed(new Runnable()
				{
					public void run() {
						if (!broadcastReceived) {
							Intent intent = new Intent("MELREREL_INBOX_UPDATE");
							intent.putExtra("numberOfMessage", 0);
							MelrerelManager.getContext().sendBroadcast(intent);
						}
					}
		      
				}
				, MelrerelManager.getAppInboxMessageTimeout());
			} catch (Exception e) {
				Utils.DebugException(e);
			}
		} else {
            // With no message to show, the push open is reported and the activity closes in
            // finally, so it closes even when reporting throws.
            try {
                Utils.Debug("onResume: message not opened id=" + messageId + " hasMessage=" + hasMessage);
                reportDevicePushOpen(messageId);
            } catch (Exception e) {
                Utils.DebugException(e);
            } finally {
                close(null);
            }        	
		}
	}
	  
	/**
	 * Returns true only when a non-deleted message with a non-empty link is found and its link is
	 * loaded. It returns false for a missing WebView, a message still missing after retries, a
	 * deleted message, an empty link or an SQLException. It runs in the receiver's onReceive, on
	 * the main thread.
	 */
	final boolean openInboxMessage()
	{
		Utils.Debug("InboxMessage: openning using message ID " + messageId);
	    try
	    {
	      this.message = ((Message)MelrerelManager.getHelper().getMessageDao().queryForId(messageId));
	      if (this.webView != null)
	      {
	        int commencingTestNum = 0;
	        // Polls up to getMessageLoadTries times, sleeping getMessageLoadWait milliseconds
	        // before each query; with 5 tries of 200 ms the thread can block for about one second
	        // before giving up.
	        while ((this.message == null) && (commencingTestNum < MelrerelManager.getMessageLoadTries()))
	        {
	          try {
	        	Thread.sleep(MelrerelManager.getMessageLoadWait());
	          } catch (InterruptedException e) {
	        	Utils.Debug("openInboxMessage error: failed to sleep while waiting to isReady()");
	            Utils.DebugException(e);
	          }
	          commencingTestNum++;
	          Utils.Debug("openInboxMessage: retrieving message " + commencingTestNum);

	          this.message = ((Message)MelrerelManager.getHelper().getMessageDao().queryForId(messageId));
	        }
	        if ((this.message == null) || (this.message.isDeleted()))
	        {
	        	if (this.message == null)
	        		Utils.Debug("openInboxMessage: message " + messageId + " not opened because it is null");
	        	else
	        		Utils.Debug("openInboxMessage: message " + messageId + " not opened because it is deleted");
	        	return false;
	        }
	        String openingURL = this.message.getLink();
	        Utils.Debug("openInboxMessage: open url = " + openingURL);
            // Marking as read starts before the link is checked, so a message with an empty link
            // is still marked read even though this returns false and the activity closes.
            this.markMessageAsReadWrap();
	        if ((openingURL != null) && (openingURL.length() > 0))
	        {
	          this.webView.loadUrl(openingURL);
	          return true;
	        }
	      }
	    }  catch (SQLException e) {
	      Utils.DebugException(e);
	    }
	    return false;
	  }
	  
	/**
	 * Assumes the progress bar, WebView and error panel were all found in onCreate.
	 */
	final void showErrorMessage()
	{
		Utils.Debug("showErrorMessage: launched");
	    this.progressBar.setVisibility(View.GONE);
	    this.webView.setVisibility(View.GONE);
	    this.errorMessage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The server report runs on an AsyncTask background thread; client and JSON errors are logged
	 * and otherwise ignored.
	 */
	private void reportDevicePushOpen(final long pushMessageId) {
		(new AsyncTask<Void, Void, Void>(){
		    @Override
		    protected Void doInBackground(Void... paramUrls) {
		        try {
		        	MelrerelManager.getClient().reportDevicePushOpen(pushMessageId);
		        } catch (MelrerelClientException e) {
		        	Utils.Debug("reportDevicePushOpen: error reporting message " + pushMessageId);
		        	Utils.DebugException(e);
				} catch (JSONException e) {
		        	Utils.Debug("reportDevicePushOpen: error reporting message " + pushMessageId);
		        	Utils.DebugException(e);
				}
		        return null;
		    }
		 }).execute();
	}
	
    /**
     * Runs markMessageAsRead off the main thread, then cancels the notification whose id is the
     * message id cast to int, which keeps only the low 32 bits of a larger id.
     */
    private void markMessageAsReadWrap() {
    	(new AsyncTask<Void, Void, Void>(){
		    @Override
		    protected Void doInBackground(Void... paramUrls) {
            	markMessageAsRead();
                final NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel((int)messageId);
                return null;
		    }
    	}).execute();
    }
	    
	/**
	 * Ids of 0 or below are rejected. The message is queried again by id, and only an unread
	 * message is set read, saved and reported with its group id, so reopening a read message sends
	 * no second report. Any failure, including a null query result, is caught and logged.
	 */
	final void markMessageAsRead() {
		if (this.messageId <= 0) {
			Utils.Debug("markMessageAsRead: invalid messageID " + messageId);
			return;
		}

	    try
	    {
	      Message message = (Message)MelrerelManager.getHelper().getMessageDao().queryForId(this.messageId);
	      if (!message.isRead())
	      {
	        message.setRead(true);
	        MelrerelManager.getHelper().getMessageDao().update(message);
	        MelrerelManager.getClient().reportDeviceMessageActionOpen(message.getGroupId());
	      }
	    } catch (Exception e) {
	      Utils.Debug("markMessageAsRead: problem marking message as read " + messageId);
	      Utils.DebugException(e);
	    }
	  }
	  
	/**
	 * Back goes through close so that the next screen is chosen the same way as for the close
	 * button.
	 */
	public void onBackPressed()
	{
		try {
			close(null);
		} catch (Exception e) {
			Utils.DebugException(e);
		}
	}
	  
	/**
	 * NoInbox with a default activity opens that activity; NoInbox without one just finishes. With
	 * the inbox enabled, a message that was never loaded and a configured default activity opens
	 * the default activity; every other case opens Inbox. CLEAR_TOP brings an existing instance
	 * forward and removes activities above it, and the notification flag is passed on.
	 */
	public void close(View paramView) {	    
		if ((Configuration.GetAppNoInbox()) && (Configuration.GetAppDefaultActivityClass() != null)) {
	    	Utils.Debug("InboxMessage: closing, NoInbox is true and default no inbox class exist");
	    	
	    	Utils.Debug("InboxMessage: openning " + Configuration.GetAppDefaultActivityClass());
	    	Utils.Debug("InboxMessage: Setting openedFromNotification to  " + mOpenedFromNotification);
	    	Intent i = new Intent();
		    i.setClassName(this, Configuration.GetAppDefaultActivityClass());
		    i.putExtra("OPENED_FROM_NOTIFICATION", mOpenedFromNotification);
		    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
	    }
	    else if ((Configuration.GetAppNoInbox()))
	    {
	      Utils.Debug("InboxMessage: closing, NoInbox is true, but no default no inbox class, so closing");
	    }
	    else if ((this.message == null) && (Configuration.GetAppDefaultActivityClass() != null)) {
	      Utils.Debug("InboxMessage: closing, no message means push only, default activity defined, so openning it");
	      
	      Utils.Debug("InboxMessage: Openning " + Configuration.GetAppDefaultActivityClass());
	      Utils.Debug("InboxMessage: Setting openedFromNotification to  " + mOpenedFromNotification);
	      Intent i = new Intent();
	      i.setClassName(this, Configuration.GetAppDefaultActivityClass());
	      i.putExtra("OPENED_FROM_NOTIFICATION", mOpenedFromNotification);
	      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      startActivity(i);
	    }
	    else
	    {
	      Utils.Debug("InboxMessage: closing, message exist, openning Inbox");
	      Utils.Debug("InboxMessage: Setting openedFromNotification to  " + mOpenedFromNotification);
	      Intent intent = new Intent(this, Inbox.class);
	      intent.putExtra("OPENED_FROM_NOTIFICATION", mOpenedFromNotification);
	      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      startActivity(intent);
	    }
	    finish();
	  }
}
