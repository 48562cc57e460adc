/*
 * Turns the current QR code into a short link in the background, copies the link to the clipboard
 * and shows it in a dialog. An id cached on the activity skips the upload; otherwise the returned
 * id is recorded with QrdLib and cached. Any failure yields null, which shows as an error toast.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

import la.droid.lib.comun.CommonUtil;

class QrCodeCopyTask extends AsyncTask
{
	final MostrarQr activity;
	
	QrCodeCopyTask(MostrarQr activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		return generateQr((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) 
	{
		showCopyResult((String) result);
	}
	
	protected String generateQr(String... params)
	{
		try
		{
			String id;
			if (activity.unusedText != null)
			{
				id = activity.unusedText;
				return "http://short.example/q" + id;
			}
			// params[1] is preferred, with params[0] as the fallback when it is null or empty;
			// params[2] and params[4] are parsed as integers, and params[3] counts as true only
			// when it is "1".
			String uploadText = params[1];
			if (uploadText == null || uploadText.length() == 0)
				uploadText = params[0];
			// With no logo and a blank caption, the code is sent as text. Otherwise the displayed
			// bitmap is saved to the app's tmp folder under a random suffix from 0 to 9998 and
			// uploaded as a file.
			if (activity.logoUri == null && (activity.caption == null || activity.caption.trim().length() == 0))
			{
				uploadText = CommonUtil.createQrUrl(uploadText, 
					Integer.valueOf(params[2]), "1".equals(params[3]), 
					Integer.valueOf(params[4]));
			}
			else
			{
				String filePath = CommonUtil.saveBitmap(MostrarQr.logoBitmap, 
					activity.getString(R.string.app_folder) + "/tmp", 
					activity.getString(R.string.app_folder) + "_" + new Random().nextInt(9999) + ".png", 
					false, null);
				uploadText = CommonUtil.uploadQrFile(uploadText, 
					Integer.valueOf(params[2]), "1".equals(params[3]), 
					Integer.valueOf(params[4]), new File(filePath));
			}
			// The reply must have the form id|text. A reply like id| splits into a single part, so
			// reading the second part throws and null is returned.
			if (uploadText == null || !uploadText.contains("|"))
				return null;
			String[] texts = uploadText.split("\\|");
			id = texts[0];
			uploadText = texts[1];
			String action = params[1];
			if (action == null || action.length() == 0)
				action = params[0];
			// Long labels are cut to 23 characters plus an ellipsis, so a 30-character text
			// becomes 26 characters.
			if (action.length() > 25)
				action = action.substring(0, 23) + "...";
			QrdLib.insertShortUrl(activity, id, action, uploadText, "", true);
			activity.unusedText = id;

			return "http://short.example/q" + id;
		}
		catch (Exception e) { }
		return null;
	}

	protected void showCopyResult(String result)
	{
		try 
		{ 
			// The dialog is dismissed in its own try, so a null or already closed progress dialog
			// cannot stop the result from being shown.
			activity.progressDialog.dismiss(); 
		} 
		catch (Exception e) { }
		try
		{
			if (result == null)
				CommonUtil.showToastWithDuration(activity, activity.getString(R.string.short_url_error), Toast.LENGTH_LONG);
			else
			{
	            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	            cm.setText(result);
	            AlertDialog.Builder builder = CommonUtil.createAlertBuilder(activity);
	            builder.setMessage(activity.getString(R.string.copied_to_clipboard) + ":\n\n" + result)
	                   .setCancelable(true)
	                   .setNegativeButton(activity.getString(R.string.ok), new CancelDialogListener(this));
	            AlertDialog alert = builder.create();
	            alert.show();
			}
		} 
		catch (Exception e) { }
	}
}
