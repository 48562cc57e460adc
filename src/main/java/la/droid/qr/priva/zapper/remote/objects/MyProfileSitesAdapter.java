/*
 * Supplies a list of saved logins to an Android list view, one row per login, showing the
 * merchant's name and then, once it loads, the merchant's logo. getView reuses row views through a
 * ViewHolder stored in each view's tag. On every bind it starts a background task that fetches the
 * logo and puts it into that holder, and each holder keeps a reference to its current task.
 */
package la.droid.qr.priva.zapper.remote.objects;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import la.droid.qr.priva.MyProfileSites;
import la.droid.qr.priva.R;
import la.droid.qr.priva.comun.Util;
import la.droid.qr.priva.zapper.model.LoginDataModel;

public class MyProfileSitesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Keeps the caller's list by reference, so changes to that list show up here when the view
	 * refreshes.
	 */
	private List<LoginDataModel> logins;

	public MyProfileSitesAdapter(MyProfileSites myProfileSites, List<LoginDataModel> logins) {
		this.inflater = LayoutInflater.from(myProfileSites);
		this.logins = logins;
	}

	@Override
	public int getCount() {
		return logins.size();
	}

	/**
	 * Returns the position itself, not the login, so a caller of getItem gets an Integer back.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// A holder is made once for each newly inflated view and stored in its tag, so a
			// recycled view skips the findViewById lookups.
			convertView = inflater.inflate(R.layout.zapper_row_site, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LoginDataModel login = logins.get(position);
		holder.name.setText(login.getMerchant().getName());

		// Shows the name and hides the logo before loading starts, which clears a recycled row
		// that was showing another merchant's logo.
		holder.name.setVisibility(View.VISIBLE);
		holder.logo.setVisibility(View.GONE);

		// A new image task starts on every bind; the row's earlier task is cancelled so it
		// cannot overwrite the logo of the reused row.
		if (holder.task != null) {
			holder.task.cancel(false);
		}
		holder.task = new LoadMerchantImage(holder, login.getMerchant().getImage());
		holder.task.execute();

		return convertView;

	}

	/**
	 * Declared static so that it holds no reference to the adapter, and it reaches its row only
	 * through the holder it is given.
	 */
	private static class LoadMerchantImage extends
			AsyncTask<Void, Void, Bitmap> {
		private ViewHolder holder;
		private String imageURL;

		public LoadMerchantImage(ViewHolder holder, String imageURL) {
			this.holder = holder;
			this.imageURL = imageURL;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap image = null;
			// With no URL the task returns null, and the row keeps showing the name as text.
			if (holder != null && holder.logo != null && imageURL != null) {
				// Any exception thrown while loading leaves the result null, which is handled the
				// same way as a missing image.
				try {
					image = Util.cargarImagenRemota(imageURL);
				} catch (Exception e) {
				}
			}
			return image;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread, and AsyncTask calls onCancelled instead of this method for a
			// cancelled task. When an image loaded, the logo is shown and the name text is
			// emptied, while the name view stays visible.
			if (result != null) {
				holder.logo.setImageBitmap(result);
				holder.name.setText("");
				holder.logo.setVisibility(View.VISIBLE);
				holder.name.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Caches a row's two views and the image task currently bound to that row; there is one holder
	 * for each inflated row view.
	 */
	private static class ViewHolder {
		public ImageView logo;
		public TextView name;
		public LoadMerchantImage task;

		public ViewHolder(View v) {
			this.logo = (ImageView) v.findViewById(R.id.img_site);
			this.name = (TextView) v.findViewById(R.id.txt_site);
		}
	}
}
