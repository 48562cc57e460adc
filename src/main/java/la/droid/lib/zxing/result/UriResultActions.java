/*
 * Offers actions for a result shown as text: a web search button, plus a custom search button only
 * when isSearchEnabled is true. When the unescaped display text starts with "bitcoin:", the first
 * button changes its label and icon and opens that URI with an installed handler. If no handler is
 * found, a dialog is shown.
 */
package la.droid.lib.zxing.result;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import app.droid.lib.Drawables;
import app.droid.lib.Icons;
import app.droid.lib.LeerQr;
import app.droid.lib.Strings;
import la.droid.lib.comun.CommonUtil;

public final class UriResultActions extends ResultActionHandler {

	private static final int[] actionLabels = { Strings.button_web_search, Strings.button_custom_search };

	public UriResultActions(Context context, ParsedResult res, Result result) {
		super(context, res, result);
	}

	@Override
	public int getButtonCount() {
		// With search disabled, the last label is dropped, so only button 0 exists.
		return isSearchEnabled() ? actionLabels.length : actionLabels.length - 1;
	}

	private boolean isBitcoinUri() {
		// Compared case-insensitively on the unescaped text and recomputed on each call, so label,
		// icon and click decide from the same text.
		return LeerQr.unescapeText(getParsedResult().getDisplayResult()).toLowerCase().startsWith("bitcoin:");
	}

	private void showFailureDialog() {
		AlertDialog.Builder ad = CommonUtil.createAlertBuilder(context);
		ad.setTitle(Strings.title_no_app);
		ad.setMessage(Strings.message_no_app);
		ad.setIcon(Drawables.ic_bitcoin);
		ad.setPositiveButton(Strings.button_ok, new BitcoinDialogClickListener(this));
		ad.setNegativeButton(Strings.button_cancel, null);
		ad.show();
	}

	@Override
	public int getButtonTextId(int i) {
		return (isBitcoinUri() && i == 0) ? Strings.button_open_bitcoin : actionLabels[i];
	}

	@Override
	public int getButtonIconId(int i) {
		switch (i) {
		case 0:
			return isBitcoinUri() ? Drawables.ic_bitcoin : Drawables.ic_web_search;
		case 1:
			return Drawables.ic_custom_search;
		default:
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		String rawResult = getParsedResult().getDisplayResult();
		switch (i) {
		case 0:
			if (isBitcoinUri()) {
				openBitcoinUri(LeerQr.unescapeText(rawResult));
			} else {
				searchGoogle(LeerQr.unescapeText(rawResult));
			}
			break;
		case 1:
			// The custom search is built from the raw display text, not from the unescaped form
			// used by button 0.
			openUrl(buildSearchUrl(rawResult));
			break;
		default:
			break;
		}
		return false;
	}

	private void openBitcoinUri(String data) {
		try {
			// The URI is rebuilt from the display result, which equals data when called from
			// handleButtonClick. Only a missing handler activity is caught, and it leads to the
			// failure dialog.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(LeerQr.unescapeText(getParsedResult().getDisplayResult())));
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			showFailureDialog();
		}
	}

	@Override
	public int getTitleId() {
		return Strings.title_text_result;
	}

	@Override
	public int getIconId() {
		return Icons.ic_text;
	}

}
