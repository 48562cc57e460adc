package la.droid.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * The beeps to choose from; the chosen one (the "la.droid.qr.BEEP_ITEM" index, 1 by default) is
 * ticked. A tap plays the beep and chooses it; the first entry, the built-in tone, opens the
 * system tone picker instead.
 */
class BeepAdapter extends BaseAdapter {

	static final String BEEP_ITEM_KEY = "la.droid.qr.BEEP_ITEM";

	final SelectBeep owner;
	private final Context context;

	BeepAdapter(SelectBeep owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	int getSelected() {
		return owner.appPrefs.getInt(BEEP_ITEM_KEY, 1);
	}

	@Override
	public int getCount() {
		return SelectBeep.getNames(context, getSelected()).length;
	}

	@Override
	public Object getItem(int position) {
		return SelectBeep.getNames(context, getSelected())[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) owner.inflater.inflate(
				android.R.layout.simple_list_item_single_choice, parent, false);
		row.setText(SelectBeep.getNames(context, getSelected())[position]);
		row.setChecked(position == getSelected());
		row.setOnClickListener(new BeepItemClickListener(this, position));
		owner.holders.put(position, new BeepItemHolder(row, position));
		return row;
	}

	/**
	 * Plays and chooses the beep at the position, or opens the tone picker for the first one.
	 */
	void choose(int position) {
		if (position == 0) {
			owner.pickRingtone();
			return;
		}
		owner.playBeep(SelectBeep.getValues(context, position)[position]);
		owner.appPrefs.edit().putInt(BEEP_ITEM_KEY, position).commit();
		for (int i = 0; i < owner.holders.size(); i++) {
			BeepItemHolder holder = owner.holders.valueAt(i);
			holder.name.setChecked(holder.position == position);
		}
	}
}
