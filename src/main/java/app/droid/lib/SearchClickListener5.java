/*
 * When the search button is clicked, starts a bookmark search with the trimmed text of the search
 * field. It calls startSearch on the bookmarks screen through the pager adapter.
 */
package app.droid.lib;

import android.view.View;
import android.widget.EditText;

class SearchClickListener5 implements View.OnClickListener {
    private final EditText queryField;
    final BookmarksPagerAdapter pagerAdapter;

    SearchClickListener5(BookmarksPagerAdapter pagerAdapter, EditText queryField) {
        this.pagerAdapter = pagerAdapter;
        this.queryField = queryField;
    }

    public void onClick(View v) {
        this.pagerAdapter.owner.startSearch(queryField.getText().toString().trim());
    }
}
