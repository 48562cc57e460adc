/*
 * Handles the result of a Facebook authorization dialog for the profile activity. On success it
 * saves the session's access token and expiry to shared preferences, then calls the activity back
 * on its UI thread. Errors and cancellation are ignored, so the activity receives no callback in
 * those cases.
 */
package la.droid.qr.priva.zapper.facebook.listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import la.droid.qr.priva.MyProfileBase;

public class FacebookAuthorizeDialogListener implements Facebook.DialogListener {

	private MyProfileBase myProfile;
	private Facebook facebook;
	
	public FacebookAuthorizeDialogListener(MyProfileBase activity, Facebook facebook) {
		this.myProfile = activity;
		this.facebook = facebook;
	}
	
	/*
     * (non-Javadoc)
     * @see com.facebook.android.Facebook.DialogListener#onComplete(android.os.Bundle)
     */
    public void onComplete(Bundle values) {
    	// This is the same preferences file that SaveGetQuestionsDataTask writes, under separate
    	// fb keys.
    	SharedPreferences.Editor editor = myProfile.getSharedPreferences("la.droid.qr.priva.nombre_prefs", Activity.MODE_PRIVATE).edit();
        // The token and expiry are read from the Facebook object, not from the values bundle.
        editor.putString("la.droid.qr.priva.nombre_prefs.fb.access_token", facebook.getAccessToken());
        editor.putLong("la.droid.qr.priva.nombre_prefs.fb.access_expires", facebook.getAccessExpires());
        editor.commit();
        // commit finishes before the callback is posted, so onFacebookAuthorizeComplete can read
        // the stored token. runOnUiThread keeps the callback on the main thread whichever thread
        // delivers this event.
        myProfile.runOnUiThread(new Runnable() {
            public void run() {
            	myProfile.onFacebookAuthorizeComplete();
            }
        });

    }

    /*
     * (non-Javadoc)
     * @see com.facebook.android.Facebook.DialogListener#onFacebookError(com.facebook.android.FacebookError)
     */
    public void onFacebookError(FacebookError error) {}

    /*
     * (non-Javadoc)
     * @see com.facebook.android.Facebook.DialogListener#onError(com.facebook.android.DialogError)
     */
    public void onError(DialogError e) {}

    /*
     * (non-Javadoc)
     * @see com.facebook.android.Facebook.DialogListener#onCancel()
     */
    public void onCancel() {}

}
