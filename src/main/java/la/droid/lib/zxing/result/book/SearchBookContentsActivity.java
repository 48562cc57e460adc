package la.droid.lib.zxing.result.book;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import la.droid.lib.zxing.LocaleDomains;
import la.droid.lib.zxing.result.ParsedResult;

/**
 * Receives the "search book contents" request of a book result (its ISBN in the "ISBN" extra) and
 * opens the book's search-inside page on the local Google Books site, then closes.
 */
public class SearchBookContentsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String isbn = getIntent() == null ? null : getIntent().getStringExtra("ISBN");
		if (isbn != null && isbn.trim().length() > 0) {
			ParsedResult.startActivitySafely(this, new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://books.google." + LocaleDomains.getBookSearchCountryTld(this) + "/books?vid=isbn" + Uri.encode(isbn.trim()))));
		}
		finish();
	}
}
