/*
 * Click handler that empties the owner's text field and hides the given image view at the same
 * time.
 */
package app.droid.lib;

import android.view.View;
import android.widget.ImageView;

class TextoLibreClearListener implements View.OnClickListener {
	final TextoLibre owner;
	private final ImageView image;
	TextoLibreClearListener(final TextoLibre outer, final ImageView i) {
		owner = outer;
		image = i;
	}
	@Override
	public void onClick(View v) {
		owner.textField.setText("");
		image.setVisibility(View.GONE);
	}
}
