/*
 * Runs the same bookmark search as the search button when the keyboard's editor action fires on
 * the search field. Any action id triggers the search, and returning true consumes the event.
 */
package app.droid.lib;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorActionListener5 implements TextView.OnEditorActionListener {
    private final EditText queryField;
    final BookmarksPagerAdapter pagerAdapter;

    SearchEditorActionListener5(BookmarksPagerAdapter pagerAdapter, EditText queryField) {
        this.pagerAdapter = pagerAdapter;
        this.queryField = queryField;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        pagerAdapter.owner.startSearch(queryField.getText().toString().trim());
        return true;
    }
}
