/*
 * Shows the given text view while the compound button is checked and hides it when the button is
 * unchecked. GONE also frees the view's layout space, unlike INVISIBLE.
 */
package app.droid.lib;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

class VisibilityToggleListener2 implements
        CompoundButton.OnCheckedChangeListener {

    private final TextView textView;

    VisibilityToggleListener2(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        textView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

}
