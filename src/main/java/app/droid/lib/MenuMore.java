/*
 * List screen like MenuCreate, except that it sets QrdLib.instanceCounter to 4 and builds its
 * adapter and item listener in onResume.
 */
package app.droid.lib;

import android.os.Bundle;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

public class MenuMore extends QrDroidLista {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("MenuMore");
		setContentView(LayoutRes.menuList);
		QrdLib.setupButtons(this);
		((TextView) findViewById(IdRes.titleText)).setText(StringRes.menuMoreTitle);
		setTitle(StringRes.menuMoreTitle);
		QrdLib.instanceCounter = 4;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is rebuilt on every resume, so the entries are recomputed each time the user
		// comes back to this screen.
		setListAdapter(new MenuMoreAdapter(this));
		getListView().setOnItemClickListener(new MenuMoreItemClickListener(this));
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

}
