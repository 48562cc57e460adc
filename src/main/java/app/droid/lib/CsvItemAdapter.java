package app.droid.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Collections;

import app.droid.lib.CustomCsv.CsvItem;

/**
 * Lists the columns in CustomCsv.items. Each row has an enable checkbox, and tapping the row opens
 * a rename dialog.
 */
class CsvItemAdapter extends BaseAdapter {

	LayoutInflater inflater;
	
	final CustomCsv csv;
	
	public CsvItemAdapter(final CustomCsv csv) {
		this.csv = csv;
		this.inflater = LayoutInflater.from(csv);
	}
	
	@Override
	public int getCount() {
		return this.csv.items.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.csv.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the item's index. moveItem moves items and renumbers their positions, so the
		// index stays with the item.
		return this.csv.items.get(position).getIndex();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		CsvItem csvItem;
		
        // A row is reused only if its tag is a CsvItem holder. Otherwise a new row is inflated.
        if (convertView != null && convertView.getTag() != null &&
        		convertView.getTag() instanceof CsvItem) {
            csvItem = (CsvItem) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(LayoutRes.u, parent, false);
            csvItem = new CsvItem();
            csvItem.enabledCheck = (CheckBox) convertView.findViewById(IdRes.ay);
            csvItem.labelView = (TextView) convertView.findViewById(IdRes.fj);
            csvItem.nameView = (TextView) convertView.findViewById(IdRes.eM);
            csvItem.rowView = convertView.findViewById(IdRes.hF);
            convertView.setTag(csvItem);
        }
        
        final CsvItem item = this.csv.items.get(position);
		// The holder is a separate CsvItem from the list item, so values are copied in here and
		// the listeners update both.
		csvItem.setEnabled(item.isEnabled());
        csvItem.setName(item.getName());
        csvItem.setLabel(item.getLabel());
        csvItem.setIndex(item.getIndex());
        csvItem.setPosition(item.getPosition());
        
        // Listeners
        csvItem.enabledCheck.setOnCheckedChangeListener(new CsvItemCheckListener(this, csvItem, position));
        // Listeners are replaced on every bind because they capture this position, and a recycled
        // row can show a different one.
        csvItem.rowView.setOnClickListener(new CsvItemEditClickListener(this, csvItem, position));
		
		return convertView;
	}

	/**
	 * Moves the item from start to end, shifting the items between them, reassigns their position
	 * values in the new order, then re-sorts the list by CsvItem's natural order.
	 */
	public void moveItem(final int start, final int end) {
		// Dropping an item where it started changes nothing.
		if (start != end) {
			// Ordenamos las cosas para que aparezcan como el usuario
			// quiere
			final int low = Math.min(start, end);
			final int high = Math.max(start, end);
			final int[] positions = new int[high - low + 1];
			for (int i = low; i <= high; i++) {
				positions[i - low] = this.csv.items.get(i).getPosition();
			}
			this.csv.items.add(end, this.csv.items.remove(start));
			for (int i = low; i <= high; i++) {
				this.csv.items.get(i).setPosition(positions[i - low]);
			}
			Collections.sort(this.csv.items);
			notifyDataSetChanged();
		}
	}
}
