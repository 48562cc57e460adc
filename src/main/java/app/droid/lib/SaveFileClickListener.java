/*
 * Saves the displayed QR bitmap under the name typed in the save dialog, then reports the outcome
 * with a toast and, on success, a saved-file notification.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class SaveFileClickListener implements DialogInterface.OnClickListener
{
	final MostrarQr activity;
	private final EditText input;
	private final Spinner spinner;
	
	SaveFileClickListener(MostrarQr activity, EditText input, Spinner spinner)
	{
		this.activity = activity;
		this.input = input;
		this.spinner = spinner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
        String fileName = input.getText().toString();
        if (fileName == null || fileName.trim().length() == 0)
        {
        	// file name empty? ask for it again
        	CommonUtil.showToastWithDuration(activity.getApplicationContext(), activity.getString(R.string.file_name_empty), Toast.LENGTH_SHORT);
        	activity.showSaveImageDialog();
        	return;
        }
        // The extension comes from the shared static field set by the type spinner. It is appended
        // unless the lowercased name already ends with it: with .png, code becomes code.png while
        // Code.PNG is kept as is.
        if (!fileName.toLowerCase().endsWith(MostrarQr.PNG_EXTENSION))
        	fileName += MostrarQr.PNG_EXTENSION;

        // The format is chosen by spinner position, with position 1 meaning JPEG, while the
        // extension follows the item text.
        boolean jpg = spinner.getSelectedItemPosition() == 1;
        // save qr image into file!
        String fileTarget = CommonUtil.saveBitmapToDir(MostrarQr.logoBitmap, activity.savePath, 
			true, fileName, jpg, activity);
        // A null target path means the save failed.
        if (fileTarget == null)
        	CommonUtil.showToastWithDuration(activity.getApplicationContext(), 
        	        activity.getString(R.string.save_error), 1);
        else
        {
        	CommonUtil.showToastWithDuration(activity.getApplicationContext(), 
        	        activity.getString(R.string.saved_as) + " " + fileName, 1);
        	MostrarQr.callShowSavedNotification(activity, fileTarget, MostrarQr.logoBitmap);
        }
	}
}
