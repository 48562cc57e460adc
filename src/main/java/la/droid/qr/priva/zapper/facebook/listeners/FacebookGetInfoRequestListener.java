/*
 * Receives the response to a Facebook profile info request and reports it to the profile activity.
 * Each failure callback reports null with a false flag. A successful response is parsed with Gson
 * into a FacebookResponse and delivered with a true flag. Only the success path posts to the UI
 * thread; failure reports run on whatever thread the request runner uses.
 */
package la.droid.qr.priva.zapper.facebook.listeners;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.zapper.facebook.objects.FacebookResponse;

public class FacebookGetInfoRequestListener implements AsyncFacebookRunner.RequestListener {

	private MyProfileBase myProfile;
	
	/**
	 * Instantiates a new facebook get info request listener.
	 *
	 * @param activity the activity
	 */
	public FacebookGetInfoRequestListener(MyProfileBase activity) {
		myProfile = activity;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.facebook.android.AsyncFacebookRunner.RequestListener#onMalformedURLException(java.net.MalformedURLException, java.lang.Object)
	 */
	public void onMalformedURLException(MalformedURLException e, Object state) {
		// Failures pass null data with false, so onFacebookGetInfoComplete must check the flag
		// before it uses the response.
		myProfile.onFacebookGetInfoComplete(null, false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.facebook.android.AsyncFacebookRunner.RequestListener#onIOException(java.io.IOException, java.lang.Object)
	 */
	public void onIOException(IOException e, Object state) {
		myProfile.onFacebookGetInfoComplete(null, false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.facebook.android.AsyncFacebookRunner.RequestListener#onFileNotFoundException(java.io.FileNotFoundException, java.lang.Object)
	 */
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		myProfile.onFacebookGetInfoComplete(null, false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.facebook.android.AsyncFacebookRunner.RequestListener#onFacebookError(com.facebook.android.FacebookError, java.lang.Object)
	 */
	public void onFacebookError(FacebookError e, Object state) {
		myProfile.onFacebookGetInfoComplete(null, false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.facebook.android.AsyncFacebookRunner.RequestListener#onComplete(java.lang.String, java.lang.Object)
	 */
	public void onComplete(String response, Object state) {

		try {

			// If parsing throws, the exception is swallowed and the activity receives no
			// completion call at all.
			final FacebookResponse responseObject = new Gson().fromJson(response, FacebookResponse.class);

			// responseObject is final so the anonymous Runnable can capture it; the callback runs
			// on the activity's UI thread.
			myProfile.runOnUiThread(new Runnable() {
				public void run() {
					myProfile.onFacebookGetInfoComplete(responseObject, true);
				}
			});

		} catch (Exception e) { }

	}

}
