/*
 * Feeds the history list, whose rows mix section headers with the static records list. The headers
 * are kept in the screen's sectionTitles, keyed by list position. getView maps a position either
 * to a header or, after subtracting the headers before it, to a record, and it binds recycled rows
 * through a ViewHolder. A row's icon opens the item menu. Its location icon calls openLocation,
 * which opens the map activity for a note that holds a comma and otherwise shows the GPS install
 * dialog.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.result.ContactResult;

class HistorialAdapter extends BaseAdapter {

	final Historial historial;
	private LayoutInflater inflater;

	public HistorialAdapter (Historial target) {
		super();
		historial = target;
		inflater = target.inflater;
	}

	/**
	 * Each header takes one list slot, so the count is records plus headers; for example, 10
	 * records under 3 headers give 13 rows.
	 */
	public int getCount () {
		return Historial.records.size() + historial.sectionTitles.size();
	}

	/**
	 * The position serves as both item and id; rows are resolved in getView, not through these
	 * methods.
	 */
	public Object getItem (int position) {
		return position;
	}

	public long getItemId (int position) {
		return position;
	}

	public View getView (int position, View v, ViewGroup parent) {

		ViewHolder holder;
		// A new row caches its child views in a ViewHolder stored as the view's tag, so a recycled
		// row skips the lookups.
		if (v == null) {
			v = inflater.inflate(LayoutIds2.history_row, null);
			holder = new ViewHolder(this);
			holder.header = (TextView) v.findViewById(ViewIds.row_header);
			holder.text = (TextView) v.findViewById(ViewIds.row_title);
			holder.subtitle = (TextView) v.findViewById(ViewIds.row_date);
			holder.extra = (TextView) v.findViewById(ViewIds.row_extra);
			holder.icon = (ImageView) v.findViewById(ViewIds.row_icon);
			holder.actionIcon = (ImageView) v.findViewById(ViewIds.row_location);
			v.setTag(holder);
		} else holder = (ViewHolder) v.getTag();

		// A non-null title means this position is a header. Its row drops the item reference and
		// hides every record-only view, since a recycled record row may have left them visible.
		String section = historial.sectionTitles.get(position);
		if (section != null) {
			holder.item = null;
			holder.header.setVisibility(View.GONE);
			holder.extra.setText("");
			holder.subtitle.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
			holder.actionIcon.setVisibility(View.GONE);
			holder.text.setText(section);
			holder.text.setTextColor(historial.getResources().getColor(ColorRes.section_text));
			v.setBackgroundColor(historial.getResources().getColor(ColorRes.section_background));
			v.setBackgroundResource(DrawableIds.section_background);
			v.setMinimumHeight(CommonUtil.dpToPx(12, historial));
		} else {
			// Clears the header background that a recycled row may still carry, before the row is
			// coloured for its record.
			v.setBackgroundDrawable(null);
			v.setMinimumHeight(CommonUtil.dpToPx(48, historial));
			// Count the section headers placed before this position
			int sections = 0;
			// Walks the header keys in order and stops at the first key past this position.
			// Example: with headers at 0 and 4, position 5 counts both headers and reads record 3,
			// while position 2 counts one header and reads record 1.
			if (historial.sectionTitles.size() > 0) for (int o = 0; o < historial.sectionTitles.size(); o++)
				if (position < historial.sectionTitles.keyAt(o)) break;
				else sections++;
			holder.item = Historial.records.get(position - sections);
			v.setBackgroundColor(historial.getResources().getColor(holder.item.getIconResource()));
			holder.header.setVisibility(View.VISIBLE);
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.VISIBLE);
			// Listeners are created again on each bind, so they point at this row's view and
			// holder.
			holder.icon.setOnClickListener(new RowButtonListener(this, v));
			holder.actionIcon.setVisibility(View.VISIBLE);
			// A note that contains a comma is treated as a location and gets the location icon;
			// any other note gets the alternative icon.
			if (holder.item.note != null && holder.item.note.contains(",")) holder.actionIcon.setImageDrawable(Historial.iconFive);
			else {
				holder.actionIcon.setImageDrawable(Historial.iconSix);
				holder.actionIcon.setOnClickListener(null);
			}
			// The listener reads holder.item at click time, so it follows whatever record the
			// recycled row shows at that moment.
			holder.actionIcon.setOnClickListener(new LocationClickListener(this, holder));
			holder.header.setText(holder.item.label);
			// Special items use a fixed title and colour. Other items take both from the parsed
			// result, and contacts also get the contact name appended to the title.
			holder.text.setTextColor(historial.getResources().getColor(holder.item.special ? ColorRes.special_text
					: holder.item.parsedResult.getColorRes()));
			holder.text.setText(holder.item.special ? historial.getString(StringIds2.special_item)
					: historial.getText(holder.item.parsedResult.getTitleRes()).toString()
							+ (holder.item.isContact ? " "
									+ ((ContactResult) holder.item.parsedResult).getContactData().getName() : ""));
			String extra = "";
			// A contact shows only the last two digits of its phone: 5551234 becomes "(phone
			// xx34)" with the localized word. A number of two digits or fewer appears whole, and a
			// missing number leaves the brackets holding only the word.
			if (holder.item.isContact) {
				extra = ((ContactResult) holder.item.parsedResult).getContactData().getPhone();
				if (extra == null) extra = "";
				else if (extra.length() > 2) extra = "xx" + extra.substring(extra.length() - 2);
				extra = "(" + historial.getResources().getString(StringIds2.phone) + " " + extra + ")";
			}
			holder.extra.setText(extra);
			holder.subtitle.setText(holder.item.formatTime());
			// Icons are chosen in this order: the visible flag first, then Data Matrix, then QR
			// code, then a default for all other formats.
			if (holder.item.visible) holder.icon.setImageDrawable(Historial.iconOne);
			else if (BarcodeFormat.DATA_MATRIX.equals(holder.item.format))
				holder.icon.setImageDrawable(Historial.iconThree);
			else if (BarcodeFormat.QR_CODE.equals(holder.item.format)) holder.icon.setImageDrawable(Historial.iconTwo);
			else holder.icon.setImageDrawable(Historial.iconFour);
		}

		return v;
	}

	/**
	 * Only the first two comma-separated parts are passed on, as latitude and longitude; for
	 * example, "12.5,-70.1" gives "12.5" and "-70.1".
	 */
	protected void openLocation (String note) {
		if (note != null && note.contains(",")) {
			String[] parts = note.split(",");
			Intent i = QrdLib.createIntent(historial, Mapa.class);
			i.putExtra(Mapa.LATITUDE, String.valueOf(parts[0]));
			i.putExtra(Mapa.LONGITUDE, String.valueOf(parts[1]));
			i.putExtra(Mapa.FROM_HISTORY, true);
			historial.startActivity(i);
		} else BigDataSend.showGpsInstallDialog(historial);
	}

}
