/*
 * Keeps the chosen output file type: on each selection it saves the spinner's item text to
 * preferences and updates the shared extension used when saving files.
 */
package app.droid.lib;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class ExtensionSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final MostrarQr activity;
	private final Spinner spinner;
	
	ExtensionSpinnerListener(MostrarQr activity, Spinner spinner)
	{
		this.activity = activity;
		this.spinner = spinner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		String mode = spinner.getSelectedItem().toString();
		SharedPreferences.Editor editor = MostrarQr.prefs.edit();
		editor.putString(MostrarQr.PREF_FILE_TYPE, mode);
		editor.commit();
		// The extension is built from the item text, so JPG becomes .jpg; the field is static, so
		// every later save sees it.
		MostrarQr.PNG_EXTENSION = "." + mode.toLowerCase();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
