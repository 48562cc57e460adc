package la.droid.lib.zxing.executor;

import android.os.AsyncTask;

/**
 * Interface encapsulating the ability to execute {@link AsyncTask}s. The implementation in use is chosen
 * according to the SDK version of the device.
 *
 * @see SdkVersionedSelector
 */
public interface TaskExecutor {

  <T> void execute(AsyncTask<T,?,?> task, T... args);

}
