/*
 * Dialog button listener whose handler does nothing.
 */
package app.droid.lib;

import android.content.DialogInterface;

class SiteNoopClick implements DialogInterface.OnClickListener {
	final MyProfileSiteDetail owner;

	SiteNoopClick(MyProfileSiteDetail s){ owner = s; }



	@Override
	public void onClick(final DialogInterface p1, final int p2) { /** NO-OP **/ }
}
