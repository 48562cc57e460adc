/*
 * Empties the given text field and hides its preview image, so the stale preview disappears
 * together with the cleared input.
 */
package app.droid.lib;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class ClearFieldClickListener implements View.OnClickListener {
	final MostrarQr owner;
	private final EditText input;
	private final ImageView preview;

	ClearFieldClickListener(MostrarQr owner, EditText input, ImageView preview){
		this.owner = owner;
		this.input = input;
		this.preview = preview;
	}

	@Override
	public void onClick(View v) {
		input.setText("");
		preview.setVisibility(View.GONE);
	}
}
