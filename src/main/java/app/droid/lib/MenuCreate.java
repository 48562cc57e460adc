/*
 * List screen whose items and tap handling come from MenuCreateAdapter and MenuCreateItemListener,
 * both set once in onCreate. It also sets the shared static QrdLib.instanceCounter to 3, where
 * MenuMore sets 4.
 */
package app.droid.lib;

import android.os.Bundle;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

public class MenuCreate extends QrDroidLista {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("MenuCreate");
		setContentView(LayoutRes.menuList);
		QrdLib.setupButtons(this);
		((TextView) findViewById(IdRes.titleText)).setText(StringRes.menuCreateTitle);
		QrdLib.instanceCounter = 3;
		setListAdapter(new MenuCreateAdapter(this));
		getListView().setOnItemClickListener(new MenuCreateItemListener(this));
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
