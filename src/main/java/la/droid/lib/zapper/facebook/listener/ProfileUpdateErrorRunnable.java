/*
 * Posted when a profile update fails with a Facebook error; on the UI thread it turns the profile
 * screen's loading state off.
 */
package la.droid.lib.zapper.facebook.listener;

class ProfileUpdateErrorRunnable
  implements Runnable
{
  final ProfileUpdateListener listener;
  
  ProfileUpdateErrorRunnable(ProfileUpdateListener listener)
  {
    this.listener = listener;
  }
  
  public void run()
  {
    this.listener.activity.setLoading(false);
  }
}
