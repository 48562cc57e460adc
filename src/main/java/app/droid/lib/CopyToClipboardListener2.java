/*
 * Copies a history item's display text to the clipboard from its item menu, then confirms with a
 * short toast. The stored contents are wrapped in a ZXing Result tagged as a QR code, so that
 * ResultParser2 can build the ParsedResult whose display text is copied.
 */
package app.droid.lib;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

class CopyToClipboardListener2 implements MenuItem.OnMenuItemClickListener {
    final Historial owner;
    private final ViewHolder item;

    CopyToClipboardListener2(Historial owner, ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            // Raw bytes and result points are passed as null; only the text and the format are
            // supplied.
            ParsedResult result = ResultParser2.createHandler(owner, new Result(this.item.item.contents, null, null, BarcodeFormat.QR_CODE));
            ClipboardManager clipboard = (ClipboardManager) owner.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(result.getDisplayText());
            CommonUtil.showToastResource(owner, StringRes.copiedToClipboard, Toast.LENGTH_SHORT);
        } catch (Exception e) {
        }
        return true;
    }
}
