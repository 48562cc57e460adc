/*
 * Saves the Facebook session's access token and its expiry time to the app's private preferences
 * when the login dialog completes. It then asks the profile screen to reload its data on the UI
 * thread. The error, Facebook-error and cancel callbacks are empty, so a failed or dismissed login
 * leaves the stored values and the screen unchanged.
 */
package la.droid.lib.zapper.facebook.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import app.droid.lib.MyProfileBase;
import app.droid.lib.QrdLib;
import la.droid.lib.zapper.constant.PreferenceKeys;

/**
 *
 * facebook login listener
 *
 */
public class FacebookLoginListener implements Facebook.DialogListener {
    MyProfileBase activity;
    private Facebook facebook;

    public FacebookLoginListener(MyProfileBase v, Facebook facebook) {
        this.activity = v;
        this.facebook = facebook;
    }

    @Override
    public void onComplete(Bundle values) {
        final SharedPreferences.Editor editor = activity.getSharedPreferences(QrdLib.PREFS_NAME, Context.MODE_PRIVATE).edit();
        // The token and expiry are read from the Facebook object; the values bundle passed in is
        // not read.
        editor.putString(PreferenceKeys.fbAccessTokenKey, facebook.getAccessToken());
        editor.putLong(PreferenceKeys.fbAccessExpiresKey, facebook.getAccessExpires());
        // commit() writes synchronously, so both values are saved before the reload is queued.
        editor.commit();

        //Do again on ui thread
        activity.runOnUiThread(new LoginSuccessRunnable(this));

    }
    
    
    @Override
    public void onError(DialogError e) { }

    @Override
    public void onFacebookError(FacebookError e) { }

    @Override
    public void onCancel() { }

}
