/*
 * Shows the page at the more-apps URL followed by the app id in a JavaScript-enabled WebView,
 * hiding the progress bar once a page finishes and swapping to an error panel on a load error;
 * leaving always goes to Inbox.
 */
package com.melrerel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrerel.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class MoreApps extends Activity
{
	WebView webView;
	ProgressBar progressBar;
	RelativeLayout errorMessage;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(1);
	    
		// The inflated layout is used without a null check, unlike the WebView, which is checked
		// before use.
		RelativeLayout localRelativeLayout = (RelativeLayout)getLayoutInflater().inflate(MelrerelManager.getResourceId("moreapps_layout").intValue(), null);
	    
		this.webView = ((WebView)localRelativeLayout.findViewById(MelrerelManager.getResourceId("moreapps_webview")));
		this.progressBar = ((ProgressBar)localRelativeLayout.findViewById(MelrerelManager.getResourceId("moreapps_progress_bar")));
		this.errorMessage = ((RelativeLayout)localRelativeLayout.findViewById(MelrerelManager.getResourceId("moreapps_error_message")));
	    
		if (this.webView != null)
		{
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.loadUrl(MelrerelManager.getMoreAppsUrl() + MelrerelManager.getAppId());
			this.webView.getSettings().setAppCacheEnabled(false);
			setContentView(localRelativeLayout);
	      
			this.webView.setWebViewClient(new WebViewClient()
			{
				// Every link is loaded in the same WebView instead of leaving the screen.
				public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString) {
					paramAnonymousWebView.loadUrl(paramAnonymousString);
					return false;
				}
	        
				public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString) {
					super.onPageFinished(paramAnonymousWebView, paramAnonymousString);
					if (MoreApps.this.progressBar != null)
						MoreApps.this.progressBar.setVisibility(View.GONE);
				}
	        
				// Any load error, for the page or a link inside it, replaces the page with the
				// error panel.
				public void onReceivedError(WebView paramAnonymousWebView, int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2) {
					Utils.Debug("MoreApps error, error code:" + paramAnonymousInt);
					super.onReceivedError(paramAnonymousWebView, paramAnonymousInt, paramAnonymousString1, paramAnonymousString2);
					MoreApps.this.showErrorMessage();
				}
			});
		}
	}
	  
	/**
	 * Assumes the progress bar and error panel were found in onCreate.
	 */
	final void showErrorMessage() {
		this.progressBar.setVisibility(View.GONE);
		this.webView.setVisibility(View.GONE);
		this.errorMessage.setVisibility(View.VISIBLE);
	}
	  
	public void onBackPressed() {
		close(null);
	}
	  
	/**
	 * Opens Inbox with CLEAR_TOP, which brings an existing instance forward and removes activities
	 * above it, then finishes this screen.
	 */
	public void close(View paramView) {
		Intent localIntent = new Intent(this, Inbox.class);
		localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(localIntent);
		finish();
	}
}
