package la.droid.lib.zxing.result;

import android.content.DialogInterface;

/**
 * Runs the handler's first (default) action.
 */
class DefaultClickListener implements DialogInterface.OnClickListener {
    final ParsedResult handler;

    DefaultClickListener(ParsedResult handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.handleButtonClick(0, null);
    }
}
