/*
 * Uploads the owner's image file in the background and, on success, opens TextoLibre to show and
 * share the returned URL. doInBackground delegates to uploadImage, which starts a timed Flurry
 * event and returns null on any failure. onPostExecute delegates to onUploadFinished, which ends
 * that event and dismisses the progress dialog. It then either shows an error toast or launches
 * the share screen and finishes DeImagen.
 */
package app.droid.lib;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class ImageUploadTask extends AsyncTask<String, Void, String> {

	final DeImagen owner;

	ImageUploadTask(DeImagen owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(String... params) {
		return uploadImage(params);
	}

	protected String uploadImage(String... params) {
		String url = null;
		try {
			CommonUtil.logFlurryEventTimed("ShareImageUploading", true);
			// params[0] is passed to the upload together with the file and the owner's
			// imageExtension.
			url = CommonUtil.uploadImage(owner.imageFile, params[0],
					owner.imageExtension);
		} catch (Exception e) {
		}
		return url;
	}

	@Override
	protected void onPostExecute(String result) {
		onUploadFinished(result);
	}

	protected void onUploadFinished(final String url) {
		try {
			CommonUtil.endFlurryTimedEvent("ShareImageUploading");
			owner.progressDialog.dismiss();
		} catch (Exception e) {
		}

		if (url == null) {
			CommonUtil.logFlurryEvent("ShareImageUploadingError");
			CommonUtil.showToastResource(owner, StringIds.uploadError,
					Toast.LENGTH_LONG);
		} else {
			CommonUtil.logFlurryEventTimed("ShareImageUploadingSuccess", true);
			final String imageName = owner.imageFile.getAbsolutePath();
			String shortName = imageName;
			// Long paths are shortened for display: a 30-character path keeps its last 22
			// characters after "...", giving 25 characters.
			if (shortName.length() > 24)
				shortName = "..."
						+ shortName.substring(imageName.length() - 22);

			final Intent intent = QrdLib.createIntent(owner, TextoLibre.class);
			intent.putExtra(TextoLibre.dataTypeKey, "http://");
			intent.putExtra(TextoLibre.dataKey, url);
			intent.putExtra(TextoLibre.titleUrlKey, shortName);
			intent.putExtra(TextoLibre.showShareKey, true);
			intent.putExtra(DeCamara.shareExtraKey, true);

			owner.startActivity(intent);
			// DeImagen is finished, so back from the share screen skips it.
			owner.finish();
		}
	}

}
