/*
 * Accepts a folder chosen in FolderPicker as the QR save location. A writable folder becomes the
 * owner's savePath, is committed to preferences and is shown in the target text view.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.io.File;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.FolderPicker;

class FolderPickedListener implements DialogInterface.OnClickListener {
	final OpenFolderPickerListener parent;
	private final FolderPicker fp;
	private final TextView target;
	FolderPickedListener(OpenFolderPickerListener parent, FolderPicker fp, TextView tv){
		this.parent = parent;
		this.fp = fp;
		this.target = tv;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A folder that is not writable is rejected with a short toast, leaving savePath, the
		// stored preference and the text view unchanged.
		if (new File(fp.getSelectedPath()).canWrite())
		{
			parent.owner.savePath = fp.getSelectedPath();
			final SharedPreferences.Editor edit = MostrarQr.prefs.edit();
			edit.putString(MostrarQr.PREF_SAVE_QR_PATH, parent.owner.savePath);
			edit.commit();
			target.setText(parent.owner.savePath);
		} else {
			CommonUtil.showShortToast(parent.owner, parent.owner.getString(StringRes.folderNotWritable));
		}
	}
}
