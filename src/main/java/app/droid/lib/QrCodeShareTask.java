/*
 * Gets a short link for the current QR code in the background and offers it through the system
 * share chooser. The upload steps match the copy task, including reuse of the id cached on the
 * activity, but the bitmap is written to the .tmp folder.
 */
package app.droid.lib;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

import la.droid.lib.comun.CommonUtil;

class QrCodeShareTask extends AsyncTask
{
	final MostrarQr activity;
	
	QrCodeShareTask(MostrarQr activity)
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
		showResult((String) result);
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
			String uploadText = params[1];
			if (uploadText == null || uploadText.length() == 0)
				uploadText = params[0];
			// A plain text upload is enough when no logo and no visible caption have changed the
			// image; otherwise the bitmap itself must be sent.
			if (activity.logoUri == null && (activity.caption == null || activity.caption.trim().length() == 0))
			{
				uploadText = CommonUtil.createQrUrl(uploadText, 
					Integer.valueOf(params[2]), "1".equals(params[3]), 
					Integer.valueOf(params[4]));
			}
			else
			{
				String filePath = CommonUtil.saveBitmap(MostrarQr.logoBitmap, 
					activity.getString(R.string.app_folder) + "/.tmp", 
					activity.getString(R.string.app_folder) + "_" + new Random().nextInt(9999) + ".png", 
					false, null);
				uploadText = CommonUtil.uploadQrFile(uploadText, 
					Integer.valueOf(params[2]), "1".equals(params[3]), 
					Integer.valueOf(params[4]), new File(filePath));
			}
			// A reply without a bar, or with nothing after it, ends in null, either through this
			// check or through the caught index error.
			if (uploadText == null || !uploadText.contains("|"))
				return null;
			String[] texts = uploadText.split("\\|");
			id = texts[0];
			uploadText = texts[1];
			String action = params[1];
			if (action == null || action.length() == 0)
				action = params[0];
			// Labels over 25 characters keep their first 23 and gain an ellipsis, so 40 characters
			// become 26.
			if (action.length() > 25)
				action = action.substring(0, 23) + "...";
			QrdLib.insertShortUrl(activity, id, action, uploadText, "", true);
			activity.unusedText = id;

			return "http://short.example/q" + id;
		}
		catch (Exception e) { }
		return null;
	}

	protected void showResult(String result)
	{
		// The dialog is dismissed in its own try, so a null or already closed progress dialog
		// cannot stop the result from being shown.
		try 
		{ 
			activity.progressDialog.dismiss(); 
		} 
		catch (Exception e) { }
		try
		{
			if (result == null)
				CommonUtil.showToastWithDuration(activity, activity.getString(R.string.short_url_error), Toast.LENGTH_LONG);
			else
			{
				// The link is shown in a toast and also sent as plain-text EXTRA_TEXT with an
				// empty recipient list.
				CommonUtil.showToastWithDuration(activity, result, Toast.LENGTH_SHORT);
		    	Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
				intent.putExtra(Intent.EXTRA_TEXT, result);
				intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject) + " @ExampleApp");
				intent.setType("text/plain");
				activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
			}
		} 
		catch (Exception e) { }
	}
}
