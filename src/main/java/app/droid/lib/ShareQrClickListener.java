/*
 * Opens the QR display screen for sharing or editing the shown code. It passes the activity's
 * xqrUrl when set, and the raw scanned text otherwise. The default file name follows the same
 * choice, and the name is sanitised before use. It also sets the editing, no-history and
 * from-camera flags.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;

import la.droid.lib.comun.CommonUtil;

class ShareQrClickListener implements View.OnClickListener {
    final QrCodeBitmapTask task;

    ShareQrClickListener(final QrCodeBitmapTask task) {
        this.task = task;
    }

    public void onClick(final View view) {
        final Intent createIntent = QrdLib.createIntent(this.task.activity, MostrarQr.class);
        createIntent.putExtra(MostrarQr.EXTRA_CONVERT_CODE, (this.task.activity.xqrUrl == null) ? this.task.result.result.getText() : this.task.activity.xqrUrl);
        createIntent.putExtra(MostrarQr.EXTRA_COMPLEX_EDIT, true);
        createIntent.putExtra(MostrarQr.EXTRA_DEFAULT_NAME, CommonUtil.sanitizeFileName((this.task.activity.xqrUrl == null) ? this.task.result.getDisplayText().toString() : this.task.activity.getString(StringIds2.xqrDefaultName)));
        createIntent.putExtra(MostrarQr.EXTRA_NO_HISTORY, true);
        createIntent.putExtra(DeCamara.EXTRA_FROM_CAMERA, true);
        this.task.activity.startActivity(createIntent);
    }
}
