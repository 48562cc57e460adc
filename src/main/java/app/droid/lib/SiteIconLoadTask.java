/*
 * Downloads the site icon from a URL in the background. If a bitmap arrives, it is shown in the
 * owner's image view and the name view is hidden. Any load error yields null, which leaves the
 * name view showing.
 */
package app.droid.lib;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import la.droid.lib.comun.CommonUtil;

class SiteIconLoadTask extends AsyncTask<Void,Void,Bitmap> {
	final MyProfileSiteDetail owner;

	private String url;


	public SiteIconLoadTask(MyProfileSiteDetail s,String u){
		owner = s;

		url = u;
	}



	@Override
	protected Bitmap doInBackground(Void[] p) { return loadIcon(p); }

	@Override
	protected void onPostExecute(Bitmap p) { showIcon(p); }



	protected Bitmap loadIcon(Void[] p){
		Bitmap bitmap = null;

		try { bitmap = CommonUtil.loadBitmapFromUrl(url); }
		catch(Exception ex){}

		return bitmap;
	}

	protected void showIcon(Bitmap p){
		if(p != null){
			owner.imageView.setImageBitmap(p);
			owner.imageView.setVisibility(View.VISIBLE);

			owner.nameView.setVisibility(View.GONE);
		}
	}
}
