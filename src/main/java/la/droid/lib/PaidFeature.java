/*
 * Gates a paid feature: each resume refreshes the license, and a user who counts as a donator is
 * sent straight back with RESULT_OK and la.droid.donator set. Others see a message with donate and
 * later buttons.
 */
package la.droid.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import la.droid.lib.comun.Logger;
import app.droid.lib.QrdLib;

public class PaidFeature extends QrdLib implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshLicense();
		// The donations preference defaults to true, so only a stored false or the donator flag
		// lets the user through.
		boolean donated = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("la.droid.qr.DONATIONS", true) || QrdLib.donator;
		if (donated) {
			Intent intent = new Intent();
			intent.putExtra("la.droid.donator", true);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			setContentView(R.layout.paid_feature);
			((TextView) findViewById(R.id.txt_message)).setText(Html.fromHtml(getString(R.string.paid_feature_message)));
			findViewById(R.id.txt_donate).setOnClickListener(this);
			findViewById(R.id.txt_later).setOnClickListener(this);
			String name = getString(R.string.paid_feature);
			setTitle(name);
			((TextView) findViewById(R.id.txt_titlebar)).setText(name);
			QrdLib.applyTheme(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.txt_donate) {
			try {
				// Tries the store app first, then the same page in a browser, and shows a toast
				// only if both fail to start.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=la.droid.qrdonate")));
			} catch (Exception ae) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=la.droid.qrdonate")));
				} catch (Exception e) {
					Logger.showToast(this, R.string.error_iniciar_market, Toast.LENGTH_LONG);
				}
			}
		} else if (id == R.id.txt_later) {
			// Finishing without setResult leaves the caller with RESULT_CANCELED.
			finish();
		}
	}
}
