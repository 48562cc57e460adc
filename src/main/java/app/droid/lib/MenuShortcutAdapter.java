/*
 * Adapter for a 27-row shortcut list that mixes section header rows with item rows. Headers sit at
 * positions 0, 5, 7 and 21 and show only a title, while every other position shows a title and an
 * icon from resources. Each row's tag holds a Boolean that is true for headers, so getView
 * recycles only a row of the matching kind and inflates a new one otherwise. Several items reuse
 * strings and icons from the create and more menus, and positions 23 to 25 repeat the items at 2
 * to 4.
 */
package app.droid.lib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MenuShortcutAdapter extends android.widget.BaseAdapter {

	final MenuShortcut activity;
	
	public MenuShortcutAdapter(MenuShortcut activity) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}
	/**
	 * Set in the constructor, whose body runs after this null initializer.
	 */
	private android.view.LayoutInflater inflater=null;
	
	
	@Override
	public boolean areAllItemsEnabled()
	{
		// Headers are reported as enabled too, so the list treats them as clickable like item
		// rows.
		return true;
	}
	
	/**
	 * Must agree with both switches in getView: each position listed here needs a header title
	 * case, and every other position needs an item case.
	 */
	private boolean isHeaderPosition(int position) {
    	switch(position) {
    	case 0:
    	case 5:
    	case 7:
    	case 21:
    		return true;
    	}
    	return false;
    }

	public int getCount() {
		// Positions 0 to 26 cover four headers and twenty-three items.
		return 27;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout vi;
        // the Boolean tag tells whether a recycled row is a header row
        if (isHeaderPosition(position)) {
            // Only a row tagged as a header is reused. An item row carries false in its tag and is
            // replaced by a newly inflated header layout.
            if (convertView == null ||
					!(Boolean) convertView.getTag()) {
                vi = (RelativeLayout) inflater.inflate(LayoutRes.shortcutHeaderRow, null);
            } else {
            	vi = (RelativeLayout) convertView;
            }
            // This stays 0 only if a header position has no case in the switch below.
            int title = 0;
            switch (position) {
            case 0:
                title = StringRes.shortcutHeader0;
                break;
            case 5:
                title = StringRes.shortcutHeader5;
                break;
            case 7:
                title = StringRes.shortcutHeader7;
                break;
            case 21:
                title = StringRes.shortcutHeader21;
                break;
            }
            ((TextView) vi.findViewById(IdRes.shortcutHeaderText)).setText(title);
            // Each bound header also sets the activity title, so the title follows whichever
            // header row the list bound most recently; for example, binding position 21 shows its
            // header text as the title.
            activity.setTitle(title);
            // Marks the row as a header so later recycling takes the correct branch.
            vi.setTag(true);
        
        } else {
            // A recycled header row (tag true) has no item views, so a fresh item layout is
            // inflated instead.
            if (convertView == null ||
            		(Boolean) convertView.getTag()) {
                vi = (RelativeLayout) inflater.inflate(LayoutRes.shortcutItemRow, null);
            } else {
            	vi = (RelativeLayout) convertView;
            }
            String title = "";
            Drawable icon = null;
            
            // Positions 23, 24 and 25 share cases with 2, 3 and 4, which gives identical rows in
            // two sections.
            switch (position) {
            case 1:
                // If the icon lookup throws, the title is kept and the icon stays null. A failed
                // title lookup leaves both defaults.
                try {
                    title = activity.getString(StringRes.shortcutItem1Title);
                    icon = activity.getResources().getDrawable(DrawableIds.shortcutItem1Icon);
                } catch (Exception e) {}
                break;
            case 2:
            case 23:
                try {
                    // The title uses the decode-image description string rather than a title
                    // string.
                    title = activity.getString(StringRes.decodeImageDescription);
                    icon = activity.getResources().getDrawable(DrawableIds.decodeImageIcon);
                } catch (Exception e) {}
                break;
            case 3:
            case 24:
                try {
                    title = activity.getString(StringRes.manualKeyInTitle);
                    icon = activity.getResources().getDrawable(DrawableIds.manualKeyInIcon);
                } catch (Exception e) {}
                break;
            case 4:
            case 25:
                try {
                    title = activity.getString(StringRes.decodeUrlTitle);
                    icon = activity.getResources().getDrawable(DrawableIds.decodeUrlIcon);
                } catch (Exception e) {}
                break;
            case 6:
                try {
                    // Item 6 uses position 5's header string as its title.
                    title = activity.getString(StringRes.shortcutHeader5);
                    icon = activity.getResources().getDrawable(DrawableIds.shortcutItem6Icon);
                } catch (Exception e) {}
                break;
            case 8:
                try {
                    // Positions 8 to 19 mirror the create menu's options 1 to 13 but skip option
                    // 5, so item 12 shows option 6.
                    title = activity.getString(StringRes.createOption1Title);
                    icon = activity.getResources().getDrawable(DrawableIds.createOption1Icon);
                } catch (Exception e) {}
                break;
            case 9:
                try {
                    title = activity.getString(StringRes.createOption2Title);
                    // Positions 9 and 14 borrow the decode-URL and decode-image icons, as the
                    // create menu's rows 2 and 8 do.
                    icon = activity.getResources().getDrawable(DrawableIds.decodeUrlIcon);
                } catch (Exception e) {}
                break;
            case 10:
                try {
                    title = activity.getString(StringRes.createOption3Title);
                    icon = activity.getResources().getDrawable(DrawableIds.createOption3Icon);
                } catch (Exception e) {}
                break;
            case 11:
                try {
                    title = activity.getString(StringRes.createOption4Title);
                    icon = activity.getResources().getDrawable(DrawableIds.createOption4Icon);
                } catch (Exception e) {}
                break;
            case 12:
                try {
                    title = activity.getString(StringRes.createOption6Title);
                    icon = activity.getResources().getDrawable(DrawableIds.createOption6Icon);
                } catch (Exception e) {}
                break;
            case 13:
                try {
                    title = activity.getString(StringRes.createOption7Title);
                    icon = activity.getResources().getDrawable(DrawableIds.createOption7Icon);
                } catch (Exception e) {}
                break;
            case 14:
                try {
                    title = activity.getString(StringRes.createOption8Title);
                    icon = activity.getResources().getDrawable(DrawableIds.decodeImageIcon);
                } catch (Exception e) {}
                break;
            case 15:
                try {
                    title = activity.getString(StringRes.createOption9Title);
                    icon = activity.getResources().getDrawable(DrawableIds.createOption9Icon);
                } catch (Exception e) {}
                break;
            case 16:
                try {
                    title = activity.getString(StringRes.createOption10Title);
                    icon = activity.getResources().getDrawable(DrawableIds.createOption10Icon);
                } catch (Exception e) {}
                break;
            case 17:
                try {
                    title = activity.getString(StringRes.createOption11Title);
                    icon = activity.getResources().getDrawable(DrawableIds.createOption11Icon);
                } catch (Exception e) {}
                break;
            case 18:
                try {
                    title = activity.getString(StringRes.createOption12Title);
                    icon = activity.getResources().getDrawable(DrawableIds.createOption12Icon);
                } catch (Exception e) {}
                break;
            case 19:
                try {
                    title = activity.getString(StringRes.createOption13Title);
                    icon = activity.getResources().getDrawable(DrawableIds.createOption13Icon);
                } catch (Exception e) {}
                break;
            case 20:
                try {
                    title = activity.getString(StringRes.shortcutItem20Title);
                    icon = activity.getResources().getDrawable(DrawableIds.shareIcon);
                } catch (Exception e) {}
                break;
            case 22:
                try {
                    title = activity.getString(StringRes.shortcutItem22Title);
                    icon = activity.getResources().getDrawable(DrawableIds.shortcutItem22Icon);
                } catch (Exception e) {}
                break;
            case 26:
                try {
                    title = activity.getString(StringRes.shortUrlsTitle);
                    icon = activity.getResources().getDrawable(DrawableIds.shortUrlsIcon);
                } catch (Exception e) {}
                break;
            }
            
            ((TextView) vi.findViewById(IdRes.shortcutItemText)).setText(title);
            ((ImageView) vi.findViewById(IdRes.shortcutItemIcon)).setImageDrawable(icon);
            
            // Marks the row as an item so a header position will not reuse it.
            vi.setTag(false);
        }
        return vi;
	}
}
