/*
 * Passes a click on a base or fixed entry of the result grid to the activity's performAction,
 * along with the parsed result, that entry's action index and the clicked view.
 */
package app.droid.lib;

import android.view.View;

import la.droid.lib.zxing.result.ParsedResult;

class OptionItemClickListener implements View.OnClickListener {
    final ResultOptionsAdapter adapter;
    private final ParsedResult result;
    private final int position;

    OptionItemClickListener(final ResultOptionsAdapter adapter, final ParsedResult result, final int position) {
        this.adapter = adapter;
        this.result = result;
        this.position = position;
    }

    public void onClick(final View view) {
        this.adapter.activity.performAction(this.result, this.position, view);
    }
}
