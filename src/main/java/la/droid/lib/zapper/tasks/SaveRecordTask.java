/*
 * Saves one merchant data record through a fresh data store on a background thread, using values
 * captured at construction.
 */
package la.droid.lib.zapper.tasks;

import android.content.Context;
import android.os.AsyncTask;

import la.droid.lib.zapper.database.ZapperDataStore;

public class SaveRecordTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private int recordType;
    private int recordId;
    private String label;
    private String value;
    private int count;

    @Override
    protected Void doInBackground(Void... params) {
        return saveInBackground(params);
    }

    public SaveRecordTask(Context context, int recordType, int recordId, String label, String value, int count) {
        this.context = context;
        this.recordType = recordType;
        this.recordId = recordId;
        this.label = label;
        this.value = value;
        this.count = count;
    }

    protected Void saveInBackground(Void... params) {

        try {
            // Any exception is swallowed and there is no onPostExecute, so the caller gets no
            // success or failure signal.
            new ZapperDataStore(context).saveMerchantData(recordType, recordId, label, value, count);
        }
        catch (Exception ignore) {
        }

        return null;
    }
}
