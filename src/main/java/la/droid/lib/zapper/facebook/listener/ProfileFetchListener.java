/*
 * Receives the reply to an asynchronous Facebook request and turns its JSON into a
 * FacebookResponse with Gson. On success it posts the result to the UI thread, where it reaches
 * the profile screen with true. Each failure callback instead calls showFacebookResult(null,
 * false) directly, on whichever thread the runner calls back on. The request's state object is not
 * read in any callback.
 */
package la.droid.lib.zapper.facebook.listener;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import app.droid.lib.MyProfileBase;
import la.droid.lib.zapper.facebook.objects.FacebookResponse;

public class ProfileFetchListener
  implements AsyncFacebookRunner.RequestListener
{
  MyProfileBase activity;
  
  public ProfileFetchListener(MyProfileBase param)
  {
    this.activity = param;
  }
  
  /**
   * Parses the reply with Gson and passes it to the UI thread; a parse failure reports a null
   * result with false, as the failure callbacks do.
   */
  public void onComplete(String jsonString, Object paramObject)
  {
    try
    {
      FacebookResponse facebookResponse = new Gson().fromJson(jsonString, FacebookResponse.class);
      activity.runOnUiThread(new ProfileFetchResultRunnable(this, facebookResponse));
    } catch (Exception e) {
      // Catches any exception from parsing or posting; this report is made on the callback thread,
      // not posted to the UI thread.
      activity.showFacebookResult(null, false);
    }
  }
  
  public void onFacebookError(FacebookError paramFacebookError, Object paramObject)
  {
    activity.showFacebookResult(null, false);
  }
  
  public void onFileNotFoundException(FileNotFoundException paramFileNotFoundException, Object paramObject)
  {
    activity.showFacebookResult(null, false);
  }
  
  public void onIOException(IOException paramIOException, Object paramObject)
  {
    activity.showFacebookResult(null, false);
  }
  
  public void onMalformedURLException(MalformedURLException paramMalformedURLException, Object paramObject)
  {
    activity.showFacebookResult(null, false);
  }
}
