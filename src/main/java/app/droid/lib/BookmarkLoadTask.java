/*
 * Loads browser bookmarks off the main thread and hands the resulting cursor to the owning
 * bookmarks screen. doInBackground builds a selection from owner.query and runs the content query.
 * onPostExecute then does one of three things: installs a list adapter over the cursor, falls back
 * to the free-text screen, or shows a not-found toast and closes the screen. The failed flag, set
 * during the query, is read afterwards to pick the fallback.
 */
package app.droid.lib;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.Browser;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class BookmarkLoadTask extends AsyncTask {
    final Favoritos owner;
    /**
     * Set on the background thread when the query throws, and read later by showCursor, which
     * AsyncTask runs on the main thread.
     */
    private boolean failed = false;

    BookmarkLoadTask(Favoritos owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object... integers) {
        return queryBookmarks((Integer[])integers);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCursor((Cursor) result);
    }

    protected Cursor queryBookmarks(Integer... integers) {
        try {
            // Only rows marked as bookmarks with a URL and a non-blank title are listed. A
            // non-empty query adds a title-or-URL LIKE filter in which single quotes are doubled,
            // so a query of Bob's becomes 'Bob''s' inside the literal.
            String where = "bookmark = 1 AND url IS NOT NULL AND LENGTH(TRIM(title)) > 0";
            if (owner.query.length() > 0) {
                where += " AND (title LIKE '%" + owner.query.replace("'", "''").replace("%", "\\%") + "%' OR "
                        + "url LIKE '%" + owner.query.replace("'", "''") + "%')";
            }
            return owner.getContentResolver().query(Browser.BOOKMARKS_URI, Favoritos.columns, where, null, "title");
        } catch (Exception e) {
            CommonUtil.logError("Favoritos", "LoadFavourites", e);
            failed = true;
        }
        return null;
    }

    protected void showCursor(Cursor cursor) {
        owner.cursor = cursor;
        try {
            owner.progressDialog.dismiss();
        } catch (Exception e) {}
        // A list is shown when a cursor exists and either there was no search or the search
        // matched rows, so an empty cursor with no query still gets the adapter.
        if (cursor != null && (owner.query.length() <= 0 || cursor.getCount() != 0)) {
            try {
                owner.setListAdapter(new FavoritesAdapter(owner, owner, cursor));
            } catch (Exception e) {
                CommonUtil.logError("Favoritos", "startManagingCursor", e);
                // Adds one to the error counter stored under owner.errorKey; a successful setup
                // below overwrites that counter.
                owner.prefs.edit().putInt(owner.errorKey, owner.prefs.getInt(owner.errorKey, 0) + 1).commit();
                owner.openFreeText(false);
                return;
            }
            owner.getListView().setFastScrollEnabled(true);
            owner.getListView().setOnItemClickListener(owner);
            owner.prefs.edit().putInt(owner.errorKey, -999999).commit();
        } else if (failed || owner.query.length() == 0) {
            owner.openFreeText(false);
        } else {
            // The notFoundOrder string resource decides whether the not-found text comes before
            // the quoted query ("0") or after it.
            if ("0".equals(owner.getString(StringRes.notFoundOrder))) {
                CommonUtil.showToastWithDuration(owner, owner.getString(StringRes.notFound) + " '" + owner.query + "'", Toast.LENGTH_LONG);
            } else {
                CommonUtil.showToastWithDuration(owner, "'" + owner.query + "' " + owner.getString(StringRes.notFound), Toast.LENGTH_LONG);
            }
            if (cursor != null) {
                cursor.close();
            }
            try {
                owner.finish();
            } catch (Exception e) {}
        }
    }
}
