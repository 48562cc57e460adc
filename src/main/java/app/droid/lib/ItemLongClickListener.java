/*
 * A long press toggles the row's selection and returns true, so the press is consumed. Rows
 * without a ViewHolder item return false and leave the press to normal handling.
 */
package app.droid.lib;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Historial owner;

    ItemLongClickListener(Historial owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View v, int pos, long id) {
        boolean result = false;
        if (v != null) {
            ViewHolder item = (ViewHolder) v.getTag();
            if (item != null && item.item != null) {
                owner.toggleSelection(v);
                result = true;
            }
        }
        return result;
    }
}
