package app.droid.lib;

/**
 * Layout resources, and the animations the code reaches through this class, by the names the code uses.
 */
public final class LayoutIds
{
	public static final int actionMenu = R.layout.action_menu;
	public static final int actionMenuItem = R.layout.action_menu_item;
	public static final int b = R.anim.loading;
	public static final int calendar = R.layout.calendar;
	public static final int contacts = R.layout.contacts;
	public static final int firstLayoutId = android.R.anim.fade_in;
	public static final int folderRow = R.layout.folder_row;
	public static final int loadingAnimation = R.anim.loading;
	public static final int qrPage = R.layout.qr_page;
	public static final int resultRow = R.layout.result_row;
	public static final int secondLayoutId = R.anim.loading;
}
