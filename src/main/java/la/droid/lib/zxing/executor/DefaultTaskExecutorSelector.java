package la.droid.lib.zxing.executor;

import android.os.Build;

/**
 * Chooses an appropriate <code>TaskExecutor</code> based on the version of the SDK running on the device.
 */
public final class DefaultTaskExecutorSelector extends SdkVersionedSelector<TaskExecutor> {

  public DefaultTaskExecutorSelector() {
    super(TaskExecutor.class, new DirectTaskExecutor());
    // From Honeycomb on, the named class is tried first; older devices get the direct executor.
    register(Build.VERSION_CODES.HONEYCOMB,
             "la.droid.lib.zxing.executor.HoneycombAsyncTaskExecInterface");
  }
}
