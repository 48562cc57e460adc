/*
 * Shows the about screen with a version line, an underlined privacy-policy link and an underlined
 * help link, plus the shared button setup. The analytics session opens in onStart and closes in
 * onStop. The chosen language is applied again on resume and on each configuration change, and
 * QrdLib gets the menu key before the default handling does.
 */
package app.droid.lib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

import com.actionbarsherlock.app.SherlockActivity;

public class About extends SherlockActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.logFlurryEvent("About");
        CommonUtil.lockPortraitIfSmall(this);
        setContentView(LayoutIds2.about);
        TextView textView;
        String string = getString(StringIds2.versionSuffix);
        // With an empty suffix, [ver] is replaced by the version name alone. Otherwise a space and
        // the suffix follow it, so the template "Version [ver]" with name 2.1 and suffix beta
        // reads "Version 2.1 beta".
        if (string.length() == 0) {
            ((TextView) findViewById(ViewIds.versionText)).setText(getString(StringIds2.aboutVersion).replace("[ver]", QrdLibApplication.getVersionName(this)));
        } else {
            ((TextView) findViewById(ViewIds.versionText)).setText(getString(StringIds2.aboutVersion).replace("[ver]", QrdLibApplication.getVersionName(this)+" "+string));
        }
        QrdLib.setupButtons(this);
        textView = (TextView) findViewById(ViewIds.privacyLink);
        // Takes the theme's link colors and underlines the text so a plain TextView looks like a
        // link; the click listener does the navigation.
        textView.setTextColor(textView.getLinkTextColors());
        textView.setText(Html.fromHtml("<u>"+getString(StringIds2.privacyPolicy)+"</u>"));
        textView.setOnClickListener(new PrivacyLinkListener(this));
        textView = (TextView) findViewById(ViewIds.helpLink);
        textView.setTextColor(textView.getLinkTextColors());
        textView.setText(Html.fromHtml("<u>"+getString(StringIds2.help)+"</u>"));
        textView.setOnClickListener(new HelpClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonUtil.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtil.endFlurrySession(this);
    }

 	@Override
	protected void onResume() {
		super.onResume();
		QrdLib.applyLanguage(this, false);
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		QrdLib.applyLanguage(this, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when QrdLib consumes the key; otherwise the activity's default key handling
		// decides.
		return QrdLib.handleMenuKey(this, keyCode, event) ? true : super.onKeyDown(keyCode, event);
	}
}
