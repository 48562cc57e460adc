package app.droid.lib;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class ShortenUrlTask extends AsyncTask<Object, Object, Object> {
	final TextoLibre owner;
	@Override
	protected Object doInBackground(final Object... params) {
		return shortenUrl((String[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		showShortUrl((String)result);
	}
	ShortenUrlTask(final TextoLibre outer) {
		owner = outer;
	}
	protected String shortenUrl(String... params) {
		String shortUrl = null;
		try {
    		// A missing flag counts as not "0", so a call with only the URL also checks the stored
    		// codes first.
    		if (params.length < 2 || !"0".equals(params[1])) {
		    	String shortCode = QrdLib.findShortUrlCode(owner.getApplicationContext(), params[0], false);
		        if (shortCode != null && shortCode.trim().length() > 0) {
		        	return "http://"+shortCode+".qr.ai";
		        }
    		}
    		String response = CommonUtil.shortenUrl(params[0]);
    		// The reply needs a "|" separator: "abc|xyz" gives short URL abc and open code xyz. An
    		// empty reply or one without a separator is a failure.
    		if (response == null || response.trim().length() == 0 || !response.contains("|")) {
	    		shortUrl = null;
	    	} else {
    			String[] entries = response.split("\\|");
		    	shortUrl = entries[0];
		    	final String openCode = entries[1];
		    	QrdLib.insertShortUrl(owner.getApplicationContext(), shortUrl, params[0], openCode, "", false);
	    	}
    	} catch (Exception e) {
    		shortUrl = null;
    	}
		return shortUrl;
	}
	protected void showShortUrl(String shortUrl) {
		try {
			owner.progressDialog.dismiss();
		} catch (Exception e) {}
		try {
			if (shortUrl == null){
				CommonUtil.showToastWithDuration(owner, owner.getString(StringRes.shortenFailed), Toast.LENGTH_LONG);
			} else {
				owner.schemeSpinner.setVisibility(View.VISIBLE);
				// set first scheme as default
				owner.schemeSpinner.setSelection(0);
				owner.textField.setText(shortUrl.replace("http://", ""));
				owner.optionButton.setVisibility(View.GONE);
				owner.optionCheck.setVisibility(View.GONE);
				owner.optionsLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e){}
	}
}
