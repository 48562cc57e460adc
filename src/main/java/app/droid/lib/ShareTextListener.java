/*
 * Shares a history item's display text through the system chooser. The contents are parsed as a QR
 * result, so the shared text is the parsed display text. It goes out as a plain-text ACTION_SEND
 * with an empty recipient list and a subject taken from resources.
 */
package app.droid.lib;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

class ShareTextListener implements MenuItem.OnMenuItemClickListener {
    final Historial owner;
    private final ViewHolder item;

    ShareTextListener(Historial owner, ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item1) {
        try {
            final ParsedResult result = ResultParser2.createHandler(owner, new Result(this.item.item.contents, null, null, BarcodeFormat.QR_CODE));

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, result.getDisplayText().toString());
            intent.putExtra(Intent.EXTRA_SUBJECT, owner.getString(StringRes.shareSubject));
            intent.setType("text/plain");
            owner.startActivity(Intent.createChooser(intent, owner.getString(StringRes.shareWith)));
        } catch (Exception e1) {
        }
        return true;
    }
}
