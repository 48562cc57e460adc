package app.droid.lib;

/**
 * Layout resources of the screens, dialogs and rows, by the names the code uses.
 */
public final class LayoutRes
{
	public static final int activityHistory = R.layout.activity_history;
	public static final int answer_item = R.layout.answer_item;
	public static final int ar = R.layout.ar;
	public static final int bi = R.layout.bi;
	public static final int camera = R.layout.camera;
	public static final int checkboxDialog = R.layout.checkbox_dialog;
	public static final int contact_form = R.layout.contact_form;
	public static final int customCsv = R.layout.custom_csv;
	public static final int dialogLayout = R.layout.dialog_layout;
	public static final int e = R.layout.e;
	public static final int exportDialog = R.layout.export_dialog;
	public static final int favoritos = R.layout.favoritos;
	public static final int geo = R.layout.geo;
	public static final int grados_min_segundos = R.layout.grados_min_segundos;
	public static final int help_dialog = R.layout.help_dialog;
	public static final int infoHelp = R.layout.info_help;
	public static final int inputDialog = R.layout.input_dialog;
	public static final int labelDialog = R.layout.label_dialog;
	public static final int leerImagenUrl = R.layout.leer_imagen_url;
	public static final int mail = R.layout.mail;
	public static final int manualKeyIn = R.layout.manual_key_in;
	public static final int mapa = R.layout.mapa;
	public static final int menuList = R.layout.menu_list;
	public static final int page_button = R.layout.page_button;
	public static final int passwordDialog = R.layout.password_dialog;
	public static final int payment_history_row = R.layout.payment_history_row;
	public static final int payment_info = R.layout.payment_info;
	public static final int payments = R.layout.payments;
	public static final int preferences = R.layout.preferences;
	public static final int preferencesActions = R.layout.preferences_actions;
	public static final int preferredPartners = R.layout.preferred_partners;
	public static final int question_item = R.layout.question_item;
	public static final int r = R.layout.r;
	public static final int restaurantNotificationInfo = R.layout.restaurant_notification_info;
	public static final int restaurantPayments = R.layout.restaurant_payments;
	public static final int resultBlock = R.layout.result_block;
	public static final int resultScreen = R.layout.result_screen;
	public static final int search_bar = R.layout.search_bar;
	public static final int searchPage = R.layout.search_page;
	public static final int shortcutHeaderRow = R.layout.shortcut_header_row;
	public static final int shortcutItemRow = R.layout.shortcut_item_row;
	public static final int show_qr_biz_card = R.layout.show_qr_biz_card;
	public static final int sms = R.layout.sms;
	public static final int tdsecure = R.layout.tdsecure;
	public static final int u = R.layout.u;
	public static final int xqr_list_item = R.layout.xqr_list_item;
	public static final int xqr_page = R.layout.xqr_page;
	public static final int xqrCodes = R.layout.xqr_codes;
	public static final int zapperSign = R.layout.zapper_sign;
	public static final int deImagen = R.layout.de_imagen;
}
