package la.droid.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import java.util.List;

import la.droid.lib.comun.Logger;

/**
 * Lets the user pick up to five of the country's stores; they are stored by their place in the
 * list under "pref_stores_stores0" to "pref_stores_stores4".
 */
class StoresItemClickListener implements View.OnClickListener, DialogInterface.OnMultiChoiceClickListener,
		DialogInterface.OnClickListener {

	final SettingsCustomAdvanced owner;
	private final List<String> stores;
	private boolean[] checked;

	StoresItemClickListener(SettingsCustomAdvanced owner, List<String> stores) {
		this.owner = owner;
		this.stores = stores;
	}

	@Override
	public void onClick(View v) {
		checked = new boolean[stores.size()];
		for (int i = 0; i < 5; i++) {
			int position = Logger.parseInt(owner.prefs.getString("pref_stores_stores" + i, ""));
			if (position >= 0 && position < checked.length) {
				checked[position] = true;
			}
		}
		Logger.dialogBuilder(owner).setTitle(owner.getString(R.string.store_stores, 5))
				.setMultiChoiceItems(stores.toArray(new CharSequence[stores.size()]), checked, this)
				.setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancelar, null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		int count = 0;
		for (boolean c : checked) {
			count += c ? 1 : 0;
		}
		if (isChecked && count > 5) {
			checked[which] = false;
			((AlertDialog) dialog).getListView().setItemChecked(which, false);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = owner.prefs.edit();
		int n = 0;
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				editor.putString("pref_stores_stores" + n, String.valueOf(i));
				n++;
			}
		}
		for (; n < 5; n++) {
			editor.remove("pref_stores_stores" + n);
		}
		editor.commit();
		owner.settingsChanged = true;
	}
}
