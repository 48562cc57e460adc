/*
 * Presents a scanned URI with a single open button. When checks are enabled, the constructor
 * starts a background lookup that fills wazeInfo and wazeMissing, and handleButtonClick reads both
 * fields. A click made before the lookup has set them opens the URL directly. A view passed to
 * setView is revealed by the lookup when the URL is flagged as locked.
 */
package la.droid.lib.zxing.result;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import app.droid.lib.Drawables;
import app.droid.lib.Icons;
import app.droid.lib.Strings;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.ListFilter;

public final class UriActionHandler extends ResultActionHandler {
	private static final String[] schemes = { "otpauth:" };

	private static final int[] actionLabels = { Strings.button_open_url };

	/**
	 * Optional button view; the lookup task fades it in and routes its click to button 0.
	 */
	View view;

	public boolean wazeMissing = false;
	public ListFilter wazeInfo = null;

	public UriActionHandler(Context context, ParsedResult parsedResult, boolean enableChecks) {
		super(context, parsedResult);

		URIParsedResult result = (URIParsedResult) getParsedResult();

		if (enableChecks) {
			// Runs off the UI thread, and its results land in wazeMissing and wazeInfo.
			CommonUtil.executeAsyncTask(new WazeLookupTask(this, result.getURI(), getContext()), new Void[0]);
		}
	}

	public void setView(View view) {
		this.view = view;
	}

	@Override
	public int getButtonCount() {
		return 1;
	}

	/**
	 * Opens the store listing of the package the lookup checks, falling back to the web store page
	 * when the market-scheme intent throws.
	 */
	private void openWazeMarket() {
		try {
			getContext().startActivity(
					new Intent(android.content.Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.waze")));
		} catch (Exception ex) {
			getContext().startActivity(
					new Intent(android.content.Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=com.waze")));
		}
	}

	@Override
	public int getButtonTextId(int i) {
		return actionLabels[i];
	}

	@Override
	public int getButtonIconId(int i) {
		switch (i) {
		case 0:
			return Drawables.ic_open_url;
		default:
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/** Lower-cases the scheme and host part of http and https URIs. */
	public static String normalizeUri(String data) {
		if (data == null) {
			data = "";
		} else {
			if (data.toLowerCase().startsWith("http://") || data.toLowerCase().startsWith("https://")) {
				int start = data.indexOf("/", 10);
				if (-1 != start) {
					String host = data.substring(0, start);
					data = data.replace(host, host.toLowerCase());
				}
			}
		}
		return data;
	}

	@Override
	public CharSequence getDisplayText() {
		URIParsedResult result = (URIParsedResult) getParsedResult();
		StringBuilder sb = new StringBuilder(30);
		ParsedResult.maybeAppend(result.getTitle(), sb);
		ParsedResult.maybeAppend(normalizeUri(result.getURI()), sb);
		return sb.toString();
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		String rawResult = ((URIParsedResult) getParsedResult()).getURI();
		rawResult = normalizeUri(rawResult);
		switch (i) {
		case 0:
			// A missing app takes precedence, and the user is sent to the store instead of the
			// URL. A locked result first shows a warning whose OK button opens the URL through
			// OpenUrlClickListener.
			if (wazeMissing) {
				openWazeMarket();
			} else {
				if (wazeInfo != null && wazeInfo.locked) {
					AlertDialog.Builder ad = CommonUtil.createAlertBuilder(context);
					ad.setTitle(Strings.title_open_warning);
					ad.setMessage(context.getString(Strings.message_open_warning, wazeInfo.label));
					ad.setNegativeButton(Strings.button_cancel, null);
					ad.setPositiveButton(Strings.button_ok, new OpenUrlClickListener(this, rawResult));
					ad.show();
				} else {
					openUrl(rawResult);
				}
			}
			break;
		case 1:
			searchBookContents(rawResult);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public int getTitleId() {
		return Strings.title_uri;
	}

	@Override
	public int getIconId() {
		return Icons.ic_uri;
	}

}
