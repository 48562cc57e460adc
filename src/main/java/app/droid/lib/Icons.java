package app.droid.lib;

/**
 * Ids of the colours of the scan result types (getIconId), which the result title and the
 * history rows are drawn in.
 * One field per name the code uses, set from R.
 */
public class Icons {
	public static final int ic_address_book = R.color.ic_address_book;
	public static final int ic_calendar = R.color.ic_calendar;
	public static final int ic_email = R.color.ic_email;
	public static final int ic_geo = R.color.ic_geo;
	public static final int ic_isbn = R.color.ic_isbn;
	public static final int ic_product = R.color.ic_product;
	public static final int ic_tel = R.color.ic_tel;
	public static final int ic_text = R.color.ic_text;
	public static final int ic_uri = R.color.ic_uri;
	public static final int ic_wifi = R.color.ic_wifi;
}
