/*
 * Deletes one stored login off the UI thread. Afterwards, on the UI thread, it shows a toast
 * naming the site and finishes the owner activity. Store errors are ignored, so the toast and
 * finish happen regardless.
 */
package app.droid.lib;

import android.os.AsyncTask;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.database.ZapperDataStore;

class SiteDeleteTask extends AsyncTask<Void,Void,Void> {
	final MyProfileSiteDetail owner;

	private int siteId;
	private int groupId;


	public SiteDeleteTask(MyProfileSiteDetail s,int site,int group){
		owner = s;

		siteId = site;
		groupId = group;
	}



	@Override
	protected Void doInBackground(Void[] p) { return deleteInBackground(p); }

	@Override
	protected void onPostExecute(Void p) { onDeleted(p); }



	protected Void deleteInBackground(Void[] p){
		try {
			ZapperDataStore store = new ZapperDataStore(owner);

			store.deleteLogin(siteId,groupId,true);
		}
		catch(Exception ex){}

		return null;
	}

	protected void onDeleted(Void p){
		super.onPostExecute(p);

		// The X in the string resource becomes a format slot, which is then filled with the site
		// name from the extras.
		CommonUtil.showActivityToast(owner,String.format(owner.getString(StringRes.siteDeleted).replace("X","%1$s"),owner.extras.getString(owner.siteNameExtra)));

		owner.finish();
	}
}
