package app.droid.lib;

import android.widget.TextView;

// Clase para asociar un boton con un indice
public class PageButtonTag {
	/**
	 * This is 1-based; BizCardClickListener subtracts one before moving the pager.
	 */
	public int pageNumber;
	public TextView label;
	public PageButtonTag(TextView label) {
		this.label = label;
	}
}
