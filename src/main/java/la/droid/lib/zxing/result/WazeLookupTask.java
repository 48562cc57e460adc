/*
 * Background lookup for a URI handler. doInBackground analyzes the URL and, when the result's
 * ascending flag is set, records whether the checked package is absent. onPostExecute runs on the
 * UI thread and, for a locked result with a view set, fades the owner's view in and makes it
 * clickable.
 */
package la.droid.lib.zxing.result;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import la.droid.lib.comun.CommonUtil;

class WazeLookupTask extends AsyncTask<Void, Void, Void> {
	final UriActionHandler owner;

	private String url;
	private Context context;

	public WazeLookupTask(UriActionHandler owner, String url, Context context) {
		this.owner = owner;
		this.url = url;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		owner.wazeInfo = CommonUtil.analyzeUrl(context, url);
		if (owner.wazeInfo.ascending) {
			if (!CommonUtil.isPackageInstalled("com.waze", context)) {
				owner.wazeMissing = true;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (owner.wazeInfo != null && owner.wazeInfo.locked && owner.view != null) {
			Animation fadeInAnimation = AnimationUtils.loadAnimation(owner.context, android.R.anim.fade_in);
			owner.view.startAnimation(fadeInAnimation);
			owner.view.setVisibility(View.VISIBLE);
			owner.view.setOnClickListener(new WazeButtonClickListener(this));
		}
	}
}
