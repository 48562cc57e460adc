package app.droid.lib;

/**
 * Ids of the icon drawables of the scan result handlers.
 * One field per name the code uses, set from R.
 */
public class Icons {
	public static final int ic_address_book = R.drawable.ic_address_book;
	public static final int ic_text = R.drawable.ic_text;
	public static final int ic_uri = R.drawable.ic_uri;
}
