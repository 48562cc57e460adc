/*
 * Opens the camera activity with no transition and passes the noStartKey flag into the
 * superclass's onCreate. It then finishes itself, so it never stays on screen.
 */
package app.droid.lib;

import android.os.Bundle;

public class Menu extends QrdLib {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		startActivity(createIntent(this, getCameraActivity(this)));
		overridePendingTransition(0, 0);
		if (savedInstanceState == null) {
			savedInstanceState = new Bundle();
		}
		savedInstanceState.putBoolean(noStartKey, true);
		super.onCreate(savedInstanceState);
		finish();
		overridePendingTransition(0, 0);
	}

}
