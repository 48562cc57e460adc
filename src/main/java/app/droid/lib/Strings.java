package app.droid.lib;

/**
 * Ids of the string resources of the scan result handlers.
 * One field per name the code uses, set from R.
 */
public class Strings {
	public static final int button_add_calendar = R.string.button_add_calendar;
	public static final int button_add_contact = R.string.button_add_contact;
	public static final int button_book_search = R.string.button_book_search;
	public static final int button_cancel = R.string.button_cancel;
	public static final int button_custom_search = R.string.button_custom_search;
	public static final int button_dial = R.string.button_dial;
	public static final int button_directions = R.string.button_directions;
	public static final int button_email = R.string.button_email;
	public static final int button_google_maps = R.string.button_google_maps;
	public static final int button_ok = R.string.button_ok;
	public static final int button_open_bitcoin = R.string.button_open_bitcoin;
	public static final int button_open_url = R.string.button_open_url;
	public static final int button_product_search = R.string.button_product_search;
	public static final int button_search_book_contents = R.string.button_search_book_contents;
	public static final int button_show_map = R.string.button_show_map;
	public static final int button_web_search = R.string.button_web_search;
	public static final int button_wifi = R.string.button_wifi;
	public static final int message_no_app = R.string.message_no_app;
	public static final int message_open_warning = R.string.message_open_warning;
	public static final int title_address_book = R.string.title_address_book;
	public static final int title_calendar = R.string.title_calendar;
	public static final int title_email = R.string.title_email;
	public static final int title_geo = R.string.title_geo;
	public static final int title_isbn = R.string.title_isbn;
	public static final int title_no_app = R.string.title_no_app;
	public static final int title_open_warning = R.string.title_open_warning;
	public static final int title_payment = R.string.title_payment;
	public static final int title_product = R.string.title_product;
	public static final int title_tel = R.string.title_tel;
	public static final int title_text_result = R.string.title_text_result;
	public static final int title_uri = R.string.title_uri;
	public static final int title_wifi = R.string.title_wifi;
}
