/*
 * Confirms a site deletion by starting a SiteDeleteTask with the merchant and site ids from the
 * owner's extras, and then marks the owner's refresh key through ConfigHelper.
 */
package app.droid.lib;

import android.content.DialogInterface;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.dialog.ConfigHelper;

class SiteDeleteClick implements DialogInterface.OnClickListener {
	final MyProfileSiteDetail owner;

	SiteDeleteClick(MyProfileSiteDetail p){ owner = p; }



	@Override
	public void onClick(final DialogInterface p1, final int p2) {
		CommonUtil.executeAsyncTask(new SiteDeleteTask(owner,owner.extras.getInt(owner.merchantIdExtra),owner.extras.getInt(owner.siteIdExtra)),new Void[0]);

    ConfigHelper.markRefreshed(owner,owner.REFRESH_KEY);
	}
}
