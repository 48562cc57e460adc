/*
 * Builds and shows the label editing dialog for a history item from its menu. The text field in
 * the inflated layout is prefilled with the current label, and its clear control gets
 * ClearTextListener. The save button hands the field and the item to RenameConfirmListener, which
 * performs the write. Cancel has no listener, so it only dismisses the dialog.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.comun.CommonUtil;

class RenameMenuListener implements MenuItem.OnMenuItemClickListener {
    private final ViewHolder item;
    final Historial owner;

    RenameMenuListener(Historial owner, ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem arg0) {
        final AlertDialog.Builder alertBuilder = CommonUtil.createAlertBuilder(owner);
        alertBuilder.setTitle(owner.getString(StringRes.editLabel));
        final LinearLayout view = (LinearLayout) owner.getLayoutInflater().inflate(LayoutRes.labelDialog, null);
        EditText input = (EditText) view.findViewById(IdRes.labelText);
        input.setText(item.item.label);
        view.findViewById(IdRes.clearLabel).setOnClickListener(new ClearTextListener(this, input));
        // The layout's optional row plays no part in renaming, so it is hidden.
        view.findViewById(IdRes.optionalRow).setVisibility(View.GONE);

        alertBuilder.setView(view);
        alertBuilder.setPositiveButton(owner.getString(StringRes.save), new RenameConfirmListener(this, input, item));
        alertBuilder.setNegativeButton(owner.getString(StringRes.cancel), null);
        alertBuilder.show();
        return true;
    }
}
