/*
 * Routes taps on history rows. With nothing selected, a tap opens the row's item menu; while items
 * are selected, it toggles the row's selection instead. Rows whose tag holds no item are ignored.
 */
package app.droid.lib;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final Historial owner;

    ItemClickListener(Historial owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
        if (v != null) {
            final ViewHolder item = (ViewHolder) v.getTag();
            if (item != null && item.item != null) {
                if (owner.selectedItems == null || owner.selectedItems.size() <= 0) {
                    owner.showItemMenu(v);
                } else {
                    owner.toggleSelection(v);
                }
            }
        }
    }
}
