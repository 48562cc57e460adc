package app.droid.lib;

/**
 * Ids of the drawable resources of the scan result handlers.
 * One field per name the code uses, set from R.
 */
public class Drawables {
	public static final int ic_add_contact = R.drawable.ic_add_contact;
	public static final int ic_bitcoin = R.drawable.ic_bitcoin;
	public static final int ic_book_search = R.drawable.ic_book_search;
	public static final int ic_calendar = R.drawable.ic_calendar;
	public static final int ic_custom_search = R.drawable.ic_custom_search;
	public static final int ic_directions = R.drawable.ic_directions;
	public static final int ic_email = R.drawable.ic_email;
	public static final int ic_google_maps = R.drawable.ic_google_maps;
	public static final int ic_map = R.drawable.ic_map;
	public static final int ic_open_url = R.drawable.ic_open_url;
	public static final int ic_phone = R.drawable.ic_phone;
	public static final int ic_product_search = R.drawable.ic_product_search;
	public static final int ic_search_book_contents = R.drawable.ic_search_book_contents;
	public static final int ic_web_search = R.drawable.ic_web_search;
	public static final int ic_wifi = R.drawable.ic_wifi;
}
