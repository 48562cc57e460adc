/*
 * Saves the checkbox state under DeImagen's accepted key in its shared preferences on every
 * change.
 */
package app.droid.lib;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DeImagen owner;

	PreferenceCheckListener(DeImagen owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final SharedPreferences.Editor editor = DeImagen.prefs.edit();
		editor.putBoolean(DeImagen.acceptedKey, isChecked);
		// commit writes to storage synchronously on the calling thread.
		editor.commit();
	}

}
