package app.droid.lib;

/**
 * Ids of string array resources.
 * One field per name the code uses, set from R.
 */
public class ArrayRes {
	public static final int book_actions = R.array.book_actions;
	public static final int bookActions = R.array.bookActions;
	public static final int calendarActions = R.array.calendarActions;
	public static final int contactActions = R.array.contactActions;
	public static final int date_formats = R.array.date_formats;
	public static final int emailActions = R.array.emailActions;
	public static final int geoActions = R.array.geoActions;
	public static final int product_actions = R.array.product_actions;
	public static final int productActions = R.array.productActions;
	public static final int separators = R.array.separators;
	public static final int smsActions = R.array.smsActions;
	public static final int textActions = R.array.textActions;
	public static final int urlActions = R.array.urlActions;
	public static final int wifiActions = R.array.wifiActions;
}
