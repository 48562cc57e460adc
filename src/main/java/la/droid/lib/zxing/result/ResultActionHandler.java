package la.droid.lib.zxing.result;

import android.content.Context;

import com.google.zxing.Result;

/**
 * The result handlers of this package that import ZXing's own ParsedResult extend the handler base
 * under this name.
 */
public abstract class ResultActionHandler extends ParsedResult {

	ResultActionHandler(Context context, com.google.zxing.client.result.ParsedResult parsedResult) {
		super(context, parsedResult);
	}

	ResultActionHandler(Context context, com.google.zxing.client.result.ParsedResult parsedResult, Result rawResult) {
		super(context, parsedResult, rawResult);
	}

	/** True when the user set a custom search URL, which adds the custom search action. */
	boolean isSearchEnabled() {
		return hasSearchTemplate();
	}
}
