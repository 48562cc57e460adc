/*
 * Validates and saves a new site password. Both fields must be non-empty and equal after trimming.
 * The password is then transformed by a Cipher keyed with the site username and merchant id, and
 * SiteSaveTask stores the digest. Empty input, mismatched input or an encryption failure shows a
 * toast and reopens the edit dialog.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.TextView;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.dialog.ConfigHelper;

class SitePasswordClick implements DialogInterface.OnClickListener {
	final MyProfileSiteDetail owner;

	private final TextView p,c;


	SitePasswordClick(MyProfileSiteDetail s,TextView pass,TextView conf){
		owner = s;

		p = pass;
		c = conf;
	}




	@Override
  public void onClick(final DialogInterface p1, final int p2) {
		String pass = p.getText().toString().trim();
		String conf = c.getText().toString().trim();

		if(pass.length() == 0 || conf.length() == 0){
			CommonUtil.showActivityToast(owner,owner.getString(StringRes.passwordRequired));
			owner.showEditDialog();
		}
		else if(pass.equals(conf) == true){
			try {
				Cipher cipher = new Cipher(owner.extras.getString(owner.siteUsernameExtra),
				owner.extras.getInt(owner.merchantIdExtra),owner);

				String digest = cipher.transform(pass,null);

				// Only the digest and the password length are passed on; after saving, the length
				// fills the length label.
				CommonUtil.executeAsyncTask(new SiteSaveTask(owner,owner.extras.getInt(owner.merchantIdExtra),
				owner.extras.getInt(owner.siteIdExtra),digest,pass.length()),new Void[0]);

        ConfigHelper.markRefreshed(owner,owner.REFRESH_KEY);
			}
			catch(Exception ex){
				owner.showEditDialog();
				CommonUtil.showActivityToast(owner,owner.getString(StringRes.encryptionError));
			}
		}
		else {
			CommonUtil.showActivityToast(owner,owner.getString(StringRes.passwordsMismatch));
			owner.showEditDialog();
		}
	}
}
