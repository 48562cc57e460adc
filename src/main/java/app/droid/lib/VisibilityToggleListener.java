/*
 * Shows the target text view while the button is checked and hides it while unchecked. GONE is
 * used, so a hidden view takes no layout space.
 */
package app.droid.lib;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final TextView target;

    VisibilityToggleListener(final TextView target) {
        this.target = target;
    }

    public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        TextView textView;
        int visibility;
        if (checked) {
            textView = this.target;
            visibility = View.VISIBLE;
        } else {
            textView = this.target;
            visibility = View.GONE;
        }
        textView.setVisibility(visibility);
    }
}
