/*
 * Forwards a spinner selection to MostrarQr.callSizeSelected with the activity, the spinner and
 * the selected position. Clearing the selection does nothing.
 */
package app.droid.lib;

import android.view.View;
import android.widget.AdapterView;

class MostrarQrItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	private final MostrarQr activity;
	MostrarQrItemSelectedListener(MostrarQr activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int size, long id) {
		MostrarQr.callSizeSelected(activity, parent, size);
    }

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
