/*
 * Opens a FolderPicker at the owner's current savePath and attaches FolderPickedListener to it, so
 * a pick updates savePath and the target text view.
 */
package app.droid.lib;

import android.view.View;
import android.widget.TextView;

import la.droid.lib.view.FolderPicker;

class OpenFolderPickerListener implements View.OnClickListener {
	private final TextView target;
	final MostrarQr owner;

	OpenFolderPickerListener(MostrarQr owner, TextView target){
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		final FolderPicker fp = new FolderPicker(owner, null, 0);
		fp.setListener(new FolderPickedListener(this,fp, target));
		fp.setCurrentPath(owner.savePath);
		fp.show();
	}
}
