package app.droid.lib;

/**
 * Layout resources of the screens, dialogs, rows and widgets, by the names the code uses.
 */
public final class LayoutIds2
{
	public static final int about = R.layout.about;
	public static final int applications = R.layout.applications;
	public static final int bfw1_arr_bot = R.layout.bfw1_arr_bot;
	public static final int bfw1_arr_top = R.layout.bfw1_arr_top;
	public static final int bfw1_bot = R.layout.bfw1_bot;
	public static final int bfw1_top = R.layout.bfw1_top;
	public static final int browserDialog = R.layout.browser_dialog;
	public static final int bsw1_crea = R.layout.bsw1_crea;
	public static final int bsw1_hist = R.layout.bsw1_hist;
	public static final int bsw1_more = R.layout.bsw1_more;
	public static final int bsw1_scan = R.layout.bsw1_scan;
	public static final int campoContacto = R.layout.campo_contacto;
	public static final int checkboxDialog = R.layout.checkbox_dialog;
	public static final int checkVersionDialog = R.layout.check_version_dialog;
	public static final int clockSetup = R.layout.clock_setup;
	public static final int colorPicker = R.layout.color_picker;
	public static final int customOptionRow = R.layout.custom_option_row;
	public static final int d = R.layout.d;
	public static final int disclaimerLayout = R.layout.disclaimer_layout;
	public static final int e = R.layout.e;
	public static final int emailDialog = R.layout.email_dialog;
	public static final int f = R.layout.f;
	public static final int filaContacto = R.layout.fila_contacto;
	public static final int folderPicker = R.layout.folder_picker;
	public static final int frame_setup = R.layout.frame_setup;
	public static final int h = R.layout.h;
	public static final int history_panel = R.layout.history_panel;
	public static final int history_row = R.layout.history_row;
	public static final int inputDialog = R.layout.input_dialog;
	public static final int menuShortcut = R.layout.menu_shortcut;
	public static final int more_info = R.layout.more_info;
	public static final int more_info_row = R.layout.more_info_row;
	public static final int myProfilePrivacy = R.layout.my_profile_privacy;
	public static final int optionItem = R.layout.option_item;
	public static final int optionRadioButton = R.layout.option_radio_button;
	public static final int pinDialog = R.layout.pin_dialog;
	public static final int profileSiteItem = R.layout.profile_site_item;
	public static final int scan2pay = R.layout.scan2pay;
	public static final int scan2pay_card_item = R.layout.scan2pay_card_item;
	public static final int short1_setup = R.layout.short1_setup;
	public static final int shortcut_4in1 = R.layout.shortcut_4in1;
	public static final int status_toast = R.layout.status_toast;
	public static final int toastLayout = R.layout.toast_layout;
	public static final int widget_bizcard = R.layout.widget_bizcard;
	public static final int widget_bizcard_message = R.layout.widget_bizcard_message;
	public static final int widget_clock_glow = R.layout.widget_clock_glow;
	public static final int widget_clock_glow2 = R.layout.widget_clock_glow2;
	public static final int Y = R.layout.y;
	public static final int stats_detail = R.layout.stats_detail;
}
