package la.droid.zxing.executor;

import android.os.AsyncTask;

/**
 * Starts an AsyncTask with the given parameters; implementations decide how the task is run.
 */
public interface AsyncTaskExecInterface {
	public abstract <T> void execute(final AsyncTask<T, ?, ?> task, T... params);
}
