/*
 * Reports the outcome of a Facebook logout request to the profile activity as a single success
 * flag. Completion reports true, and each failure callback reports false. Only the Facebook error
 * case posts its report to the UI thread. The other callbacks call the activity directly on the
 * thread the request runner uses.
 */
package la.droid.qr.priva.zapper.facebook.listeners;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import la.droid.qr.priva.MyProfileBase;

public class FacebookLogoutRequestListerner implements AsyncFacebookRunner.RequestListener {

	private MyProfileBase myProfile;
	
	/**
	 * Instantiates a new facebook logout request listerner.
	 *
	 * @param activity the activity
	 */
	public FacebookLogoutRequestListerner(MyProfileBase activity ) {
		myProfile = activity;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.facebook.android.AsyncFacebookRunner.RequestListener#onComplete(java.lang.String, java.lang.Object)
	 */
	public void onComplete(String response, Object state) {
		// The response body is ignored; reaching onComplete alone counts as a successful logout.
		myProfile.onFacebookLogoutComplete(true);
	}

	/*
	 * (non-Javadoc)
	 * @see com.facebook.android.AsyncFacebookRunner.RequestListener#onIOException(java.io.IOException, java.lang.Object)
	 */
	public void onIOException(IOException e, Object state) {
		// Exception details are dropped, so the activity learns only that logout failed, not why.
		myProfile.onFacebookLogoutComplete(false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.facebook.android.AsyncFacebookRunner.RequestListener#onFileNotFoundException(java.io.FileNotFoundException, java.lang.Object)
	 */
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		myProfile.onFacebookLogoutComplete(false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.facebook.android.AsyncFacebookRunner.RequestListener#onMalformedURLException(java.net.MalformedURLException, java.lang.Object)
	 */
	public void onMalformedURLException(MalformedURLException e, Object state) {
		myProfile.onFacebookLogoutComplete(false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.facebook.android.AsyncFacebookRunner.RequestListener#onFacebookError(com.facebook.android.FacebookError, java.lang.Object)
	 */
	public void onFacebookError(FacebookError e, Object state) {
		// Unlike the other callbacks, this one is posted to the activity's UI thread.
		myProfile.runOnUiThread(new Runnable() {
			public void run() {
				myProfile.onFacebookLogoutComplete(false);
			}
		});
	}

}
