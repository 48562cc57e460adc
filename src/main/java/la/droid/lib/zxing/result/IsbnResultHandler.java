package la.droid.lib.zxing.result;

import android.content.Context;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;

import app.droid.lib.Drawables;
import app.droid.lib.Icons;
import app.droid.lib.Strings;

/**
 * Book (ISBN) handler. Button 0 searches shops, button 1 searches books, button 2 searches inside
 * the book and, when the user set a custom search, button 3 runs it.
 */
public final class IsbnResultHandler extends ResultActionHandler {

	private static final int[] buttonLabels = { Strings.button_product_search, Strings.button_book_search,
			Strings.button_search_book_contents, Strings.button_custom_search };

	public IsbnResultHandler(Context context, ParsedResult result, Result rawResult) {
		super(context, result, rawResult);
	}

	@Override
	public int getButtonCount() {
		return isSearchEnabled() ? buttonLabels.length : buttonLabels.length - 1;
	}

	@Override
	public int getButtonTextId(int i) {
		return buttonLabels[i];
	}

	@Override
	public int getButtonIconId(int i) {
		switch (i) {
		case 0:
			return Drawables.ic_product_search;
		case 1:
			return Drawables.ic_book_search;
		case 2:
			return Drawables.ic_search_book_contents;
		case 3:
			return Drawables.ic_custom_search;
		default:
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		String isbn = ((ISBNParsedResult) getParsedResult()).getISBN();
		switch (i) {
		case 0:
			searchProducts(isbn);
			break;
		case 1:
			searchBooks(isbn);
			break;
		case 2:
			searchBookContents(isbn);
			break;
		case 3:
			openUrl(buildSearchUrl(isbn));
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public int getTitleId() {
		return Strings.title_isbn;
	}

	@Override
	public int getIconId() {
		return Icons.ic_isbn;
	}
}
