package la.droid.lib.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Item with a label, an icon and a click listener.
 *
 */
public class ActionItem
{
	/**
	 * All fields may be null when the no-argument constructor is used.
	 */
	private Drawable icon;
	private String label;
	private View.OnClickListener clickListener;

	//constructor
	public ActionItem()
	{
	}

	//constructor
	public ActionItem( String label, Drawable icon )
	{
		this.label = label;
		this.icon = icon;
	}

	public String getLabel()
	{
		return this.label;
	}

	public Drawable getIcon()
	{
		return this.icon;
	}

	/**
	 * Set on click listener
	 *
	 * @param clickListener clickListener
	 */
	public void setClickListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public View.OnClickListener getClickListener()
	{
		return this.clickListener;
	}
}
