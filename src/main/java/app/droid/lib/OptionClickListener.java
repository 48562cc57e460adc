/*
 * Handles a click on one store option in the result grid.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;

import la.droid.lib.store.StoreRange;
import la.droid.lib.zxing.result.ParsedResult;

class OptionClickListener implements View.OnClickListener {
    final ResultOptionsAdapter adapter;
    private final StoreRange option;
    private final ParsedResult result;

    OptionClickListener(final ResultOptionsAdapter adapter, final StoreRange option, final ParsedResult result) {
        this.adapter = adapter;
        this.option = option;
        this.result = result;
    }

    public void onClick(final View view) {
        // Negative end values are commands rather than URL resources. A negative value not listed
        // below does nothing.
        if (this.option.getEnd() < 0) {
            switch (this.option.getEnd()) {
                case -103:
                case -102: {
                    // -102 turns stores on and -103 turns them off. Running onCreate(null) again
                    // rebuilds the result screen with the new setting.
                    this.adapter.activity.getIntent().putExtra(LeerQr.STORES_ENABLED_KEY, -102 == this.option.getEnd());
                    this.adapter.activity.onCreate(null);
                    break;
                }
                case -101:
                case -100: {
                    final Intent createIntent = QrdLib.createIntent(this.adapter.activity, Preferencias.class);
                    // -100 opens settings with store selection and -101 opens it focused on
                    // stores. The result screen is closed afterwards.
                    createIntent.putExtra((-100 == this.option.getEnd()) ? Preferencias.selectStoresKey : Preferencias.focusStoresKey, true);
                    this.adapter.activity.startActivity(createIntent);
                    this.adapter.activity.finish();
                    break;
                }
            }
        } else {
            // A real URL option asks for confirmation first. OpenUrlDialogListener opens the page
            // only on confirm.
            ParsedResult.confirmAction(this.adapter.activity, new OpenUrlDialogListener(this, this.option, this.result));
        }
    }
}
