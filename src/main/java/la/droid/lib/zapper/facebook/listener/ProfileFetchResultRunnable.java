/*
 * Carries one parsed FacebookResponse to the UI thread, then hands it to the profile screen's
 * showFacebookResult with true, marking a successful fetch.
 */
package la.droid.lib.zapper.facebook.listener;

import la.droid.lib.zapper.facebook.objects.FacebookResponse;

class ProfileFetchResultRunnable
  implements Runnable
{
  final ProfileFetchListener listener;
  private final FacebookResponse response;
  
  ProfileFetchResultRunnable(ProfileFetchListener listener, FacebookResponse response)
  {
    this.listener = listener;
    this.response = response;
  }
  
  public void run()
  {
    listener.activity.showFacebookResult(response, true);
  }
}
