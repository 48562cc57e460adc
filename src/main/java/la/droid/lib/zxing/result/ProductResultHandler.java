package la.droid.lib.zxing.result;

import android.content.Context;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;

import app.droid.lib.Drawables;
import app.droid.lib.Icons;
import app.droid.lib.Strings;

/**
 * Product code handler. Button 0 searches shops for the product, button 1 searches the web and,
 * when the user set a custom search, button 2 runs it.
 */
public final class ProductResultHandler extends ResultActionHandler {

	private static final int[] buttonLabels = { Strings.button_product_search, Strings.button_web_search, Strings.button_custom_search };

	public ProductResultHandler(Context context, ParsedResult result, Result rawResult) {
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
			return Drawables.ic_web_search;
		case 2:
			return Drawables.ic_custom_search;
		default:
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		ProductParsedResult result = (ProductParsedResult) getParsedResult();
		switch (i) {
		case 0:
			searchProducts(result.getNormalizedProductID());
			break;
		case 1:
			searchWeb(result.getNormalizedProductID());
			break;
		case 2:
			openUrl(buildSearchUrl(result.getNormalizedProductID()));
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public int getTitleId() {
		return Strings.title_product;
	}

	@Override
	public int getIconId() {
		return Icons.ic_product;
	}
}
