/*
 * Takes the URL of a code image and hands it to LeerQr for decoding without the camera; the URL is
 * typed, taken from the clipboard or received through a VIEW intent. onCreate rewrites a
 * recognized incoming link into the intent's EXTRA_TEXT and fills the input from that extra, or
 * else from the clipboard. When the link was recognized, it calls onClick itself so decoding
 * starts at once. The autoDecode flag taken from the link is read later by onClick.
 */
package app.droid.lib;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.net.URLEncoder;

import la.droid.lib.comun.CommonUtil;

public class LeerImagenUrl extends QrdLib implements View.OnClickListener {

	private EditText urlInput;
	private ImageView qrImage;
	private boolean autoDecode = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("DecodeFromURL");
		setContentView(LayoutRes.leerImagenUrl);
		((TextView) findViewById(IdRes.titleText)).setText(StringRes.decodeFromUrlTitle);
		setTitle(StringRes.decodeFromUrlTitle);
		QrdLib.setupButtons(this);
		urlInput = (EditText) findViewById(IdRes.urlInput);
		qrImage = (ImageView) findViewById(IdRes.actionButton);
		qrImage.setFocusable(true);
		// Set for recognized incoming links; it triggers the automatic onClick at the end of
		// onCreate, after the click listener is attached.
		boolean click = false;
		Intent intent = getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			if (uri != null) {
				String url = uri.toString().toLowerCase();
				// The match runs on a lowercased copy, but the original URI text is what gets
				// stored, so case in paths and query values is kept.
				if (url.startsWith("http://qr.ai/q") || url.startsWith("http://www.qr.ai/q") || url.startsWith("http://qrdroid.com/q") || url.startsWith("http://www.qrdroid.com/q")) {
					intent.putExtra(Intent.EXTRA_TEXT, uri.toString());
					click = true;
				} else if (uri.toString().toLowerCase().startsWith("http://chart.apis.google.com/chart") || uri.toString().toLowerCase().startsWith("https://chart.googleapis.com/chart")) {
					if (uri.toString().toLowerCase().contains("cht=qr")) {
						intent.putExtra(Intent.EXTRA_TEXT, uri.toString());
						click = true;
					} else {
						CommonUtil.showToastResource(this, StringRes.notQrChart, Toast.LENGTH_LONG);
						try {
							intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
							startActivity(intent);
							// Both branches return before the input and the click listener are set
							// up, so a non-QR chart link only gets the toast and the browser
							// handoff.
							return;
						} catch (Exception e) {
							return;
						}
					}
				} else {
					String data = uri.getQueryParameter("q");
					if (data != null && data.length() > 2) {
						click = true;
						if (data.startsWith("q") && !data.contains(".") && !data.contains("-") && data.length() < 11)
							data = "http://qr.ai/" + data;
						else if (!data.startsWith("https://") && !data.startsWith("http://"))
							data = "http://" + data;
						String text = data;
						try {
							// Decoding turns escapes such as %20 into characters; a malformed
							// escape throws IllegalArgumentException, and the undecoded value is
							// kept.
							text = URLDecoder.decode(data);
						} catch (IllegalArgumentException e) {
							// keep the value as given
						}
						intent.putExtra(Intent.EXTRA_TEXT, text);
						String auto = uri.getQueryParameter("auto");
						if (auto != null && "true".equals(auto.trim().toLowerCase()))
							autoDecode = true;
					}
				}
			}
		}
		if (intent != null && intent.getExtras() != null && intent.getExtras().getString(Intent.EXTRA_TEXT) != null) {
			urlInput.setText(intent.getExtras().getString(Intent.EXTRA_TEXT));
			((TextView) findViewById(IdRes.urlReceivedText)).setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(IdRes.urlReceivedText)).setVisibility(View.GONE);
			// getText can return null when the clipboard has no text, and isUrl rejects null.
			CharSequence clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getText();
			if (isUrl(clip)) {
				urlInput.setText(clip);
			} else {
				urlInput.setText("http://");
				CommonUtil.showToastWithDuration(this, getString(StringRes.clipboardNoUrl), Toast.LENGTH_LONG);
			}
		}
		qrImage.setOnClickListener(this);
		if (click)
			onClick(qrImage);
	}

	@Override
	public void onClick(final View v) {
		if (urlInput.getText().toString().length() >= 10 && isUrl(urlInput.getText())) {
			Intent intent = createIntent(this, LeerQr.class);
			// Pipes are percent-encoded to %7C before the URL is passed on; all other characters
			// are left as typed.
			intent.putExtra(LeerQr.IMAGE_KEY, urlInput.getText().toString().replace("|", URLEncoder.encode("|")));
			if (autoDecode)
				intent.putExtra(LeerQr.AUTO_OPEN_KEY, true);
			intent.putExtra(DeCamara.SKIP_CAMERA_KEY, true);
			// LeerQr receives 3 under BUTTON_SCAN_KEY here, while ManualKeyIn sends 4, so the two
			// sources differ.
			intent.putExtra(LeerQr.BUTTON_SCAN_KEY, 3);
			startActivity(intent);
		} else {
			CommonUtil.showToastWithDuration(this, getString(StringRes.invalidUrl), Toast.LENGTH_LONG);
		}
	}

	private boolean isUrl(final CharSequence text) {
		if (text == null)
			return false;
		return -1 != text.toString().trim().indexOf("://");
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session is opened here and closed in onStop, matching the screen's visible
		// lifetime.
		CommonUtil.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.endFlurrySession(this);
	}

}
