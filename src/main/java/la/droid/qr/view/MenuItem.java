/*
 * Holds the title, icon and subtitle views of an inflated menu_item row, so list code can fetch
 * them from the row's tag instead of searching the row again.
 */
package la.droid.qr.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import la.droid.qr.priva.R;

public class MenuItem {

	public android.widget.TextView title;
	public ImageView icon;
	public android.widget.TextView subtitle;
	
	private MenuItem(View view){
		title = (android.widget.TextView) view.findViewById(R.id.txt_title);
		icon = (ImageView) view.findViewById(R.id.img_icon);
		subtitle = (android.widget.TextView) view.findViewById(R.id.txt_subtitle);
		view.setTag(this);
	}
	
	/**
	 * Inflates with no parent and returns the row with its holder attached as the tag.
	 */
	public static RelativeLayout getNewView(LayoutInflater li){
		RelativeLayout view = (RelativeLayout) li.inflate(R.layout.menu_item, null);
		MenuItem item = new MenuItem(view);
		view.setTag(item);
		return view;
	}
}
