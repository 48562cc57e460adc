/*
 * List adapter for an eight-row menu in which each row shows a title, an icon and a subtitle from
 * resources. Subtitles are rendered as HTML and are either limited to one line ending in an
 * ellipsis or allowed up to two lines. Recycling works like the create-menu adapter: a supplied
 * row is reused, its holder is read from the tag, and every view is overwritten.
 */
package app.droid.lib;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import la.droid.lib.view.ResultViewHolder;

public class MenuMoreAdapter extends android.widget.BaseAdapter {

	final MenuMore activity;
	
	public MenuMoreAdapter(MenuMore activity) {
		this.activity = activity;
		// Assigned in the constructor body, which runs after the null field initializer below.
		inflater = activity.getLayoutInflater();
	}
	private android.view.LayoutInflater inflater=null;
	
	
	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	public int getCount() {
		// Positions 0 to 7 each have a case in getView below.
		return 8;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ResultViewHolder holder;
		RelativeLayout vi;
		if(convertView==null) {
			vi = ResultViewHolder.inflate(inflater);
		} else {
			vi = (RelativeLayout) convertView;
		}
		holder = (ResultViewHolder) vi.getTag();
		
		String title = "";
		String subtitle = "";
		Drawable icon = null;
		// Only the partners and share rows set this to true, and it controls the subtitle's line
		// limit and ellipsis.
		boolean singleLine = false;
		
		switch (position) {
		case 0:
			try {
				title = activity.getString(StringRes.partnersTitle);
                icon = activity.getResources().getDrawable(DrawableIds.partnersIcon);
                subtitle = activity.getString(StringRes.partnersDescription);
                singleLine = true;
			} catch (Exception e) {}
			break;
		case 1:
			try {
				title = activity.getString(StringRes.decodeImageTitle);
                icon = activity.getResources().getDrawable(DrawableIds.decodeImageIcon);
                subtitle = activity.getString(StringRes.decodeImageDescription);
			} catch (Exception e) {}
			break;
		case 2:
			try {
				title = activity.getString(StringRes.manualKeyInTitle);
                subtitle = activity.getString(StringRes.manualKeyInDescription);
                // keep only the text around the parenthesised part
                if (subtitle.contains("(") && subtitle.contains(")") &&
						subtitle.indexOf("(") < subtitle.indexOf(")")) {
					// The character just before "(" is dropped as well. For example, "Enter a code
					// (manually) now" becomes "Enter a code now". If "(" is the first character,
					// the negative end index throws, and the catch keeps the full description with
					// no icon.
					subtitle = subtitle.substring(0, subtitle.indexOf("(") - 1) +
							subtitle.substring(subtitle.indexOf(")") + 1);
				} else {
					// A description without a "(" that comes before a ")" gives an empty subtitle.
					subtitle = "";
				}
                // The icon loads after the subtitle handling, so any failure above leaves this row
                // without an icon.
                icon = activity.getResources().getDrawable(DrawableIds.manualKeyInIcon);
			} catch (Exception e) {}
			break;
		case 3:
			try {
				title = activity.getString(StringRes.decodeUrlTitle);
                icon = activity.getResources().getDrawable(DrawableIds.decodeUrlIcon);
			} catch (Exception e) {
				// A failed title or icon lookup skips the subtitle and leaves it empty. A failure
				// of only the description lookup keeps the title and icon.
				break;
			}
			try {
				subtitle = activity.getString(StringRes.decodeUrlDescription);
			} catch (Exception e) {}
			break;
		case 4:
			try {
				title = activity.getString(StringRes.shortUrlsTitle);
                icon = activity.getResources().getDrawable(DrawableIds.shortUrlsIcon);
                subtitle = activity.getString(StringRes.shortUrlsDescription);
			} catch (Exception e) {}
			break;
		case 5:
			try {
				title = activity.getString(StringRes.xqrCodesTitle);
                icon = activity.getResources().getDrawable(DrawableIds.xqrCodesIcon);
			} catch (Exception e) {
				// Same rule as row 3: the subtitle is read only when both the title and the icon
				// loaded.
				break;
			}
			try {
				subtitle = activity.getString(StringRes.xqrCodesDescription);
			} catch (Exception e) {}
			break;
		case 6:
			try {
				title = activity.getString(StringRes.rateTitle);
                icon = activity.getResources().getDrawable(DrawableIds.rateIcon);
                subtitle = activity.getString(StringRes.rateDescription);
			} catch (Exception e) {}
			break;
		case 7:
			try {
				title = activity.getString(StringRes.shareTitle);
                icon = activity.getResources().getDrawable(DrawableIds.shareIcon);
                subtitle = activity.getString(StringRes.shareText);
                singleLine = true;
			} catch (Exception e) {}
			break;
		}
		
		holder.title.setText(title);
		holder.icon.setImageDrawable(icon);
		// Html.fromHtml parses the subtitle as markup, so resource strings may carry tags. The
		// empty default renders as blank.
		holder.subtitle.setText(Html.fromHtml(subtitle));
		holder.subtitle.setSingleLine(singleLine);
		// Multi-line rows allow two lines with no ellipsis, while single-line rows are cut at the
		// end with an ellipsis.
		holder.subtitle.setMaxLines(singleLine ? 1 : 2);
		holder.subtitle.setEllipsize(singleLine ? TextUtils.TruncateAt.END : null);
		
		return vi;
	}
	
	
}
