package la.droid.lib.zxing.executor;

import android.os.AsyncTask;

/**
 * Implementation of {@link TaskExecutor} which just calls {@link AsyncTask#execute(Object[])}.
 */
public final class DirectTaskExecutor implements TaskExecutor {

  @Override
  public <T> void execute(AsyncTask<T,?,?> task, T... args) {
    // Uses the platform's default AsyncTask execution on this SDK.
    task.execute(args);
  }
}
