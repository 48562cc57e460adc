package la.droid.lib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.droid.lib.QrdLib;

/**
 * The links at the foot of the settings: the app's Twitter and Facebook pages, sharing the app,
 * and the advanced settings.
 */
class SocialClickListener implements View.OnClickListener {

	final SettingsCustom owner;

	SocialClickListener(SettingsCustom owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		try {
			if (id == R.id.img_twitter) {
				owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.example/app_account")));
			} else if (id == R.id.img_facebook) {
				owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.example/app_page")));
			} else if (id == R.id.img_share) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_TEXT, owner.getString(R.string.share_text));
				share.putExtra(Intent.EXTRA_SUBJECT, owner.getString(R.string.share_subject));
				share.setType("text/plain");
				owner.startActivity(Intent.createChooser(share, owner.getString(R.string.share_via)));
			} else if (id == R.id.txt_advanced_settings) {
				owner.startActivity(QrdLib.createIntent(owner, SettingsCustomAdvanced.class));
			}
		} catch (Exception e) {
			// nothing to open it with
		}
	}
}
