/*
 * Saves the spinner's selected position under DeImagen's image-extension key each time an item is
 * selected.
 */
package app.droid.lib;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class PreferenceSpinnerListener implements AdapterView.OnItemSelectedListener {

	final DeImagen owner;

	PreferenceSpinnerListener(DeImagen owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
        final SharedPreferences.Editor editor = DeImagen.prefs.edit();
        // The index is stored, not the item's value, so the meaning of a saved value depends on
        // the order of the spinner's items.
        editor.putInt(DeImagen.imageExtensionsKey, position);
        editor.commit();
	}

	/**
	 * Nothing is written when the selection clears, so the last saved index stays.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
