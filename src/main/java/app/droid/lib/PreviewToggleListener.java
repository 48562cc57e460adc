/*
 * Switches the scanning screen's link preview on and off with each click. Turning it off hides the
 * loading image, status text, web view and extra layout, cancels any running URI task and stops
 * page loading. Turning it on logs a timed event, shows the extra layout and starts the lookup for
 * the parsed result.
 */
package app.droid.lib;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.result.ParsedResult;

class PreviewToggleListener implements View.OnClickListener {

	final LeerQr activity;
	private final ImageView toggleButton;
	private final ParsedResult result;

	PreviewToggleListener (LeerQr activity, ImageView toggleButton, ParsedResult result) {
		this.activity = activity;
		this.toggleButton = toggleButton;
		this.result = result;
	}

	public void onClick (View v) {
		if (activity.previewMode) {
			activity.previewMode = false;
			toggleButton.setImageResource(DrawableIds.trk_contract);
			activity.loadingImage.clearAnimation();
			activity.loadingImage.setVisibility(View.GONE);
			activity.statusText.setVisibility(View.GONE);
			activity.statusText.setText("");
			if (activity.uriTask != null) try {
				// A failed cancel is ignored so that the rest of the teardown still runs.
				activity.uriTask.cancel(true);
			} catch (Exception e) {}
			activity.webView.stopLoading();
			activity.webView.setVisibility(View.GONE);
			activity.extraLayout.setVisibility(View.GONE);
		} else {
			CommonUtil.logFlurryEventTimed("ShowPreview", true);
			activity.extraLayout.setVisibility(View.VISIBLE);
			activity.previewMode = true;
			toggleButton.setImageResource(DrawableIds.trk_expand);
			LeerQr.startLookup(activity, result);
		}
		// In either direction, the first toggle clears the preview help flag, which defaults to
		// true; later clicks find it false and write nothing.
		if (LeerQr.prefs.getBoolean(LeerQr.PREVIEW_HELP_KEY, true)) {
			SharedPreferences.Editor edit = LeerQr.prefs.edit();
			edit.putBoolean(LeerQr.PREVIEW_HELP_KEY, false);
			edit.commit();
		}
	}

}
