/*
 * Handles taps on the eight-row menu. Each position launches the screen or action for the row at
 * the same position in MenuMoreAdapter, then logs an analytics event named "MenuMore" plus a
 * suffix for that row. Most launched screens get EXTRA_FROM_MENU set to true. The rate row opens a
 * store page, falls back to a web page and then to a toast, and the share row opens a plain-text
 * chooser.
 */
package app.droid.lib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import la.droid.lib.comun.CommonUtil;

class MenuMoreItemClickListener implements AdapterView.OnItemClickListener {
	
	final MenuMore activity;
	
	MenuMoreItemClickListener(MenuMore activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
    	
    	// Each case appends its suffix; for example, position 4 logs "MenuMoreShortURLs". A
    	// position without a case logs just "MenuMore".
    	String logFstr = "MenuMore";
    
    	switch (position) {
			case 0:
				logFstr += "PreferredPartners";
				// The partners screen is the only launched screen that does not get
				// EXTRA_FROM_MENU.
				intent = QrdLib.createIntent(activity, PreferredPartners.class);
				activity.startActivity(intent);
				break;
			case 1:
				logFstr += "DecodeImage";
            	intent = QrdLib.createIntent(activity, LeerQr.class);
            	intent.putExtra(DeCamara.EXTRA_FROM_MENU, true);
            	activity.startActivity(intent);
				break;
			case 2:
				logFstr += "ManualKeyIn";
            	intent = QrdLib.createIntent(activity, ManualKeyIn.class);
            	intent.putExtra(DeCamara.EXTRA_FROM_MENU, true);
            	activity.startActivity(intent);
				break;
			case 3:
				logFstr += "DecodeURL";
				intent = (Intent) QrdLib.createIntent(activity, LeerImagenUrl.class);
				intent.putExtra(DeCamara.EXTRA_FROM_MENU, true);
            	activity.startActivity(intent);
				break;
			case 4:
				logFstr += "ShortURLs";
				intent = QrdLib.createIntent(activity, EstadisticasShort.class);
				intent.putExtra(DeCamara.EXTRA_FROM_MENU, true);
				activity.startActivity(intent);
				break;
			case 5:
				logFstr += "XqrCodes";
				intent = QrdLib.createIntent(activity, XqrCodesActivity.class);
				intent.putExtra(DeCamara.EXTRA_FROM_MENU, true);
				activity.startActivity(intent);
				break;
			case 6:
				logFstr += "RateMe";
		        try {
		    		// The market: scheme is tried first. startActivity throws
		    		// ActivityNotFoundException when nothing can handle an intent, which leads to
		    		// the web URL, and if that also fails the error toast is shown.
		    		activity.startActivity(new Intent(Intent.ACTION_VIEW,
		    			Uri.parse("market://details?id=" + QrdLibApplication.getBasePackage())));
		    	} catch (Exception e) {
		    		//It should get to this point if the Play Store is not installed
		    		try  {
		    			activity.startActivity(new Intent(Intent.ACTION_VIEW,
			    			Uri.parse("http://market.android.com/" +
			    				"details?id=" + QrdLibApplication.getBasePackage())));
			    	}  catch (Exception e2) {
			        	CommonUtil.showToastResource(activity, StringRes.openMarketError, Toast.LENGTH_LONG);
			        	
			    	}
		    	}
				break;
			case 7:
				logFstr += "ShareQRD";
				intent = new Intent(android.content.Intent.ACTION_SEND); 
				// The recipient list is empty. The text and subject come from string resources,
				// and the chooser title comes from shareTitle.
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
		        intent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(StringRes.shareText));
		        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(StringRes.shareSubject));
		        intent.setType("text/plain");
		        activity.startActivity(Intent.createChooser(intent, activity.getString(StringRes.shareTitle)));
				break;
    	}
        	
    	// Runs after every branch, including when both rate links fail.
    	CommonUtil.logFlurryEvent(logFstr);
	}
	
}
