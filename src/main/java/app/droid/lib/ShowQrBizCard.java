/*
 * Shows the saved profile QR codes as swipeable pages, with a row of numbered page buttons and
 * send, add, edit and delete actions. onCreate first counts the stored profiles in the shared
 * preferences: up to five own-profile slots, or a single slot in edit mode. If there are none, it
 * sends the user to the contact editor instead. Otherwise it reads one value per page, and the
 * same qrValues array is given to the share, add and delete listeners, the pager adapter and the
 * page-change listener. The start page comes from the intent or the saved last page. The indicator
 * layout params are static, so every instance shares them: getButtonParams builds them once, and
 * createPageButton uses them to size a page label for the current or another page.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.wid.UpdateBizCardWidgetService;

public class ShowQrBizCard extends QrdLib {

	/**
	 * Preference key for the last page shown. onCreate uses it only when no PAGE_KEY extra is
	 * given, and only if it is below the current page count.
	 */
	static final String LAST_PAGE_KEY = getAppPackage() + ".last_page_bizc";
	
	/**
	 * Intent extra naming the page to open. An absent extra or -1 means the saved LAST_PAGE_KEY is
	 * used instead.
	 */
	public static final String PAGE_KEY = getAppPackage() + ".page";

	/**
	 * Intent extra that turns on edit mode. It reads a single entry from DeContacto.iceExtra, uses
	 * the alternate title, and hides the add and delete buttons and the page indicator.
	 */
	public static final String EDIT_MODE_KEY = getAppPackage() + ".ICE";
	private TextView editButton;
	TextView deleteButton;
	
	TextView sendButton;
	private TextView addButton;
	
	protected LayoutInflater inflater;
	ViewPager pager;
	LinearLayout pageIndicator;
	
	/**
	 * Both arrays are sized to the page count in onCreate.
	 */
	String[] fieldKeys;

	String[] fieldValues;
	
	boolean editMode = false;
	
	int selectedIndex = 0;
	
	/**
	 * These are static, so they are shared by every instance and survive the activity. bigParams
	 * and smallParams are filled lazily by getButtonParams, and pageParams is replaced on each
	 * onCreate.
	 */
	public static LinearLayout.LayoutParams bigParams;
	public static LinearLayout.LayoutParams smallParams;
	public static LinearLayout.LayoutParams pageParams;

	/*********************************************/
	/*********         on create       ***********/
	/*********************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutRes.show_qr_biz_card);
		QrdLib.setupButtons(this);
		
		CommonUtil.logFlurryEvent("ShowQrBusinessCard");
		
		// Edit mode stays false when the activity is started without extras.
		if (getIntent() != null && getIntent().getExtras() != null) {
			this.editMode = getIntent().getExtras().getBoolean(EDIT_MODE_KEY, false);
		}
		
		((TextView) findViewById(IdRes.title_text)).setText(editMode ? StringRes.ice_title : StringRes.biz_card_title);
		setTitle(editMode ? StringRes.ice_title : StringRes.biz_card_title);
		
		int numItems = 0;
		// Need to know how many items we have
		if (this.editMode) {
			if (QrdLib.prefs.getString(DeContacto.iceExtra, "").length() > 0)
				numItems++;
		} else {
			// The slot keys are ownProfileExtra, then ownProfileExtra plus "1" up to "4". A slot
			// counts only when its stored string is non-empty, so only the count decides how many
			// pages are read below.
			for (int i = 0; i < 5; i++) {
				String extra = DeContacto.ownProfileExtra;
				if (i > 0) extra += i;
				if (QrdLib.prefs.getString(extra, "").length() > 0)
					numItems++;
			}
		}
		
		// With no stored profile this opens the editor for profile 0 in own-profile edit mode. The
		// target is DeContacto when the base package contains "priva", else Contactos. finish()
		// keeps this empty screen off the back stack, and return skips the view setup.
		if (numItems == 0) {
			CommonUtil.logMessage("ShowQrBizCard", "Create new contact");
			Intent i;
			if (QrdLibApplication.getBasePackage().contains("priva")) {
				i = createIntent(this, DeContacto.class);
			} else {
				i = createIntent(this, Contactos.class);
			}
			i.putExtra(DeContacto.ownProfileNumberExtra, 0);
			i.putExtra(DeContacto.ownProfileModeExtra, true);
			i.putExtra(DeContacto.ownProfileEditExtra, true);
			i.putExtra(EDIT_MODE_KEY, editMode);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return;
		}
		
		final String[] qrValues = new String[numItems];
		this.fieldKeys = new String[numItems];
		this.fieldValues = new String[numItems];
		
		for (int i = 0; i < qrValues.length; i++) {
			// Pages are read by index 0 to numItems-1 through DeContacto.profileKey, with an empty
			// string as the default for a missing key.
			qrValues[i] = QrdLib.prefs.getString(DeContacto.profileKey(this.editMode, i), "");
		}
		
		sendButton = (TextView) findViewById(IdRes.send_button);
		Drawable icon = getResources().getDrawable(DrawableIds.ic_send);
		sendButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		sendButton.setOnClickListener(new ShareClickListener2(this, qrValues));
		
		addButton = (TextView) findViewById(IdRes.add_button);
		// Adding stops at five pages, the same limit as the counting loop, and is never offered in
		// edit mode.
		if (this.editMode || qrValues.length >= 5) {
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
			icon = getResources().getDrawable(DrawableIds.ic_add);
			addButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			addButton.setOnClickListener(new AddClickListener(this, qrValues));
		}

		editButton = (TextView) findViewById(IdRes.edit_button);
		icon = getResources().getDrawable(DrawableIds.ic_edit);
		editButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		editButton.setOnClickListener(new EditClickListener(this));

		deleteButton = (TextView) findViewById(IdRes.delete_button);
		if (this.editMode) {
			deleteButton.setVisibility(View.GONE);
		} else {
			icon = getResources().getDrawable(DrawableIds.ic_delete);
			deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			deleteButton.setOnClickListener(new DeleteClickListener(this, qrValues));
		}
		
		inflater = LayoutInflater.from(this);
		
		// Each indicator button is a 40dp square. getButtonParams sizes the label inside it.
		int halfdp = CommonUtil.dpToPx(40, this);
		pageParams = new LinearLayout.LayoutParams(halfdp, halfdp);
		pageParams.gravity = Gravity.CENTER;
		pageParams.setMargins(0, 0, 0, 0);

		pageIndicator = (LinearLayout) findViewById(IdRes.page_indicator);
		if (this.editMode) {
			pageIndicator.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < qrValues.length; i++) {
				// Numbering starts at 1 and only the first button starts as current. For example,
				// three profiles give buttons 1, 2 and 3, with only "1" showing its label.
				LinearLayout button = ShowQrBizCard.createPageButton(i + 1, i == 0, null, inflater, pageParams, pageClickListener, this);
				pageIndicator.addView(button);
			}
		}
		

		pager = (ViewPager) findViewById(IdRes.pager);
		int min = CommonUtil.dpToPx(12, this);
		pager.setPageMargin(min);
		pager.setAdapter(new PagerAdapter2(this, qrValues));
		pager.setOnPageChangeListener(new PageChangeListener(this, qrValues));
		// An explicit PAGE_KEY extra wins. Otherwise the saved page is used only when it exists
		// among the pages: a saved 3 with two pages is ignored, and the pager stays on page 0.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getInt(PAGE_KEY, -1) != -1)
			pager.setCurrentItem(getIntent().getExtras().getInt(PAGE_KEY, 0), true);
		else {
			if (QrdLib.prefs.getInt(LAST_PAGE_KEY, 0) < qrValues.length)
				pager.setCurrentItem(QrdLib.prefs.getInt(LAST_PAGE_KEY, 0), true);
		}
	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when the page buttons are built.
	 */
	private View.OnClickListener pageClickListener = new BizCardClickListener(this);

	/*********************************************/
	/*******         on lifecycle       **********/
	/*********************************************/

	public static void refreshWidgets(Context c) {
		// Asks the business-card widget service to redraw, showing page 0, with an empty widget id
		// array. It tries twice: first by explicit class with the "wid" suffix, then by the
		// implicit action. Each attempt is in its own try, so a failure in one is swallowed and
		// does not stop the other.
		CommonUtil.logMessage("ShowQrBizCard", "updateBizCardsWidget");
		Bundle customExtras = new Bundle();
		customExtras.putInt(UpdateBizCardWidgetService.pageKey, 0);
		

		try {
			Intent updateIntent = createIntentWithSuffix(c, UpdateBizCardWidgetService.class, "wid");
			updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {});
			updateIntent.putExtra("customExtras", customExtras);
			c.startService(updateIntent);
		} catch (Exception e) {
			// Do Nothing
		}
		try {
			Intent updateIntent = new Intent();
			updateIntent.setAction("la.droid.qr.widgets.bizupdate");
			updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {});
			updateIntent.putExtra("customExtras", customExtras);
			c.startService(updateIntent);
		} catch (Exception e) {
			// Do Nothing
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonUtil.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.endFlurrySession(this);
	}

	@Override
	public void onBackPressed() {
		// When this is the only counted instance, Back opens the camera activity marked as coming
		// from Back rather than leaving the app. overridePendingTransition(0, 0) suppresses the
		// switch animation.
		if (QrdLib.instanceCounter == 1) {
			Intent i = createIntent(this, QrdLib.getCameraActivity(this));
			i.putExtra(DeCamara.fromBackExtra, true);
			startActivity(i);
			finish();
			overridePendingTransition(0, 0);
		} else {
			finish();
		}
	}



	/**
	 * Builds a yes/no dialog with the edit-mode or normal title. A blank message string falls back
	 * to the "confirm" text plus "?". Any exception while building or showing it is swallowed, so
	 * nothing appears in that case.
	 */
	final void showConfirmDialog() {
		try {
			AlertDialog.Builder adb = CommonUtil.createAlertBuilder(this);
			adb.setTitle(this.editMode ? StringRes.ice_title : StringRes.biz_card_title);
			String message = getString(this.editMode ? StringRes.ice_confirm_message : StringRes.biz_card_confirm_message);
			adb.setMessage(message.trim().length() == 0 ? getString(StringRes.confirm) + "?" : message);
			adb.setPositiveButton(StringRes.yes, new ConfirmPositiveListener(this));
			adb.setNegativeButton(getString(StringRes.no), new ConfirmNegativeListener(this));
			adb.show();
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Create a page indicator button
	 * @param position page number starting from one
	 * @param isCurrent flag that indicates if is current page
	 * @param buttonToUpdate optional parameter, instance of button to update; if null a new button is created
	 * @param inflater layout inflater
	 * @param params button parameters
	 * @param listener on click button listener
	 * @param ctx context used to compute the label size
	 * @return the page button
	 */
	public static LinearLayout createPageButton(int position, boolean isCurrent, LinearLayout buttonToUpdate, LayoutInflater inflater, LinearLayout.LayoutParams params, View.OnClickListener listener, Context ctx) {
		LinearLayout button;
		PageButtonTag tag;
		// Reuse depends on the PageButtonTag set when this method created the button. Any other
		// LinearLayout passed here would have no such tag.
		if (buttonToUpdate != null) {
			button = buttonToUpdate;
			tag = (PageButtonTag) button.getTag();
			
		} else {
			button = (LinearLayout) inflater.inflate(LayoutRes.page_button, null);
			button.setLayoutParams(params);
			button.setOnClickListener(listener);
			tag = new PageButtonTag((TextView) button.findViewById(IdRes.page_number));
			button.setTag(tag);
		}
		// The page number is stored on the tag so one click listener can tell the buttons apart.
		tag.pageNumber = position;
		// Only the current page shows its number; the other labels stay blank and just use the
		// smaller size.
		tag.label.setText(isCurrent ? String.valueOf(position) : "");
		tag.label.setLayoutParams(getButtonParams(isCurrent, ctx));
		return button;
	}
	
	/**
	 * Returns the cached button params for the current or another page
	 * 
	 * @param isBig whether the params are for the current page
	 * @return
	 */
	public static LinearLayout.LayoutParams getButtonParams(boolean isBig, Context ctx) {
		LinearLayout.LayoutParams params = null;	
		if (isBig && bigParams != null) {
			params = bigParams;
		} else if (!isBig && smallParams != null) {
			params = smallParams;
		} else {
			// The label plus its margins on both sides fills the 40dp button. Current: 40 - 2*9 =
			// 22dp label with 9dp margins. Other: 40 - 2*14 = 12dp with 14dp margins. Once cached,
			// later calls return the stored params and ignore ctx.
			int size = 40 - ((isBig ? 9 : 14) * 2);
			params = new LinearLayout.LayoutParams(CommonUtil.dpToPx(size, ctx), CommonUtil.dpToPx(size, ctx));
			params.gravity = Gravity.CENTER;
			int margin = CommonUtil.dpToPx((isBig ? 9 : 14), ctx);
			params.setMargins(margin, margin, margin, margin);
			if (isBig)
				bigParams = params;
			else
				smallParams = params;
		}
		return params;
	}
}
