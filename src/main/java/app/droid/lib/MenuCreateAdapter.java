/*
 * List adapter for a fixed menu of fifteen rows, each showing a title, an icon and a description
 * loaded from app resources by position. It keeps the MenuCreate activity for resource lookups and
 * that activity's layout inflater for new rows. getView reuses a recycled row when the list
 * supplies one, reads the ResultViewHolder stored in the row's tag, fills its three views and
 * returns the row. Item and id are both the position, so a click handler works from the position
 * alone.
 */
package app.droid.lib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import la.droid.lib.view.ResultViewHolder;

public class MenuCreateAdapter extends android.widget.BaseAdapter {
	
	/**
	 * Used for getString and getResources lookups in getView, and by the constructor to obtain the
	 * inflater.
	 */
	final MenuCreate activity;
	
	public MenuCreateAdapter(MenuCreate activ) {
		this.activity = activ;
		// The inflater is assigned here, above the field declaration below. Java runs field
		// initializers before the constructor body, so the null initializer does not overwrite
		// this value.
		inflater = activity.getLayoutInflater();
	}
	private android.view.LayoutInflater inflater=null;
	
	
	@Override
	public boolean areAllItemsEnabled()
	{
		// Every one of the fifteen rows is enabled and clickable.
		return true;
	}

	public int getCount() {
		// Positions 0 to 14 each have a case in getView, so changing this count needs a matching
		// change to the switch.
		return 15;
	}

	public Object getItem(int position) {
		// Returns the boxed position rather than a data object; for example, row 3 yields Integer
		// 3.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ResultViewHolder holder;
		RelativeLayout vi;
		// A null convertView means there is no row to recycle, so a fresh one is inflated. A
		// recycled row is expected to be a RelativeLayout built by this adapter.
		if(convertView==null) {
			vi = ResultViewHolder.inflate(inflater);
		} else {
			vi = (RelativeLayout) convertView;
		}
		// The holder comes from the row's tag, which ResultViewHolder.inflate must have set, and
		// it caches the title, icon and subtitle views.
		holder = (ResultViewHolder) vi.getTag();
		
		// These are the values shown when a lookup fails or the position has no case: empty texts
		// and no icon.
		String title = "";
		String subtitle = "";
		Drawable icon = null;
		
		switch (position) {
		case 0:
			// Each case reads the title, then the icon, then the subtitle inside one try. If a
			// later lookup throws, earlier values stay; for example, a missing icon leaves the
			// title set and the subtitle empty.
			try {
				title = activity.getString(StringRes.createOption0Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption0Icon);
                subtitle = activity.getString(StringRes.createOption0Description);
			} catch (Exception e) {}
			break;
		case 1:
			try {
				title = activity.getString(StringRes.createOption1Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption1Icon);
                subtitle = activity.getString(StringRes.createOption1Description);
			} catch (Exception e) {}
			break;
		case 2:
			try {
				title = activity.getString(StringRes.createOption2Title);
                // Row 2 borrows the decode-URL icon instead of a create-option icon.
                icon = activity.getResources().getDrawable(DrawableIds.decodeUrlIcon);
                subtitle = activity.getString(StringRes.createOption2Description);
			} catch (Exception e) {}
			break;
		case 3:
			try {
				title = activity.getString(StringRes.createOption3Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption3Icon);
                subtitle = activity.getString(StringRes.createOption3Description);
			} catch (Exception e) {}
			break;
		case 4:
			try {
				title = activity.getString(StringRes.createOption4Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption4Icon);
                subtitle = activity.getString(StringRes.createOption4Description);
			} catch (Exception e) {}
			break;
		case 5:
			try {
				title = activity.getString(StringRes.createOption5Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption5Icon);
                subtitle = activity.getString(StringRes.createOption5Description);
			} catch (Exception e) {}
			break;
		case 6:
			try {
				title = activity.getString(StringRes.createOption6Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption6Icon);
                subtitle = activity.getString(StringRes.createOption6Description);
			} catch (Exception e) {}
			break;
		case 7:
			try {
				title = activity.getString(StringRes.createOption7Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption7Icon);
                subtitle = activity.getString(StringRes.createOption7Description);
			} catch (Exception e) {}
			break;
		case 8:
			try {
				title = activity.getString(StringRes.createOption8Title);
                // Row 8 borrows the decode-image icon.
                icon = activity.getResources().getDrawable(DrawableIds.decodeImageIcon);
                subtitle = activity.getString(StringRes.createOption8Description);
			} catch (Exception e) {}
			break;
		case 9:
			try {
				title = activity.getString(StringRes.createOption9Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption9Icon);
                subtitle = activity.getString(StringRes.createOption9Description);
			} catch (Exception e) {}
			break;
		case 10:
			try {
				title = activity.getString(StringRes.createOption10Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption10Icon);
                subtitle = activity.getString(StringRes.createOption10Description);
			} catch (Exception e) {}
			break;
		case 11:
			try {
				title = activity.getString(StringRes.createOption11Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption11Icon);
                subtitle = activity.getString(StringRes.createOption11Description);
			} catch (Exception e) {}
			break;
		case 12:
			try {
				title = activity.getString(StringRes.createOption12Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption12Icon);
                subtitle = activity.getString(StringRes.createOption12Description);
			} catch (Exception e) {}
			break;
		case 13:
			try {
				title = activity.getString(StringRes.createOption13Title);
                icon = activity.getResources().getDrawable(DrawableIds.createOption13Icon);
                subtitle = activity.getString(StringRes.createOption13Description);
			} catch (Exception e) {}
			break;
		case 14:
			try {
				title = activity.getString(StringRes.createOption14Title);
                // Row 14 borrows the share icon.
                icon = activity.getResources().getDrawable(DrawableIds.shareIcon);
                subtitle = activity.getString(StringRes.createOption14Description);
			} catch (Exception e) {}
			break;
		}
		
		// All three views are overwritten on every call, so a recycled row never keeps the
		// previous row's text or icon. A null icon clears the image.
		holder.title.setText(title);
		holder.icon.setImageDrawable(icon);
		holder.subtitle.setText(subtitle);
		
		return vi;
	}
}
