/*
 * Posted by FacebookLoginListener; on the UI thread it makes that listener's profile screen reload
 * its data.
 */
package la.droid.lib.zapper.facebook.listener;

class LoginSuccessRunnable implements Runnable {
    final FacebookLoginListener listener;

    LoginSuccessRunnable(FacebookLoginListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.activity.loadData();
    }
}
