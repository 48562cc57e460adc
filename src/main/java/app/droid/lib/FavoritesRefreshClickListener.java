package app.droid.lib;

import android.app.ProgressDialog;
import android.view.View;

import la.droid.lib.comun.CommonUtil;

/**
 * Reads the bookmarks again, behind the same loading dialog as the first load.
 */
class FavoritesRefreshClickListener implements View.OnClickListener {
	final Favoritos owner;

	FavoritesRefreshClickListener(final Favoritos owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		try {
			this.owner.loadTask.cancel(true);
		} catch (final Exception e) {
			// NOP
		}
		this.owner.progressDialog = ProgressDialog.show(this.owner, "", this.owner.getString(StringRes.loading), true);
		this.owner.progressDialog.setCancelable(true);
		this.owner.progressDialog.setOnCancelListener(new FavoritesCancelListener(this.owner));
		try {
			this.owner.loadTask = new BookmarkLoadTask(this.owner);
			CommonUtil.executeAsyncTask(this.owner.loadTask, new Integer[0]);
		} catch (final Exception e) {
			try {
				this.owner.progressDialog.dismiss();
			} catch (final Exception e1) {
			}
		}
	}
}
