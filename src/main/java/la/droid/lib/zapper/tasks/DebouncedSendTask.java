/*
 * Sends prefilled answers to the remote client in the background, dropping sends that come too
 * soon after the previous one.
 */
package la.droid.lib.zapper.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.QuestionAnswer;

public class DebouncedSendTask extends AsyncTask<Void, Void, Void> {

    private Context context = null;
    private List<QuestionAnswer> answers = null;
    private static long lastSentTime = 0L;

    @Override
    protected Void doInBackground(Void... params) {
        return sendAnswers(params);
    }

    public DebouncedSendTask(Context context, List<QuestionAnswer> answers) {

        final long currentTime = System.currentTimeMillis();
        // The timestamp moves on every construction, even a skipped one, so steady calls keep
        // suppressing: at 0 ms it sends, at 3000 it skips, and at 7000 it also skips because 7000
        // - 3000 = 4000 is not over 5000.
        if (currentTime - lastSentTime > 5000L) {
            this.context = context;
            this.answers = answers;
        }
        lastSentTime = currentTime;
    }

    protected Void sendAnswers(Void... params) {
        // we check if this class has an active instance for 5 secs so we dont spam remote
        if (context != null ) {
            try {
                // Only a task built outside the window has a context; any exception from the
                // remote call is swallowed.
                new ZapperRemoteClient(context).prefillAnswers(answers);
            } catch (Exception ignore) {
            }
        }
        return null;
    }
}
