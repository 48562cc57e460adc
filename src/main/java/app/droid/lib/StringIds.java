package app.droid.lib;

/**
 * Ids of string resources, and of the menus that Historial, RestaurantPayments and XqrCodesActivity inflate.
 * One field per name the code uses, set from R.
 */
public class StringIds {
	public static final int bizCardFileName = R.string.bizCardFileName;
	public static final int calendarTitle = R.string.calendarTitle;
	public static final int cancel = R.string.cancel;
	public static final int cancelLabel = R.string.cancelLabel;
	public static final int charset = R.string.charset;
	public static final int codeTooLong = R.string.codeTooLong;
	public static final int confirmDelete = R.string.confirmDeleteUrl;
	public static final int contactsTitle = R.string.contactsTitle;
	public static final int continueLabel = R.string.continueLabel;
	public static final int csvError = R.string.csvError;
	public static final int csvSaved = R.string.csvSaved;
	public static final int defaultHelp = R.string.defaultHelp;
	public static final int delete = R.string.delete;
	public static final int deleting = R.string.deleting;
	public static final int emailTitle = R.string.emailTitle;
	public static final int emptyBizCard = R.string.emptyBizCard;
	public static final int emptyName = R.string.emptyName;
	public static final int historyItemMenu = R.menu.history_item_menu;
	public static final int invalidUrl = R.string.invalidUrl;
	public static final int labelDecimal = R.string.labelDecimal;
	public static final int labelHex = R.string.labelHex;
	public static final int language_applied = R.string.language_applied;
	public static final int language_error = R.string.language_error;
	public static final int loading = R.string.loading;
	public static final int nameRequired = R.string.nameRequired;
	public static final int paymentFailed = R.string.paymentFailed;
	public static final int paymentsProcessed = R.string.paymentsProcessed;
	public static final int paymentSuccess = R.string.paymentSuccess;
	public static final int paymentTitle = R.string.paymentTitle;
	public static final int phoneNumbersTitle = R.string.phoneNumbersTitle;
	public static final int pickBizCardContact = R.string.pickBizCardContact;
	public static final int pickProfileContact = R.string.pickProfileContact;
	public static final int saving = R.string.saving;
	public static final int searchContactsHint = R.string.searchContactsHint;
	public static final int searchEmailsHint = R.string.searchEmailsHint;
	public static final int searchNumbersHint = R.string.searchNumbersHint;
	public static final int searchResults = R.string.searchResults;
	public static final int searchTitleOrder = R.string.searchTitleOrder;
	public static final int secondStringId = R.menu.second_string_id;
	public static final int sendError = R.string.sendError;
	public static final int sendSuccess = R.string.sendSuccess;
	public static final int smsNumberMissing = R.string.smsNumberMissing;
	public static final int smsTitle = R.string.smsTitle;
	public static final int startAfterEnd = R.string.startAfterEnd;
	public static final int statsError = R.string.statsError;
	public static final int statsNoData = R.string.statsNoData;
	public static final int summaryRequired = R.string.summaryRequired;
	public static final int tdSecureComplete = R.string.tdSecureComplete;
	public static final int tdSecureError = R.string.tdSecureError;
	public static final int tdSecureText = R.string.tdSecureText;
	public static final int tdSecureTitle = R.string.tdSecureTitle;
	public static final int thirdStringId = R.menu.third_string_id;
	public static final int toggleHexOff = R.string.toggleHexOff;
	public static final int toggleHexOn = R.string.toggleHexOn;
	public static final int uploadError = R.string.uploadError;
	public static final int openFavorites = R.string.openFavorites;
	public static final int shortCsvHeader = R.string.shortCsvHeader;
	public static final int shortUrlsEmpty = R.string.shortUrlsEmpty;
}
