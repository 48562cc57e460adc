/*
 * Opens MostrarQr for a history item, passing its contents as the code to convert. Complex editing
 * is turned on, the intent is marked internal, and no new history entry is requested.
 */
package app.droid.lib;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.comun.CommonUtil;

class ShowQrListener2 implements MenuItem.OnMenuItemClickListener {
    final Historial owner;
    private final ViewHolder item;

    ShowQrListener2(Historial owner, ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item1) {
        final Intent intent = QrdLib.createIntent(owner, MostrarQr.class);
        intent.putExtra(MostrarQr.EXTRA_CONVERT_CODE, item.item.contents);
        intent.putExtra(MostrarQr.EXTRA_COMPLEX_EDIT, true);
        // The default file name is the row's visible header text passed through sanitizeFileName.
        intent.putExtra(MostrarQr.EXTRA_DEFAULT_NAME, CommonUtil.sanitizeFileName(item.header.getText().toString()));
        intent.putExtra(MostrarQr.EXTRA_NO_HISTORY, true);
        intent.putExtra(DeCamara.EXTRA_INTERNAL_USE, true);
        owner.startActivity(intent);
        return true;
    }
}
