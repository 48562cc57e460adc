/*
 * Stores one answer entry as a login record: in the background it encrypts the entry's subtitle,
 * replaces any earlier record for the same option type and item, and returns the title and plain
 * subtitle, which onPostExecute hands to the overridable onTransactionSaved hook.
 */
package la.droid.lib.zapper.sync;

import android.content.Context;
import android.os.AsyncTask;

import la.droid.lib.comun.Cipher;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.model.AnswerEntry;

public class TransactionSaveTask extends AsyncTask<AnswerEntry, Integer, String[]> {

    private ZapperDataStore store;
    private Context context;

    public TransactionSaveTask(Context context) {
        this.store = new ZapperDataStore(context);
        this.context = context;
    }

    @Override
    protected String[] doInBackground(AnswerEntry... award) {

        return saveTransaction(award);
    }

    protected void onTransactionSaved(String[] r) {
    }

    @Override
    protected void onPostExecute(String[] r) {
        onTransactionSaved(r);
    }

    protected String[] saveTransaction(AnswerEntry... award) {

        String cc="";
        AnswerEntry entry = award[0];
        // The subtitle must be non-null; a blank one skips encryption, and an encryption failure
        // is swallowed, so both cases store an empty string.
        if (entry.getSubtitle().trim().length()>0) {
            try {
                Cipher cipher = new Cipher(entry.getTitle(), entry.getOption().getTypeId(), context);
                cc = cipher.encrypt(entry.getSubtitle(), null);
            }
            catch (Exception ignore) {
            }
        }
        store.open();
        // Deleting before inserting keeps a single record per type and item pair.
        store.deleteLogin(entry.getOption().getTypeId(), entry.getOption().getItemId(), false);
        store.insertLogin(entry.getOption().getTypeId(), entry.getOption().getItemId(), cc, entry.getTitle());
        store.close();

        // Returns the unencrypted subtitle, not the stored value.
        return new String[]{entry.getTitle(), entry.getSubtitle()};
    }
}
