/*
 * Stores a new password digest for a site off the UI thread, then updates the owner's
 * password-length label and shows a saved toast. Store errors are ignored, so the label and the
 * toast appear even if the update failed.
 */
package app.droid.lib;

import android.os.AsyncTask;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.dialog.ConfigHelper;

class SiteSaveTask extends AsyncTask<Void,Void,Void> {
	final MyProfileSiteDetail owner;

	private int siteId;
	private int groupId;

	private String digest;
	private int length;


	public SiteSaveTask(MyProfileSiteDetail s,int site,int group,String d,int l){
		owner = s;

		siteId = site;
		groupId = group;

		digest = d;
		length = l;
	}



	@Override
	protected Void doInBackground(Void[] p) { return saveInBackground(p); }

	@Override
	protected void onPostExecute(Void p) { onSaved(p); }



	protected Void saveInBackground(Void[] p){
		try {
			ZapperDataStore store = new ZapperDataStore(owner);

			store.updatePassword(siteId,groupId,digest);
		}
		catch(Exception ex){}

		return null;
	}

	protected void onSaved(Void p){
		super.onPostExecute(p);

		// The label shows the length formatted by ConfigHelper; the plain password is never kept
		// in this task.
		TextView len = (TextView) owner.findViewById(IdRes.passwordLength);
		len.setText(ConfigHelper.formatLength(length));

		CommonUtil.showActivityToast(owner,owner.getString(StringRes.passwordSaved));
	}
}
