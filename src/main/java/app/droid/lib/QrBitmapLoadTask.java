/*
 * Builds the QR bitmap off the UI thread and shows it on the activity when done. Params are four
 * or five strings: the first two go to the QR builder as text, the next two are parsed as
 * integers, and an optional fifth is a logo URI. The result is kept in MostrarQr's static bitmap,
 * which the save and upload code later reads.
 */
package app.droid.lib;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.WearHelper;

class QrBitmapLoadTask extends AsyncTask
{
	final MostrarQr activity;
	
	QrBitmapLoadTask(MostrarQr activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		return generateBitmap((CharSequence[]) params);
	}
	
	@Override
    protected void onPostExecute(Object result) 
    {
        showBitmap((Bitmap) result);
    }
	
	protected Bitmap generateBitmap(CharSequence... charSequences)
	{
		// Clearing the cached short-link id makes the copy and share tasks upload the new image
		// instead of reusing an earlier link.
		activity.unusedText = null;
		Bitmap result = null;
		String logoUri = null;
		try
		{
			CommonUtil.cleanTempFiles(activity.getString(R.string.app_folder) + "/tmp");
			// Each attempt builds a fresh bitmap and passes the attempt number to addQrLogo,
			// retrying on failure up to five times. If all five fail, the last bitmap is used and
			// no logo URI is recorded. Without a logo param, the first pass breaks at once.
			for (int logoTry = 0; logoTry < 5; logoTry++)
			{
				result = CommonUtil.createQrBitmap((String) charSequences[0], (String) charSequences[1], 
					Integer.valueOf((String) charSequences[2]), 
					Integer.valueOf((String) charSequences[3]));
				if (charSequences.length > 4)
				{
					// try to add the logo, up to five attempts
					if (charSequences[4] != null)
					{
						logoUri = charSequences[4].toString();
						Uri imageUri = Uri.parse(logoUri);
						if (!MostrarQr.addQrLogo(activity, activity.qrSize, imageUri, result, logoTry))
							continue;
						// if success, save image uri
						activity.logoUri = logoUri;
						MostrarQr.callSaveRecentLogo(activity, logoUri);
					}
				}
				break;
			}
			MostrarQr.callDrawTextLabel(activity, activity.caption, result);
			return result;
		}
		catch (Exception e) { }
		// if there was a logo and something failed, lets try to generate the bitmap again
		// but without logo to make sure we at least got something.
		result = null;
		// The fallback applies only when a logo was involved: the plain code is built again
		// without a caption and the logo URI is cleared. Otherwise null is returned.
		if (logoUri != null)
		{
			try 
            { 
            	activity.logoUri = null;
            	result = CommonUtil.createQrBitmap((String) charSequences[0], (String) charSequences[1], 
            		Integer.valueOf((String) charSequences[2]), 
            		Integer.valueOf((String) charSequences[3])); 
            } 
            catch (Exception e) { }
		}
		return result;
	}

	protected void showBitmap(Bitmap bitmap)
	{
        try
        {
        	MostrarQr.logoBitmap = bitmap;
			// A null bitmap shows an error toast and a placeholder image instead.
			if (bitmap == null)
			{
				CommonUtil.showToastWithDuration(activity.getApplicationContext(), activity.getString(R.string.qr_error), Toast.LENGTH_LONG);
                activity.qrImage.setImageResource(R.drawable.qrai_qr2);
			}
			else {
                activity.qrImage.setImageBitmap(bitmap);
                new WearHelper(activity, WearHelper.ACTION.CREATE).showQrImage(activity.qrText, bitmap);
			}
        }
		catch (Exception e) { }
        finally
        {
            // This runs even when showing fails, so the image view's animation always stops.
            activity.qrImage.clearAnimation();
        }
	}
}
