/*
 * Handles the result of a Facebook photo post: on success it shows a confirmation dialog with a
 * close button, otherwise an error toast.
 */
package app.droid.lib;

import android.app.AlertDialog;

import com.facebook.Request.Callback;
import com.facebook.Response;

import la.droid.lib.comun.CommonUtil;

class PostPhotoCallback implements Callback 
{
	final MostrarQr activity;
	
	PostPhotoCallback(MostrarQr activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCompleted(Response response) 
	{
		CommonUtil.logMessage("Facebook", "postPhoto/onComplete");
		if (response.getError() == null) 
		{
			AlertDialog.Builder builder = CommonUtil.createAlertBuilder(activity);
			builder.setTitle(activity.getString(R.string.facebook_post_title));
			builder.setMessage(R.string.facebook_post_message);
			builder.setNegativeButton(R.string.close, null);		
			builder.show();
		} 
		else 
			CommonUtil.showToast(activity, activity.getString(R.string.facebook_post_error));
		// The pending image is cleared on both outcomes, so it is released after every completed
		// post attempt.
		activity.pendingBitmap = null;
	}
}
