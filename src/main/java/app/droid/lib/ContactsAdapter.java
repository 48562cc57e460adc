/*
 * Feeds the contact list: each row array holds a starred flag, a display name and an id, all as
 * strings, and getView binds them into recycled row views through a ContactViewHolder kept as each
 * view's tag.
 */
package app.droid.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter para la lista de resultados.
 *
 */
final class ContactsAdapter extends BaseAdapter {
	
	/** Datos */
	private String[][] rows;
	/** Forma de cargar los items de la lista en el layout */
	private LayoutInflater inflater;
	final Contactos contactos;
	
	public ContactsAdapter(final Contactos contactos, final Context context, final String[][] cList) {
		this.contactos = contactos;
		this.inflater = LayoutInflater.from(context);
		this.rows = cList;
	}

	@Override
	public int getCount() {
		return this.rows.length;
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
		ContactViewHolder h;
		
		// New rows are inflated once and their child lookups cached in the holder; recycled rows
		// reuse the holder stored in their tag.
		if (convertView == null) {
			v = this.inflater.inflate(LayoutRes.r, null);
			h = new ContactViewHolder();
			
			h.label = (TextView) v.findViewById(IdRes.gy);
			h.icon = (ImageView) v.findViewById(IdRes.bD);
			
			v.setTag(h);
		} else {
			v = convertView;
			h = (ContactViewHolder) v.getTag();
		}
		
		final String[] data = this.rows[position];
		
		// Only the exact string "1" marks a starred contact; otherwise the icon is cleared so a
		// recycled row does not keep an old star.
		if("1".equals(data[0])) {
			h.icon.setImageDrawable(Contactos.defaultIcon);
		} else {
			h.icon.setImageDrawable(null);
		}
		
		h.subtitle = data[1];
		h.label.setText(h.subtitle);
		
		// If the id does not parse, timestamp keeps whatever value a recycled holder held before.
		try {
			h.timestamp = Long.valueOf(data[2]);
		} catch (final Exception e) {
			// El id puede no ser numerico
		}
		
		return v;
	}
}
