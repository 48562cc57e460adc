/*
 * Reports the outcome of an asynchronous Facebook profile update through the profile screen's
 * loading flag. A completed request sets loading to true. A Facebook error clears the flag by
 * posting to the UI thread. The file-not-found, I/O and malformed-URL callbacks clear it directly
 * on the calling thread. The reply text and state objects are never read.
 */
package la.droid.lib.zapper.facebook.listener;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import app.droid.lib.MyProfileBase;

public class ProfileUpdateListener
  implements AsyncFacebookRunner.RequestListener
{
  MyProfileBase activity;
  
  public ProfileUpdateListener(MyProfileBase paramMyProfileBase)
  {
    this.activity = paramMyProfileBase;
  }
  
  public void onComplete(String paramString, Object paramObject)
  {
    activity.setLoading(true);
  }
  
  public void onFacebookError(FacebookError paramFacebookError, Object paramObject)
  {
    activity.runOnUiThread(new ProfileUpdateErrorRunnable(this));
  }
  
  public void onFileNotFoundException(FileNotFoundException paramFileNotFoundException, Object paramObject)
  {
    activity.setLoading(false);
  }
  
  public void onIOException(IOException paramIOException, Object paramObject)
  {
    activity.setLoading(false);
  }
  
  public void onMalformedURLException(MalformedURLException paramMalformedURLException, Object paramObject)
  {
    activity.setLoading(false);
  }
}
