package app.droid.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Bookmark rows read from the cursor by position (the bookmark query has no _id column). The
 * favicon, when the browser kept one, is drawn in the middle of the screen's background tile.
 */
final class FavoritesAdapter extends BaseAdapter {
	final Favoritos favoritos;
	private final LayoutInflater inflater;
	private final Cursor cursor;

	FavoritesAdapter(final Favoritos favoritos, final Context context, final Cursor cursor) {
		this.favoritos = favoritos;
		this.inflater = LayoutInflater.from(context);
		this.cursor = cursor;
	}

	@Override
	public int getCount() {
		return this.cursor.getCount();
	}

	@Override
	public Object getItem(final int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View v;
		FavoriteViewHolder h;
		if (convertView == null) {
			v = this.inflater.inflate(LayoutRes.r, null);
			h = new FavoriteViewHolder();
			h.label = (TextView) v.findViewById(IdRes.gy);
			h.icon = (ImageView) v.findViewById(IdRes.bD);
			v.setTag(h);
		} else {
			v = convertView;
			h = (FavoriteViewHolder) v.getTag();
		}
		this.cursor.moveToPosition(position);
		h.name = this.cursor.getString(0);
		h.details = this.cursor.getString(1);
		h.label.setText(h.name);
		h.icon.setImageBitmap(iconFor(this.cursor.getBlob(2)));
		return v;
	}

	private Bitmap iconFor(final byte[] favicon) {
		Bitmap background = this.favoritos.background;
		Bitmap icon = (favicon == null || favicon.length == 0) ? null : BitmapFactory.decodeByteArray(favicon, 0, favicon.length);
		if (icon == null || background == null) {
			return icon != null ? icon : background;
		}
		Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(result).drawBitmap(icon, (result.getWidth() - icon.getWidth()) / 2f, (result.getHeight() - icon.getHeight()) / 2f, null);
		return result;
	}
}
