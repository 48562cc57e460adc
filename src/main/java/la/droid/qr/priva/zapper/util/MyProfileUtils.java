package la.droid.qr.priva.zapper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.MyProfileWizard;
import la.droid.qr.priva.R;
import la.droid.qr.priva.comun.Crypt;
import la.droid.qr.priva.comun.Util;
import la.droid.qr.priva.model.CountryPrefixes;
import la.droid.qr.priva.zapper.constant.MyProfileData;
import la.droid.qr.priva.zapper.constant.QuestionEnum;
import la.droid.qr.priva.zapper.constant.QuestionGroupEnum;
import la.droid.qr.priva.zapper.constant.QuestionTypeEnum;
import la.droid.qr.priva.zapper.constant.SettingsKey;
import la.droid.qr.priva.zapper.database.ZapperDataSource;
import la.droid.qr.priva.zapper.listeners.OnEncryptionResetListener;
import la.droid.qr.priva.zapper.model.GroupPageModel;
import la.droid.qr.priva.zapper.model.LoginDataModel;
import la.droid.qr.priva.zapper.model.QuestionGroupModel;
import la.droid.qr.priva.zapper.model.QuestionModel;
import la.droid.qr.priva.zapper.model.ViewQuestionModel;
import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.qr.priva.zapper.remote.objects.PickerOption;
import la.droid.qr.priva.zapper.remote.objects.ProfileLogin;
import la.droid.qr.priva.zapper.remote.objects.QuestionAnswer;
import la.droid.qr.priva.zapper.remote.objects.SaveUserProfile;
import la.droid.qr.priva.zapper.remote.objects.UserProfileExist;
import la.droid.qr.priva.zapper.remote.objects.UserProfileGroup;
import la.droid.qr.priva.zapper.remote.objects.UserProfileQuestion;
import la.droid.qr.priva.zapper.remote.objects.UserProfileSubGroup;
import la.droid.qr.zapper.ui.EncryptedEditText;

/**
 * Every member is static, so the preview maps, insertion index and listener flags below are shared
 * by every form built in the process until initPairsBeforeAddingQuestionsToUi resets them.
 */
public class MyProfileUtils {

	/**
	 * Name of the private preferences file that the methods taking only a Context open for
	 * themselves.
	 */
	private static final String PREFS_NAME = "la.droid.qr.priva.nombre_prefs";

	/**
	 * Margin in dp around the selected page marker's inner square; getLayoutParams uses it so that
	 * inner size plus both margins fill the outSize box (40 - 2 * 9 = 22 dp inside).
	 */
	public static final int selectedMargin = 9;
	/**
	 * Wider margin for unselected markers, 14 dp, which leaves a 12 dp inner square (40 - 2 * 14)
	 * so unselected markers look smaller in the same 40 dp box.
	 */
	public static final int notSelectedMargin = selectedMargin + 5;
	/**
	 * Side length in dp of every page marker's outer box; addQuestionsToUI converts it to pixels
	 * for the marker layout params.
	 */
	public static final int outSize = 40;

	/**
	 * Key holding the GUID that getGUID creates once and saveProfile uses both as profile id and
	 * as HMAC key.
	 */
	private static final String PREF_GUID = "la.droid.qr.priva.nombre_prefsmy_profile.guid";
	/**
	 * Key holding the last chosen country as a raw spinner position, which already counts the
	 * placeholder row at index 0.
	 */
	private static final String PREF_COUNTRY = "la.droid.qr.priva.nombre_prefsmy_profile.country_default";
	/**
	 * True until the first ADDRESS group with a kind spinner is built; that first build stores
	 * billing (0) as page 0's type.
	 */
	private static final String PREF_FIRST_ADDRESS = "la.droid.qr.priva.nombre_prefsmy_profile_w.first_addr";
	/**
	 * Format version number written into each uploaded SaveUserProfile.
	 */
	private static final int UserProfileFormatVersion = 1;

	/**
	 * Lazily filled by getLayoutParams on first use and then reused for every marker, so their
	 * pixel sizes follow the density of the first context passed in.
	 */
	public static LinearLayout.LayoutParams bigParams;
	public static LinearLayout.LayoutParams smallParams;
	public static LinearLayout.LayoutParams outParams;

	/**
	 * Next insertion index for question rows placed in the bottom holder; starts at 1 so the first
	 * row lands after the holder's first child.
	 */
	private static int buildQuestionViewPos = 1;
	/**
	 * One shared preview TextView per pair kind, created by whichever member of the pair is built
	 * first and reused by the others.
	 */
	private static SparseArray<TextView> pairTexViews = null;
	/**
	 * Keys into pairTexViews and pairsToPreview; the name pair has three slots and each card date
	 * pair has two.
	 */
	private static final int PAIR_NAME = 0;
	private static final int PAIR_CC_EXPIRE_DATE = 1;
	private static final int PAIR_CC_START_DATE = 2;

	/**
	 * Set just before a programmatic setChecked on the default-address checkbox; its listener sees
	 * the flag, clears it and skips saving, so only user taps change the stored default page.
	 */
	public static boolean disableOnCheckedChangedAddressDefault = false;
	/**
	 * Same guard for the address kind spinner: set before programmatic setSelection so the
	 * listener records the position and clears the flag instead of treating it as a user switch.
	 */
	public static boolean disableOnTypeChangedAddress = false;

	// position 0 == first name, 1 == last name, 2 == title
	private static SparseArray<QuestionModel[]> pairsToPreview = null;

	/**
	 * Silences the missing-fields toast while addQuestionsToUI simulates the change and done
	 * clicks; it is set around those calls and cleared afterwards.
	 */
	private static boolean isDoneMute = true;

	private static long lastSaveProfile = 0L;

	/**
	 * Converts a string into another string with the main bits obfuscated
	 * 
	 * @param sensitiveData
	 *          sentitive info to obfuscate
	 * @return obfuscated string
	 */
	public static String obfuscateSensitiveData(String sensitiveData) {
		String result = "";
		// Null or blank input yields an empty string; otherwise the trimmed value is masked.
		if (sensitiveData == null || sensitiveData.trim().length() == 0) {
			result = "";
		} else {
			sensitiveData = sensitiveData.trim();
			int maxLen = sensitiveData.length();
			// Long all-digit values keep only their last four characters: a 16-digit number
			// becomes 12 stars, a space and its final four digits.
			if (maxLen >= 14 && Util.isNumeric(sensitiveData)) {
				// We assume we have a credit card / phone number here
				result = getRepeatStar(maxLen - 4) + " "
						+ sensitiveData.substring(maxLen - 4);
			} else {
				// We assume we have other kind of data, so we hide the first allowed
				// characters
				String[] split = sensitiveData.split(" ");
				// Each space-separated word keeps its last ceil(len * 0.33) characters: "John" (4)
				// keeps 2 and becomes "**hn", "Smith" (5) keeps 2 and becomes "***th", giving
				// "**hn ***th" after the trailing space is trimmed.
				for (int i = 0; i < split.length; i++) {
					String word = split[i];
					maxLen = word.length();
					// Ceil ensures that the same data will have at least one visible
					// character
					int seen = (int) Math.ceil(maxLen * 0.33);
					String tmp1 = getRepeatStar(maxLen - seen);
					result += tmp1;
					tmp1 = word.substring(maxLen - seen);
					result += tmp1 + " ";
				}
				result = result.trim();
			}
		}
		return result;
	}

	/**
	 * Resets the shared preview state before a new set of question rows is built; the name entry
	 * gets three slots (first, last, title) and each card date entry gets two (month, year),
	 * matching the slot indexes buildQuestionView writes.
	 */
	public static void initPairsBeforeAddingQuestionsToUi() {
		buildQuestionViewPos = 1;
		pairTexViews = new SparseArray<TextView>();
		pairsToPreview = new SparseArray<QuestionModel[]>();
		pairsToPreview.put(PAIR_NAME, new QuestionModel[3]);
		pairsToPreview.put(PAIR_CC_START_DATE, new QuestionModel[2]);
		pairsToPreview.put(PAIR_CC_EXPIRE_DATE, new QuestionModel[2]);
	}

	/**
	 * Builds one row per group into parent and returns every question widget, each given an id
	 * that encodes group and question so later lookups can find it. Groups are sorted first, then
	 * each row is inflated, its address controls, done/change toggles and page buttons are wired,
	 * and its questions are built. Finally each row is put into its initial edit or preview state.
	 * Takes the list of question groups and reorders it in place.
	 */
	public static List<View> addQuestionsToUI(
			List<QuestionGroupModel> questionGroups, final ViewGroup parent,
			List<View> extras, boolean wizard, final LinearLayout bottomLayout) {
		// Only a MyProfileWizard context gets plural-label updates when pages are added or
		// removed; for other hosts this stays null.
		MyProfileWizard tmpWiz = null;
		if (parent.getContext() instanceof MyProfileWizard)
			tmpWiz = (MyProfileWizard) parent.getContext();
		final MyProfileWizard wizardActivity = tmpWiz;
		final List<OnEncryptionResetListener> encryptionResetListener = new ArrayList<OnEncryptionResetListener>();
		final List<View> views = new ArrayList<View>();
		final LayoutInflater inflator = LayoutInflater.from(parent.getContext());
		// Page markers are square boxes of outSize dp converted to pixels for this context.
		final int sizeOut = Util.dps2pixels(outSize, parent.getContext());
		final LinearLayout.LayoutParams outParams = new LinearLayout.LayoutParams(sizeOut, sizeOut);
		// Ids of groups other than PERSONAL and CARD are multiplied by 10 before comparing, so a
		// group with id 4 compares as 40 and falls after those two unless their own ids are
		// larger.
		Collections.sort(questionGroups, new Comparator<QuestionGroupModel>() {

			@Override
			public int compare(QuestionGroupModel lhs, QuestionGroupModel rhs) {
				Integer lhsVal = lhs.getId();
				Integer rhsVal = rhs.getId();
				// Personal and card groups go first.
				lhsVal = lhsVal
						* ((lhs.getId() != QuestionGroupEnum.PERSONAL.getId())
								&& (lhs.getId() != QuestionGroupEnum.CARD.getId()) ? 10 : 1);
				rhsVal = rhsVal
						* ((rhs.getId() == QuestionGroupEnum.PERSONAL.getId())
								|| (rhs.getId() == QuestionGroupEnum.CARD.getId()) ? 1 : 10);
				return lhsVal.compareTo(rhsVal);
			}
		});
		for (int i = 0; i < questionGroups.size(); i++) {
			final QuestionGroupModel group = questionGroups.get(i);
			// Four row layouts: wizard or normal screen, each with or without a page pager.
			int layId;
			if (wizard) {
				if (group.isMultiplePage()) {
					layId = R.layout.zapper_row_questiongroup_pager_wizard;
				} else {
					layId = R.layout.zapper_row_questiongroup_wizard;
				}
			} else {
				if (group.isMultiplePage()) {
					layId = R.layout.zapper_row_questiongroup_pager;
				} else {
					layId = R.layout.zapper_row_questiongroup;
				}
			}
			final ViewGroup layout = (ViewGroup) inflator.inflate(layId, parent,
					false);
			final ViewGroup questionListLayout = (ViewGroup) layout
					.findViewById(R.id.zapper_row_questiongroup_list);
			// Done and change links may be missing from a layout, so every use checks for null;
			// both texts are underlined through Html.fromHtml.
			final TextView done = (TextView) layout.findViewById(R.id.txt_done);
			if (done != null)
				done.setText(Html.fromHtml("<u>"
						+ parent.getContext().getString(R.string.zapper_done) + "</u>"));
			final ViewGroup viewPreview = (ViewGroup) layout
					.findViewById(R.id.zapper_row_questiongroup_preview);
			group.setCheckSaveGroup((CheckBox) layout
					.findViewById(R.id.chk_save_my_profile));
			final TextView changeData = (TextView) layout.findViewById(R.id.txt_change);
			if (changeData != null)
				changeData.setText(Html.fromHtml("<u>"
						+ parent.getContext().getString(R.string.zapper_change) + "</u>"));
			final View previewSeparator = layout
					.findViewById(R.id.img_separator_preview);
			final View separator = layout.findViewById(R.id.img_separator);
			final View pagerHolder = layout.findViewById(R.id.zapper_inc_pager);
			final TextView groupTitle = (TextView) layout
					.findViewById(R.id.zapper_row_questiongroup_title);
			final TextView btnAdd = (TextView) layout
					.findViewById(R.id.zapper_row_questiongroup_new);
			final TextView btnDelete = (TextView) layout
					.findViewById(R.id.zapper_row_questiongroup_delete);
			// Filled by buildQuestionView for this group only: editableViews pairs each question
			// with its editor and title, previewViews pairs it with its preview text. The done and
			// change handlers toggle these lists.
			final List<ViewQuestionModel> editableViews = new ArrayList<ViewQuestionModel>();
			final List<ViewQuestionModel> previewViews = new ArrayList<ViewQuestionModel>();
			final SharedPreferences settings = parent.getContext()
					.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			// Only address-type groups that have a pager get the default-page checkbox; only the
			// ADDRESS group also gets the billing/shipping kind spinner.
			if (pagerHolder != null
					&& (group.getId() == QuestionGroupEnum.ADDRESS.getId()
							|| group.getId() == QuestionGroupEnum.BILLING_ADDRESS.getId() || group
							.getId() == QuestionGroupEnum.SHIPPING_ADDRESS.getId())) {
				group.setPageAddressDefault((CheckBox) pagerHolder
						.findViewById(R.id.chk_default));
				group.getPageAddressDefault().setVisibility(View.VISIBLE);
				// A group that is not saved to the profile starts with its save checkbox
				// unchecked.
				if (!group.isSaveOnMyProfile() && group.getCheckSaveGroup() != null)
					group.getCheckSaveGroup().setChecked(false);
				if (group.getId() == QuestionGroupEnum.ADDRESS.getId()) {
					group.setPageAddressKind((Spinner) pagerHolder
							.findViewById(R.id.spin_kind));
					if (group.getPageAddressKind() != null) {
						group.getPageAddressKind().setVisibility(View.VISIBLE);
						// Raised before the initial setSelection so the listener's first callback
						// only records the position.
						disableOnTypeChangedAddress = true;
						// The very first ADDRESS build stores type 0 (billing) for page 0, then
						// clears the flag so this runs once.
						if (settings.getBoolean(PREF_FIRST_ADDRESS, true)) {
							// Default is billing
							settings.edit().putBoolean(PREF_FIRST_ADDRESS, false)
									.putInt(SettingsKey.getSettingsAddressType(group.getId(), 0), 0)
									.commit();
						}
						// Defaults to billing
						final int mySel = settings.getInt(
								SettingsKey.getSettingsAddressType(group.getId(), 0), 0);
						// Type 0 selects the billing entry and 1 the shipping entry; the same 0/1
						// values are stored per page under getSettingsAddressType.
						group.getPageAddressKind().setSelection(mySel);
						group.getPageAddressKind().setOnItemSelectedListener(
								new AdapterView.OnItemSelectedListener() {

									// -1 until the first callback; the first callback, a repeat of
									// the same position or a flagged programmatic change only
									// records the position.
									private int prevPos = -1;

									@Override
									public void onItemSelected(AdapterView<?> parent, View view,
											int index, long id) {
										if (disableOnTypeChangedAddress || index == prevPos
												|| prevPos == -1) {
											prevPos = index;
											disableOnTypeChangedAddress = false;
											return;
										}
										// Counts pages already stored with the chosen kind; the
										// current page still holds its old kind, so it is not
										// counted. With three billing pages, switching a fourth
										// page to billing gives 3 and is reverted.
										int curNumberBill = 0;
										for (int i = 0; i < group.getNumberOfPages(); i++) {
											if (index == settings.getInt(SettingsKey
													.getSettingsAddressType(group.getId(), i), 0))
												curNumberBill++;
										}
										// Do not allow more than 3 pages of one kind
										if (curNumberBill >= 3) {
											disableOnTypeChangedAddress = true;
											// 1 - index flips 0 and 1, undoing the choice; the
											// listener is detached around setSelection and the
											// flag is raised, so the revert is not handled as a
											// new user choice.
											final int changeTo = 1 - index;
											group.getPageAddressKind().setOnItemSelectedListener(null);
											group.getPageAddressKind().setSelection(changeTo);
											group.getPageAddressKind().setOnItemSelectedListener(this);
											// The message uses X and Y as placeholders, turned
											// into format arguments and filled with the limit 3
											// and the name of the kind the spinner was reverted
											// to.
											Util.mostrarToast(
													(Activity) parent.getContext(),
													String
															.format(
																	parent
																			.getContext()
																			.getString(R.string.zapper_more_3_pages)
																			.replace("X", "%1$d")
																			.replace("Y", "%2$s"),
																	3,
																	parent.getContext().getString(
																			changeTo == 0 ? R.string.zapper_billing_addresses
																					: R.string.zapper_shipping_addresses)));
											return;
										} else {
											// Drop the data stored under the previous kind
											int groupIdDestin;
											// The page's stored type is still the previous kind
											// here, so the keys cleared for pages 0 to 2 belong to
											// that previous billing or shipping group; the new
											// kind is written only afterwards.
											if (settings.getInt(SettingsKey
													.getSettingsAddressType(group.getId(),
															group.getCurrentPage()), 0) == 0)
												groupIdDestin = QuestionGroupEnum.BILLING_ADDRESS.getId();
											else
												groupIdDestin = QuestionGroupEnum.SHIPPING_ADDRESS.getId();
											final SharedPreferences.Editor edit = settings.edit();
											for (QuestionModel q : group.getQuestions()) {
												for (int i = 0; i < 3; i++) {
													edit.remove(SettingsKey.getSettingsKey(q.getId(),
															groupIdDestin, i));
												}
											}
											edit.putInt(
													SettingsKey.getSettingsAddressType(group.getId(),
															group.getCurrentPage()), index).commit();
											prevPos = index;
											return;
										}
									}

									@Override
									public void onNothingSelected(AdapterView<?> parent) {
									}
								});
					}
				}
				// The checkbox starts in the state of page 0, which is the page shown when the row
				// is built.
				if (group.getPageAddressDefault() != null) {
					group.getPageAddressDefault()
							.setChecked(
									isDefaultAddressChecked(group.getId(), 0, settings));
				}

				// Stores which page is the group's default. For ADDRESS the combined page index is
				// turned back into an index within the billing or shipping kind.
				group.getPageAddressDefault().setOnCheckedChangeListener(
						new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton arg0, boolean checked) {
								if (disableOnCheckedChangedAddressDefault) {
									disableOnCheckedChangedAddressDefault = false;
									return;
								}
								int newDefaultPage = 0;

								// To calculate the default, if we are on address, we need to calculate the id, and check if the page is smaller the the number of billings.
								int groupId;
								// ADDRESS pages list billing pages first, so a page index at or
								// above the billing count is a shipping page. With 2 billings,
								// checking page 3 stores shipping default 3 - 2 = 1; unchecking
								// stores 0.
								if (group.getId() == QuestionGroupEnum.ADDRESS.getId()) {
									int numOfBillings = settings.getInt(SettingsKey
											.getSettingsPagesKey(QuestionGroupEnum.BILLING_ADDRESS
													.getId()), 0);
									// If it is equal or bigger than the number of billings, it refers to shipping
									if (group.getCurrentPage() >= numOfBillings)
										groupId = QuestionGroupEnum.SHIPPING_ADDRESS.getId();
									else
										groupId = QuestionGroupEnum.BILLING_ADDRESS.getId();
									if (checked) {
										newDefaultPage = group.getCurrentPage()
												- (group.getCurrentPage() >= numOfBillings ? numOfBillings : 0);
									}
								} else {
									// For other groups, unchecking moves the default to page 0, or
									// to page 1 when the current page is 0 and a second page
									// exists; a single-page group keeps 0.
									groupId = group.getId();
									if (checked)
										newDefaultPage = group.getCurrentPage();
									else {
										// As this one is not it. We choose the firts page we find.
										if (group.getCurrentPage() != 0)
											newDefaultPage = 0;
										else if (group.getNumberOfPages() > 1)
											newDefaultPage = 1;
									}
								}
								settings.edit()
										.putInt(SettingsKey.getSettingsDefaultPage(groupId),
												newDefaultPage).commit();
							}
						});
			}
			// Collapses answered editors into the preview. The whole question list, save box and
			// separator hide only when every editable question has a non-blank answer; preview
			// rows show for each answered question.
			if (done != null)
				done.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						boolean disableAll = true;
						if (pagerHolder != null)
							pagerHolder.setVisibility(View.GONE);
						boolean atLeastOne = false;
						boolean canWeChangeData = false;
						for (ViewQuestionModel model : editableViews) {
							if (model.question.getAnswer() != null
									&& model.question.getAnswer().trim().length() > 0) {
								if (model.view != null) {
									if (model.view.getVisibility() == View.VISIBLE)
										atLeastOne = true;
									model.view.setVisibility(View.GONE);
								}
								if (model.label != null) {
									model.label.setVisibility(View.GONE);
								}
								canWeChangeData = true;
							} else {
								disableAll = false;
							}
						}
						// atLeastOne is set only when an answered editor was still visible before
						// this click, so a click that collapses nothing shows the required-fields
						// toast unless it is muted.
						if (!atLeastOne && !isDoneMute)
							Util.mostrarToastShort((Activity) parent.getContext(), parent
									.getContext().getString(R.string.zapper_error_required_fields_missing));
						if (disableAll) {
							if (questionListLayout != null)
								questionListLayout.setVisibility(View.GONE);
							if (group.getCheckSaveGroup() != null)
								group.getCheckSaveGroup().setVisibility(View.GONE);
							if (separator != null)
								separator.setVisibility(View.GONE);
							done.setVisibility(View.GONE);
						}
						if (canWeChangeData) {
							changeData.setVisibility(View.VISIBLE);
						}
						boolean canJumpToPreview = false;
						for (ViewQuestionModel model : previewViews) {
							if (model.question.getAnswer() != null
									&& model.question.getAnswer().trim().length() > 0) {
								if (model.view != null)
									model.view.setVisibility(View.VISIBLE);
								if (model.label != null)
									model.label.setVisibility(View.VISIBLE);
								canJumpToPreview = true;
							}
						}
						if (canJumpToPreview) {
							if (viewPreview != null)
								viewPreview.setVisibility(View.VISIBLE);
							if (previewSeparator != null)
								previewSeparator.setVisibility(View.VISIBLE);
						}
					}
				});
			// Reverses the done click: shows the editors, save box and pager again and hides the
			// preview.
			if (changeData != null)
				changeData.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (questionListLayout != null)
							questionListLayout.setVisibility(View.VISIBLE);
						if (done != null)
							done.setVisibility(View.VISIBLE);
						if (group.getCheckSaveGroup() != null)
							group.getCheckSaveGroup().setVisibility(View.VISIBLE);
						if (pagerHolder != null)
							pagerHolder.setVisibility(View.VISIBLE);
						if (viewPreview != null)
							viewPreview.setVisibility(View.GONE);
						if (previewSeparator != null)
							previewSeparator.setVisibility(View.GONE);
						changeData.setVisibility(View.GONE);
						for (ViewQuestionModel model : editableViews) {
							model.view.setVisibility(View.VISIBLE);
							if (model.label != null)
								model.label.setVisibility(View.VISIBLE);
						}
						for (ViewQuestionModel model : previewViews) {
							if (model.view != null) {
								model.view.setVisibility(View.GONE);
							}
							if (model.label != null) {
								model.label.setVisibility(View.GONE);
							}
						}
					}
				});
			// Keeps the model's save flag in step with the checkbox; saveAnswers and loadAnswers
			// decide whether to write keys from this flag.
			if (group.getCheckSaveGroup() != null)
				group.getCheckSaveGroup().setOnCheckedChangeListener(
						new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton btn, boolean checked) {
								group.setSaveOnMyProfile(checked);
							}
						});
			// Page buttons and markers exist only for multi-page groups.
			if (group.isMultiplePage()) {
				btnAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The new empty page is appended and shown; changePageOfGroup first
						// snapshots the current page's answers, and because the new page has no
						// stored questions the fields are then cleared to empty.
						group.getPages().add(new GroupPageModel());
						changePageOfGroup(group, parent.getContext(), group.getPages()
								.size() - 1, views, settings);
						drawPageIndicators(group, parent.getContext(), inflator, outParams,
								views, settings);
						updateFieldsFromQuestions(group, views, wizardActivity);
						if (wizardActivity != null)
							wizardActivity.updateGroupPlural(group.getId(), group.getNumberOfPages() > 1);
						if (group.getId() == QuestionGroupEnum.ADDRESS.getId()
								&& group.getPageAddressKind() != null) {
							// Picks a kind for the new page from the stored types of all pages,
							// the new page's own stored value included. With pages [billing,
							// billing] no page is shipping, so the new page becomes shipping (1).
							int countBillings = 0;
							int countShipings = 0;
							for (int i = 0; i < group.getNumberOfPages(); i++) {
								int type = settings.getInt(SettingsKey.getSettingsAddressType(
										group.getId(), i), 0);
								if (type == 0)
									countBillings++;
								else
									countShipings++;
							}
							// Raised so the setSelection below is recorded by the spinner listener
							// rather than handled as a user change that would clear stored data.
							disableOnTypeChangedAddress = true;
							final int newPos = countShipings == 0 ? 1 // Shipping
									: countBillings > 3 ? 1 // Shipping
											: 0; // Billing
							settings
									.edit()
									.putInt(
											SettingsKey.getSettingsAddressType(group.getId(),
													group.getCurrentPage()), newPos).commit();
							group.getPageAddressKind().setSelection(newPos);
						}
					}
				});
				group.setBtnAdd(btnAdd);
				btnDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder ad = new AlertDialog.Builder(
								parent.getContext());
						ad.setMessage(R.string.zapper_delete_one_page);
						ad.setPositiveButton(R.string.si,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// A neighbour page is shown before removal, so its answers
										// are loaded into the live models while the removed page's
										// index is still valid. This needs a page at index 1 when
										// page 0 is removed.
										final int removedPage = group.getCurrentPage();
										final int shownPage = removedPage == 0 ? 1 : removedPage - 1;
										// Show a neighbour page before dropping the current one
										changePageOfGroup(group, parent.getContext(), shownPage,
												views, settings);
										// Removing page 2 leaves page 1 current. Removing page 0
										// shifts the former page 1 to index 0, which is why the
										// current page becomes 0.
										group.getPages().remove(removedPage);
										group.setCurrentPage(removedPage == 0 ? 0 : shownPage);
										drawPageIndicators(group, parent.getContext(), inflator,
												outParams, views, settings);
										if (wizardActivity != null)
											wizardActivity.updateGroupPlural(group.getId(),
													group.getNumberOfPages() > 1);
										dialog.dismiss();
									}

								});
						ad.setNegativeButton(R.string.no,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						ad.show();
					}
				});
				group.setBtnDelete(btnDelete);

				// Pager that drawPageIndicators fills with one marker per page.
				group.setLinearPager((LinearLayout) layout
						.findViewById(R.id.zapper_row_questiongroup_pager));

				// Always keep at least one page
				if (group.getPages().size() == 0) {
					group.addPage();
				}
				drawPageIndicators(group, parent.getContext(), inflator, outParams,
						views, settings);
			}
			// Titles show only outside the wizard and only when the group's title resource is not
			// the blank string.
			int titleId = QuestionGroupEnum.getQuestionType(group.getId())
					.getTitleStringId();
			if (!wizard && titleId != R.string.blank) {
				groupTitle.setVisibility(View.VISIBLE);
				groupTitle.setText(titleId);
			} else {
				groupTitle.setVisibility(View.GONE);
			}
			// A spacer with 15 dp horizontal padding is added before each group row and reported
			// in extras with the same tag.
			int padding = getDpPixels(15, parent.getContext()); // get pixel value
			LinearLayout lay = new LinearLayout(parent.getContext());
			lay.setPadding(padding, 0, padding, 0);
			lay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// A TERMS group is not added to parent when a bottom layout exists; its questions are
			// built straight into bottomLayout instead.
			if (group.getId() != QuestionGroupEnum.TERMS.getId() || bottomLayout == null) {
				parent.addView(lay);
				parent.addView(layout);
			}
			// Spacer and row are tagged with the group id so callers can find or remove one
			// group's views in extras.
			if (extras != null) {
				lay.setTag(group.getId());
				extras.add(lay);
				layout.setTag(group.getId());
				extras.add(layout);
			}
			// The group id is set before building because buildQuestionView uses it to drop titles
			// for TERMS questions and to add titles for CARD previews.
			for (QuestionModel question : group.getQuestions()) {
				question.setGroupId(group.getId());
				View view;
				if (group.getId() == QuestionGroupEnum.TERMS.getId()
						&& bottomLayout != null) {
					view = buildQuestionView(bottomLayout, null, question,
							encryptionResetListener, questionGroups, inflator, editableViews,
							previewViews);
				} else {
					view = buildQuestionView(questionListLayout, viewPreview, question,
							encryptionResetListener, questionGroups, inflator, editableViews,
							previewViews);
				}
				// Widget id is group id * 100000 + question id, so id % 100000 gives back the
				// question id: group 3, question 12 gives 300012. Other methods find views by this
				// remainder.
				view.setId(group.getId() * 100000 + question.getId());
				views.add(view);
			}
			// Clicking change and then done puts the row into its starting state, editors shown
			// for empty answers and previews for filled ones; muting stops the toast during this
			// setup.
			isDoneMute = true;
			if (changeData != null)
				changeData.performClick();
			if (done != null)
				done.performClick();
			isDoneMute = false;
		}
		return views;
	}

	/**
	 * Tells whether a page is the stored default. For ADDRESS, shipping pages come after all
	 * billing pages, so the shipping default is offset by the billing page count: with 2 billings
	 * and shipping default 1, page 3 is checked. Other groups compare the page with their own
	 * stored default, 0 if none is stored.
	 */
	static boolean isDefaultAddressChecked(int groupId, int currentPage,
			SharedPreferences settings) {
		// As only billing and shipping has default, we check if we are here.
		if (groupId == QuestionGroupEnum.ADDRESS.getId()) {
			// Shipping pages come after all the billing ones
			if (currentPage == settings.getInt(SettingsKey
					.getSettingsDefaultPage(QuestionGroupEnum.BILLING_ADDRESS.getId()), 0)
					|| currentPage == settings.getInt(SettingsKey
							.getSettingsDefaultPage(QuestionGroupEnum.SHIPPING_ADDRESS.getId()),
							0)
							+ settings.getInt(SettingsKey
									.getSettingsPagesKey(QuestionGroupEnum.BILLING_ADDRESS.getId()), 0))
				return true;
			else
				return false;
		} else {
			// Missing keys read as page 0, so page 0 counts as default until another is stored.
			return currentPage == settings.getInt(
					SettingsKey.getSettingsDefaultPage(groupId), 0);
		}
	}

	/**
	 * Queues removal of every stored form of this question (plain, encrypted, masked and the
	 * group-0 copies) plus the page's address type, for pages currentPage up to 2. With
	 * currentPage 1, pages 1 and 2 are cleared. Only the editor is changed; the caller must
	 * commit.
	 */
	static void deleteAllInfoFromSettingsOfQuestion(QuestionModel model,
			SharedPreferences.Editor edit, int currentPage) {
		// Deletes the stored info of every page from the given one on.
		for (int i = currentPage; i < 3; i++) {
			edit.remove(SettingsKey.getSettingsKey(model.getId(), model.getGroupId(),
					i));
			edit.remove(SettingsKey.getEncryptedSettingsKey(model.getId(),
					model.getGroupId(), i));
			edit.remove(SettingsKey.getObfuscatedSettingsKey(model.getId(),
					model.getGroupId(), i));
			edit.remove(SettingsKey.getSettingsAddressType(model.getGroupId(), i));
			// Delete info of group 0
			edit.remove(SettingsKey.getSettingsKey(model.getId(), 0, i));
			edit.remove(SettingsKey.getEncryptedSettingsKey(model.getId(), 0, i));
			edit.remove(SettingsKey.getObfuscatedSettingsKey(model.getId(), 0, i));
		}
	}

	/**
	 * Rebuilds the markers from scratch, one per page, numbered from 1, with the current page
	 * drawn large. A click on a marker switches to that page.
	 */
	static void drawPageIndicators(final QuestionGroupModel group,
			final Context context, final LayoutInflater inflator,
			final LinearLayout.LayoutParams outParams, final List<View> views,
			final SharedPreferences settings) {
		group.getLinearPager().removeAllViews();
		for (int index = 0; index < group.getNumberOfPages(); index++) {
			final int newPage = index;
			group.getLinearPager().addView(
					getPageMark(index + 1, index == group.getCurrentPage(), null,
							inflator, outParams, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									changePageOfGroup(group, context, newPage, views, settings);
								}
							}, context));
			// pageToSet holds a pending page to show; it is switched to once its marker exists and
			// then reset to -1 so it fires once.
			if (group.pageToSet == newPage) {
				changePageOfGroup(group, context, newPage, views, settings);
				group.pageToSet = -1;
			}
		}
		// Add and delete buttons follow the group's own limits after every redraw.
		if (group.getBtnAdd() != null)
			group.getBtnAdd().setVisibility(group.canAddPage() ? View.VISIBLE : View.GONE);
		if (group.getBtnDelete() != null)
			group.getBtnDelete().setVisibility(
					group.canRemovePage() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Switches a multi-page group to newPage. It shrinks the old marker, enlarges the new one,
	 * syncs the default checkbox and kind spinner, snapshots the live answers into the current
	 * page, changes the current page and refills fields from the new page. Steps sit in separate
	 * try blocks, so a missing pager or marker skips only the marker steps.
	 */
	protected static void changePageOfGroup(final QuestionGroupModel group,
			final Context context, final int newPage, final List<View> views,
			final SharedPreferences settings) {
		// Deselect actually page
		try {
			// The old marker loses its number and takes the small layout params; marker children
			// are found by page index, so markers must be in page order.
			LinearLayout lay = (LinearLayout) group.getLinearPager().getChildAt(
					group.getCurrentPage());
			Page model = (Page) lay.getTag();
			TextView tv = model.textView;
			tv.setLayoutParams(getLayoutParams(false, context));
			tv.setText("");
		} catch (Exception ex) {
		}
		// Select new/old one
		try {
			LinearLayout lay = (LinearLayout) group.getLinearPager().getChildAt(
					newPage);
			Page model = (Page) lay.getTag();
			TextView tv = model.textView;
			tv.setLayoutParams(getLayoutParams(true, context));
			tv.setText(String.valueOf(newPage + 1));
		} catch (Exception ex) {
		}
		// If this block throws before setCurrentPage, the current page stays unchanged and the
		// refill below reloads it.
		try {
			if (group.getPageAddressDefault() != null) {
				final boolean isDefault = isDefaultAddressChecked(group.getId(),
						newPage, settings);
				// Flags are raised before each programmatic change so the checkbox and spinner
				// listeners do not store it as a user choice.
				disableOnCheckedChangedAddressDefault = true;
				group.getPageAddressDefault().setChecked(isDefault);
			}
			if (group.getPageAddressKind() != null) {
				disableOnTypeChangedAddress = true;
				group.getPageAddressKind().setSelection(
						settings.getInt(SettingsKey.getSettingsAddressType(group.getId(),
								newPage), 0));
			}
			// Save the actual page
			final GroupPageModel savePage = group.getPages().get(
					group.getCurrentPage());
			// The snapshot must be taken before setCurrentPage; afterwards the live answers would
			// be written into the new page. Copies carry only id and answer.
			savePage.getQuestions().clear();
			for (QuestionModel model : group.getQuestions()) {
				final QuestionModel questionSave = new QuestionModel(model.getId());
				questionSave.setAnswer(model.getAnswer());
				savePage.getQuestions().add(questionSave);
			}
			group.setCurrentPage(newPage);
		} catch (Exception ex) {
		}
		// Runs even when the switch failed, so live models and fields always reflect whichever
		// page is current afterwards.
		updateFieldsFromQuestions(group, views, context);
	}

	/**
	 * Copies each question's answer from the current page's snapshot into the live model and its
	 * widget; a question missing from the snapshot, or a missing page, gets an empty answer.
	 */
	static void updateFieldsFromQuestions(QuestionGroupModel group,
			List<View> views, Context context) {
		for (QuestionModel questionToUpdate : group.getQuestions()) {
			boolean found = false;
			try {
				for (QuestionModel questionToSet : group.getPages()
						.get(group.getCurrentPage()).getQuestions()) {
					if (questionToUpdate.getId() == questionToSet.getId()) {
						updateFieldsFromThisQuestion(questionToUpdate, questionToSet, views,
								context);
						found = true;
						break;
					}
				}
			} catch (Exception ex) {
			}
			// Empty answer for questions the page never stored, so a new page shows blank fields
			// instead of the previous page's values.
			if (!found) {
				// Erase the values from here
				final QuestionModel questionToSet = new QuestionModel();
				questionToSet.setAnswer("");
				updateFieldsFromThisQuestion(questionToUpdate, questionToSet, views,
						context);
			}
		}
	}

	/**
	 * Sets the live answer and writes it into the first widget whose id % 100000 matches the
	 * question id, according to the question's type. With views null only the model is updated;
	 * settings stays null when no context is given.
	 */
	private static void updateFieldsFromThisQuestion(
			QuestionModel questionToUpdate, QuestionModel questionToSet,
			List<View> views, Context context) {
		questionToUpdate.setAnswer(questionToSet.getAnswer());
		final String ans = questionToUpdate.getAnswer() == null ? ""
				: questionToUpdate.getAnswer();
		final SharedPreferences settings = context == null ? null : context
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (views != null) {
			QuestionTypeEnum typeQuestion;
			if (questionToUpdate.getId() == QuestionEnum.PHONE_NUMBER.getId()) {
				typeQuestion = QuestionTypeEnum.PHONE;
			} else {
				typeQuestion = QuestionTypeEnum.getQuestionType(questionToUpdate
						.getQuestionDataTypeId());
			}
			// The method returns after the first matching view, so only one widget per question is
			// refreshed.
			for (View view : views) {
				if (view.getId() % 100000 != questionToUpdate.getId())
					continue;
				switch (typeQuestion) {
				case CHECKBOX:
					// Any answer longer than one character is parsed, so "true" checks and "false"
					// unchecks; shorter answers uncheck.
					if (ans.length() > 1) {
						final Boolean boolAnswer = Boolean.parseBoolean(ans);
						((CheckBox) view).setChecked(boolAnswer);
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				case CLICKTHROUGH:
					final TextView textClick = (TextView) view
							.findViewById(R.id.zapper_row_click_through_text);
					textClick.setText(ans);
					break;
				case DATE:
					((TextView) view).setText(ans);
					break;
				case PICKER:
				case YEAR_PICKER:
					// Stored picker answers are option indexes; +1 skips the placeholder row, so
					// answer "2" selects position 3. An empty country answer falls back to the
					// remembered raw position.
					if (ans.length() > 0) {
						((Spinner) view).setSelection(Integer.parseInt(ans) + 1);
					} else if (questionToUpdate.getId() == QuestionEnum.ADDRESS_COUNTRY
							.getId()
							&& settings != null
							&& settings.getInt(PREF_COUNTRY, -1) != -1) {
						try {
							((Spinner) view).setSelection(settings.getInt(PREF_COUNTRY, 0));
						} catch (Exception ex) {
						}
					} else {
						((Spinner) view).setSelection(0);
					}
					break;
				case PHONE:
					// Splits the answer into the longest matching country prefix and the rest: if
					// the list held both "1" and "1268", answer "12685551234" becomes prefix
					// "1268" and number "5551234".
					if (ans.length() > 0) {
						String longestMatch = "";
						for (String pref : CountryPrefixes.prefixes) {
							if (ans.startsWith(pref) && pref.length() > longestMatch.length())
								longestMatch = pref;
						}
						((AutoCompleteTextView) view.findViewById(R.id.txt_prefix))
								.setText(longestMatch);
						((EditText) view.findViewById(R.id.txt_phone)).setText(ans
								.substring(longestMatch.length()));
					} else {
						// Empty phone answers are pre-filled from the device line number with
						// leading zeros stripped; any failure, such as a missing permission,
						// leaves the field unchanged.
						try {
							final TelephonyManager tMgr = (TelephonyManager) context
									.getSystemService(Context.TELEPHONY_SERVICE);
							String number = tMgr.getLine1Number();
							if (number != null) {
								while (number.startsWith("0") && number.length() > 1) {
									number = number.substring(1);
								}
								((EditText) view.findViewById(R.id.txt_phone)).setText(number);
							}
						} catch (Exception ex) {

						}
					}
					break;
				default:
					// Text answers go into the encrypted editor; for encrypted questions an answer
					// containing '*' is the masked stored value, so the editor is locked and the
					// edit icon shown.
					final EncryptedEditText editTxt = ((EncryptedEditText) view
							.findViewById(R.id.zapper_encrypted_text_text));
					editTxt.setText(ans);
					if (questionToUpdate.isStoreEncrypted()) {
						final boolean obfuscated = editTxt.getText().toString()
								.contains("*");
						editTxt.setEnabled(!obfuscated);
						((ImageView) view.findViewById(R.id.zapper_encrypted_text_edit))
								.setVisibility(obfuscated ? View.VISIBLE : View.GONE);
					}
					break;
				}
				return;
			}
		}
	}

	/**
	 * Returns number asterisks; zero or a negative count gives an empty string, 3 gives "***".
	 */
	public static String getRepeatStar(int number) {
		String string = "";
		for (int i = 0; i < number; i++) {
			string += "*";
		}
		return string;
	}

	/**
	 * Builds one question row in layout, picks and wires a widget by question type, and adds a
	 * preview text to linearPreview when one is given. Pair questions (name, card dates) share one
	 * preview text and merge their values into it. Every built widget goes into editableViews and
	 * every preview into previewViews. A question restored with a non-blank answer starts
	 * collapsed, editor hidden and preview shown. Returns the widget, which the caller gives its
	 * encoded id.
	 */
	private static View buildQuestionView(ViewGroup layout,
			final ViewGroup linearPreview, final QuestionModel question,
			List<OnEncryptionResetListener> encryptionResetListener,
			List<QuestionGroupModel> groups, LayoutInflater inflator,
			List<ViewQuestionModel> editableViews,
			List<ViewQuestionModel> previewViews) {
		// The row's context must be a MyProfileBase; its strings, preferences and
		// modified-encrypted set are used below.
		final MyProfileBase parent = ((MyProfileBase) layout.getContext());
		boolean forceVisibilityAnswer = false;
		final LinearLayout questionLinearLayout = (LinearLayout) inflator.inflate(
				R.layout.zapper_row_question, layout, false);
		// In the bottom holder rows are inserted in order just before its last child: with
		// children [A, B], the first row goes to index 1 giving [A, Q1, B], the next to index 2
		// giving [A, Q1, Q2, B].
		if (layout.getId() == R.id.lin_bottom_holder) {
			layout.addView(questionLinearLayout, Math.min(buildQuestionViewPos++,
					layout.getChildCount() - 1));
		} else {
			layout.addView(questionLinearLayout);
		}
		// Phone number questions use the PHONE widget whatever their data type id says.
		final QuestionTypeEnum typeQ = QuestionTypeEnum
				.getQuestionType(question.getQuestionDataTypeId());
		// Force the drop down of phone.
		final QuestionTypeEnum type = QuestionEnum.PHONE_NUMBER.getId() == question
				.getId() ? QuestionTypeEnum.PHONE : typeQ;
		final QuestionEnum q = QuestionEnum.getQuestion(question.getId());
		// Click-through and TERMS rows carry their text in the widget itself, so they get no
		// title.
		final TextView textViewQuestionTitle = QuestionTypeEnum.CLICKTHROUGH
				.equals(type)
				|| question.getGroupId() == QuestionGroupEnum.TERMS.getId() ? null
				: (TextView) questionLinearLayout
						.findViewById(R.id.zapper_row_question_title);
		if (textViewQuestionTitle != null) {
			textViewQuestionTitle.setVisibility(View.VISIBLE);
			final String questionString;
			// Known questions use the app's title string; unknown ids fall back to the server
			// text.
			if (q != null)
				questionString = parent.getString(q.getTitleStringId());
			else
				questionString = question.getText();
			textViewQuestionTitle.setText(questionString);
		}
		final boolean isFirstOrLastNameOrTitle = question.getId() == QuestionEnum.FIRSTNAME
				.getId()
				|| question.getId() == QuestionEnum.LASTNAME.getId()
				|| question.getId() == QuestionEnum.TITLE.getId();
		final boolean isCreditCardStartDate = question.getId() == QuestionEnum.CREDIT_CARD_START_DATE_MONTH
				.getId()
				|| question.getId() == QuestionEnum.CREDIT_CARD_START_DATE_YEAR.getId();
		final boolean isCreditCardExpireDate = question.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH
				.getId()
				|| question.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR.getId();
		TextView previewText = null;
		TextView previewTextActual = null;
		// For pair questions, the first member builds the shared preview and registers it below,
		// and later members reuse it and only fill their slot. Any other question gets its own
		// preview row; CARD and phone questions also get a title row above it.
		if (linearPreview != null) {
			if (isFirstOrLastNameOrTitle && pairTexViews.get(PAIR_NAME) != null) {
				previewText = pairTexViews.get(PAIR_NAME);
				// Name slots: 0 first name, 1 last name, 2 title, matching what updateNamePreview
				// reads.
				final int pos = question.getId() == QuestionEnum.FIRSTNAME.getId() ? 0
						: question.getId() == QuestionEnum.LASTNAME.getId() ? 1 : 2;
				pairsToPreview.get(PAIR_NAME)[pos] = question;
			} else if (isCreditCardStartDate && pairTexViews.get(PAIR_CC_START_DATE) != null) {
				previewText = pairTexViews.get(PAIR_CC_START_DATE);
				final int pos = question.getId() == QuestionEnum.CREDIT_CARD_START_DATE_MONTH
						.getId() ? 0 : 1;
				pairsToPreview.get(PAIR_CC_START_DATE)[pos] = question;
			} else if (isCreditCardExpireDate && pairTexViews.get(PAIR_CC_EXPIRE_DATE) != null) {
				previewText = pairTexViews.get(PAIR_CC_EXPIRE_DATE);
				final int pos = question.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH
						.getId() ? 0 : 1;
				pairsToPreview.get(PAIR_CC_EXPIRE_DATE)[pos] = question;
			} else {
				// Titles of preview, besides the regular ones.
				if (question.getGroupId() == QuestionGroupEnum.CARD.getId()
						|| question.getId() == QuestionEnum.PHONE_NUMBER.getId()) {
					// Extra title row in the preview: fixed strings for phone and card dates,
					// otherwise the server text.
					final LinearLayout questionLinearLayoutPreview = (LinearLayout) inflator
							.inflate(R.layout.zapper_row_question, layout, false);
					previewTextActual = (TextView) questionLinearLayoutPreview
							.findViewById(R.id.zapper_row_question_title);
					if (question.getId() == QuestionEnum.PHONE_NUMBER.getId()) {
						previewTextActual.setText(R.string.menu_numero);
					} else if (isCreditCardStartDate) {
						previewTextActual
								.setText(R.string.zapper_question_title_creditcard_start_date);
					} else if (isCreditCardExpireDate) {
						previewTextActual
								.setText(R.string.zapper_question_title_creditcard_expiry_date);
					} else {
						previewTextActual.setText(question.getText());
					}
					linearPreview.addView(questionLinearLayoutPreview);
				}
				final View linText = inflator.inflate(
						R.layout.zapper_row_question_preview, linearPreview, false);
				previewText = (TextView) linText
						.findViewById(R.id.zapper_row_question_preview);
				linearPreview.addView(linText);
			}
			// Registers the preview built just above as the shared one and records this question
			// in its slot.
			if (isFirstOrLastNameOrTitle && pairTexViews.get(PAIR_NAME) == null) {
				pairTexViews.put(PAIR_NAME, previewText);
				final int pos = question.getId() == QuestionEnum.FIRSTNAME.getId() ? 0
						: question.getId() == QuestionEnum.LASTNAME.getId() ? 1 : 2;
				pairsToPreview.get(PAIR_NAME)[pos] = question;
			} else if (isCreditCardStartDate && pairTexViews.get(PAIR_CC_START_DATE) == null) {
				pairTexViews.put(PAIR_CC_START_DATE, previewText);
				final int pos = question.getId() == QuestionEnum.CREDIT_CARD_START_DATE_MONTH
						.getId() ? 0 : 1;
				pairsToPreview.get(PAIR_CC_START_DATE)[pos] = question;
			} else if (isCreditCardExpireDate && pairTexViews.get(PAIR_CC_EXPIRE_DATE) == null) {
				pairTexViews.put(PAIR_CC_EXPIRE_DATE, previewText);
				final int pos = question.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH
						.getId() ? 0 : 1;
				pairsToPreview.get(PAIR_CC_EXPIRE_DATE)[pos] = question;
			}
		}
		final Context context = questionLinearLayout.getContext();
		View view = null;
		// The same preferences file as PREFS_NAME, opened through the activity.
		final SharedPreferences settings = parent.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		switch (type) {
		// The spinner gets an adapter and listener only when an option list exists for the
		// question's picker list id; otherwise it stays empty.
		case PICKER: {
			final Spinner spinner = new Spinner(questionLinearLayout.getContext());
			view = spinner;
			if (MyProfileData.PICKER_OPTION_LISTS.get(question
					.getQuestionPickerListId()) != null) {
				// Remembers which picker list holds the countries under a literal key in the same
				// preferences file.
				if (question.getId() == QuestionEnum.ADDRESS_COUNTRY.getId()) {
					settings
							.edit()
							.putInt("la.droid.qr.priva.nombre_prefs.my_profile.countries_pick_id",
									question.getQuestionPickerListId()).commit();
				}
				List<PickerOption> lstPickerOptions = new ArrayList<PickerOption>();
				for (PickerOption o : MyProfileData.PICKER_OPTION_LISTS.get(question
						.getQuestionPickerListId())) {
					lstPickerOptions.add(o);
				}
				// The placeholder at index 0 is why answers are stored as position - 1 and
				// restored with + 1.
				lstPickerOptions.add(0, new PickerOption(-1, " <" + question.getText()
						+ "> "));
				// Creating adapter for spinner
				ArrayAdapter<PickerOption> dataAdapter = new ArrayAdapter<PickerOption>(
						questionLinearLayout.getContext(),
						android.R.layout.simple_spinner_item, lstPickerOptions);
				// Drop down layout style - list view with radio button
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				spinner.setAdapter(dataAdapter);
				// Stored answers must be integer strings; the label shown becomes the string
				// answer, and a filled preview makes the row start collapsed.
				if (question.getAnswer() != null && question.getAnswer().length() > 0) {
					int position = Integer.parseInt(question.getAnswer()) + 1;
					spinner.setSelection(position);
					question.setStringAnswer(spinner.getSelectedItem().toString());
					if (previewText != null) {
						previewText.setText(question.getStringAnswer());
						forceVisibilityAnswer = true;
					}
				} else if (question.getId() == QuestionEnum.ADDRESS_COUNTRY.getId()
						&& settings.getInt(PREF_COUNTRY, -1) != -1) {
					try {
						spinner.setSelection(settings.getInt(PREF_COUNTRY, 0));
					} catch (Exception ex) {
					}
				}
				final TextView preview = previewText;
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						// Position 0 clears the answer; any other position stores position - 1, so
						// picking row 3 stores "2". Country choices also save the raw position for
						// later defaults.
						if (arg2 == 0) {
							question.setAnswer(null);
							question.setStringAnswer("");
							if (preview != null)
								preview.setText("");
						} else {
							question.setAnswer(String.valueOf(arg2 - 1));
							question.setStringAnswer(spinner.getSelectedItem().toString());
							if (preview != null)
								preview.setText(question.getStringAnswer());
							if (question.getId() == QuestionEnum.ADDRESS_COUNTRY.getId()) {
								settings.edit().putInt(PREF_COUNTRY, arg2).commit();
							}
						}
						// Month pickers merge with their year slot: with month M and year Y the
						// preview reads "M / Y"; the separator appears only when both are
						// non-empty.
						if (question.getId() == QuestionEnum.CREDIT_CARD_START_DATE_MONTH
								.getId()
								|| question.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH
										.getId()) {
							final QuestionModel[] arraySet = pairsToPreview.get(question.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH
									.getId() ? PAIR_CC_EXPIRE_DATE
									: PAIR_CC_START_DATE);
							String secondValue = arraySet[1] == null ? "" : arraySet[1]
									.getStringAnswer();
							secondValue = secondValue.length() > 0
									&& question.getStringAnswer().length() > 0 ? " / "
									+ secondValue : secondValue;
							if (preview != null)
								preview.setText(question.getStringAnswer() + secondValue);
						} else if (question.getId() == QuestionEnum.CREDIT_CARD_START_DATE_YEAR
								.getId()
								|| question.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR
										.getId()) {
							final QuestionModel[] arraySet = pairsToPreview.get(question.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR
									.getId() ? PAIR_CC_EXPIRE_DATE
									: PAIR_CC_START_DATE);
							String secondValue = arraySet[0] == null ? "" : arraySet[0]
									.getStringAnswer();
							secondValue = secondValue.length() > 0
									&& question.getStringAnswer().length() > 0 ? secondValue
									+ " / " : secondValue;
							if (preview != null)
								preview.setText(secondValue + question.getStringAnswer());
						} else {
							// Other pickers may be the name title, so the combined name preview is
							// rebuilt; for other questions this does nothing.
							updateNamePreview(preview, question);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
			break;
		}
		// Answers are "true"/"false" strings; the preview shows the question text, grayed when
		// unchecked.
		case CHECKBOX: {
			final CheckBox checkBox = new CheckBox(questionLinearLayout.getContext());
			if (question.getAnswer() != null && question.getAnswer().length() > 0) {
				final boolean checked = Boolean.parseBoolean(question.getAnswer());
				checkBox.setChecked(checked);
				if (previewText != null) {
					previewText.setText(question.getText());
					if (!checked)
						previewText.setTextColor(parent.getResources().getColor(
								R.color.zapper_border_gray));
				}
			}
			view = checkBox;
			break;
		}
		// Click-through rows hold a checkbox whose state is stored as "true"/"false"; a null
		// answer parses as unchecked.
		case CLICKTHROUGH: {
			final LinearLayout clickThrough = (LinearLayout) LayoutInflater.from( //
					parent).inflate( //
					R.layout.zapper_row_question_click_through, layout, false);
			final CheckBox check = (CheckBox) clickThrough
					.findViewById(R.id.zapper_row_click_through_check);
			// Rows in the bottom holder get a 28 dp left margin on the checkbox.
			if (layout.getId() == R.id.lin_bottom_holder) {
				((LinearLayout.LayoutParams) check.getLayoutParams()).setMargins(
						Util.dps2pixels(28, parent), 0, 0, 0);
			}
			check.setChecked(Boolean.parseBoolean(question.getAnswer()));
			check
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton view, boolean isChecked) {
							question.setAnswer(((Boolean) isChecked).toString());
						}
					});
			final TextView text = (TextView) clickThrough
					.findViewById(R.id.zapper_row_click_through_text);
			text.setText(Html.fromHtml("<u>" + question.getText() + "</u>"));
			final String url = question.getUrl();
			clickThrough.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the row opens the linked page in a WebView dialog; a null or blank
					// URL does nothing.
					if (url == null || url.trim().length() == 0)
						return;
					// Show the linked page in a dialog
					final WebView wv = new WebView(context);
					wv.loadUrl(url);
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setPositiveButton(R.string.zapper_done,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									wv.stopLoading();
								}
							});
					builder.setView(wv);
					builder.show();
				}
			});
			view = clickThrough;
			break;
		}
		// Year options are built locally: 12 years starting at the current year, counting down for
		// the card start date and up for every other question, after a placeholder row.
		case YEAR_PICKER: {
			final Spinner spinnerYear = new Spinner(questionLinearLayout.getContext());
			view = spinnerYear;
			final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			final List<PickerOption> lstPickerYear = new ArrayList<PickerOption>();
			final int NumberOfYearsOption = 12;
			lstPickerYear.add(new PickerOption(-1, "< " + question.getText()
					+ " >"));
			for (int i = 0; i < NumberOfYearsOption; i++) {
				// Reverse order for CC start date
				final int year = question.getId() == QuestionEnum.CREDIT_CARD_START_DATE_YEAR
						.getId() ? currentYear - i : currentYear + i;
				lstPickerYear.add(new PickerOption(year, Integer.toString(year)));
			}
			// Creating adapter for spinner
			ArrayAdapter<PickerOption> yearDataAdapter = new ArrayAdapter<PickerOption>(
					questionLinearLayout.getContext(),
					android.R.layout.simple_spinner_item, lstPickerYear);
			// Drop down layout style - list view with radio button
			yearDataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			spinnerYear.setAdapter(yearDataAdapter);
			if (question.getAnswer() != null && question.getAnswer().length() > 0) {
				int position = Integer.parseInt(question.getAnswer()) + 1;
				spinnerYear.setSelection(position);
				question.setStringAnswer(spinnerYear.getSelectedItem().toString());
				if (previewText != null)
					previewText.setText(question.getStringAnswer());
				else
					forceVisibilityAnswer = false;
			}
			final TextView tmpPreview = previewText;
			spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Same index scheme as the picker: position 0 clears, otherwise position - 1
					// is stored and the year label kept as string answer.
					if (arg2 == 0) {
						question.setAnswer(null);
						question.setStringAnswer("");
						if (tmpPreview != null)
							tmpPreview.setText("");
					} else {
						question.setAnswer(String.valueOf(arg2 - 1));
						question.setStringAnswer(spinnerYear.getSelectedItem().toString());
						if (tmpPreview != null)
							tmpPreview.setText(question.getStringAnswer());
					}
					// Year pickers put the month slot first, so the preview reads "month / year"
					// whichever of the two changes.
					if (question.getId() == QuestionEnum.CREDIT_CARD_START_DATE_YEAR
							.getId()
							|| question.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR
									.getId()) {
						final QuestionModel[] arraySet = pairsToPreview.get(question.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR
								.getId() ? PAIR_CC_EXPIRE_DATE
								: PAIR_CC_START_DATE);
						String secondValue = arraySet[0] == null ? "" : arraySet[0]
								.getStringAnswer();
						secondValue = question.getStringAnswer().length() > 0
								&& secondValue.length() > 0 ? secondValue + " / " : secondValue;
						if (tmpPreview != null)
							tmpPreview.setText(secondValue + question.getStringAnswer());
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			break;
		}
		// Dates use a clickable TextView styled like an edit box; answers are "dd/MM/yyyy"
		// strings.
		case DATE: {
			final TextView dateView = new TextView(context);
			dateView.setBackgroundResource(android.R.drawable.edit_text);
			dateView.setTextColor(Color.BLACK);
			dateView.setTextSize(16);
			if (question.getAnswer() != null && question.getAnswer().length() > 0) {
				dateView.setText(question.getAnswer());
				if (previewText != null) {
					previewText.setText(question.getAnswer());
					if (question.getAnswer() != null
							&& question.getAnswer().trim().length() > 0) {
						forceVisibilityAnswer = true;
					}
				}
			}
			final TextView datePreview = previewText;
			dateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The picker opens on today's date rather than on the stored answer.
					final Calendar calendar = Calendar.getInstance();
					DatePickerDialog datePicker = new DatePickerDialog(context,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker arg0, int year, int monthOfYear,
										int dayOfMonth) {
									// Day and month are zero-padded to two digits; the picker's
									// month is 0-based, so day 5 of month index 2 gives "05" and
									// "03".
									String strDay = dayOfMonth < 10 ? "0" + dayOfMonth : String
											.valueOf(dayOfMonth);
									// Picker months start at 0
									final int month = monthOfYear + 1;
									String strMonth = month < 10 ? "0" + month : String
											.valueOf(month);
									dateView.setText(strDay + "/" + strMonth + "/" + year);
									question.setAnswer(dateView.getText().toString());
									if (datePreview != null)
										datePreview.setText(question.getAnswer());
								}
							}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH));
					datePicker.show();

				}
			});
			view = dateView;
			break;
		}
		// Phone rows pair an auto-completing prefix field, fed from CountryPrefixes, with a number
		// field; the answer is prefix and number joined with no separator.
		case PHONE: {
			final LinearLayout viewPhone = (LinearLayout) LayoutInflater.from( //
					parent).inflate( //
					R.layout.zapper_row_question_phone, layout, false);
			final AutoCompleteTextView prefix = (AutoCompleteTextView) viewPhone
					.findViewById(R.id.txt_prefix);
			prefix.setAdapter(new ArrayAdapter<String>(context,
					android.R.layout.simple_list_item_1, CountryPrefixes.prefixes));
			final EditText phone = (EditText) viewPhone.findViewById(R.id.txt_phone);
			final TextView preview = previewText;
			final TextWatcher phoneWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Leading zeros are stripped but one digit is kept: prefix "44" with number
					// "0123" stores "44123" and previews "+44 123".
					String number = phone.getText().toString();
					while (number.startsWith("0") && number.length() > 1) {
						number = number.substring(1);
					}
					question.setAnswer(prefix.getText().toString() + number);
					if (preview != null)
						preview.setText("+" + prefix.getText().toString() + " " + number);
				}
			};
			// A restored answer is split at its longest matching prefix, the same way
			// updateFieldsFromThisQuestion splits it.
			if (question.getAnswer() != null && question.getAnswer().trim().length() > 0) {
				String longestMatch = "";
				for (String pref : CountryPrefixes.prefixes) {
					if (question.getAnswer().startsWith(pref)
							&& pref.length() > longestMatch.length())
						longestMatch = pref;
				}
				prefix.setText(longestMatch);
				String numTmp = question.getAnswer().substring(longestMatch.length());
				phone.setText(numTmp);
				if (preview != null)
					preview.setText("+" + longestMatch + " " + numTmp);
			}
			prefix.addTextChangedListener(phoneWatcher);
			phone.addTextChangedListener(phoneWatcher);
			// On focus the first non-empty prefix is remembered; on leaving the field an unknown
			// prefix is replaced by the last valid one with a toast, while an empty prefix with an
			// empty number is accepted.
			prefix.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				private String lastValidPrefix = "";

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					final String scannedPrefix = prefix.getText().toString().trim();
					if (hasFocus && lastValidPrefix.length() == 0 && prefix.getText().toString().trim().length() > 0) {
						lastValidPrefix = prefix.getText().toString().trim();
					} else if (!hasFocus) {
						if (scannedPrefix.length() > 0
								|| phone.getText().toString().trim().length() > 0) {
							String iso = CountryPrefixes.countryOfPrefix(scannedPrefix);
							if (iso == null) {
								Util.mostrarToast(parent, parent.getString(R.string.prefix_invalid));
								// The watcher is detached around the revert so resetting the text
								// does not fire it.
								prefix.removeTextChangedListener(phoneWatcher);
								prefix.setText(lastValidPrefix);
								prefix.addTextChangedListener(phoneWatcher);
								return;
							} else {
								lastValidPrefix = scannedPrefix;
							}
						}
					}
				}
			});
			// On leaving the number field, fewer than 5 characters while either field has text
			// shows a toast and restores the last valid number.
			phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				private String lastValidPhone = "";

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					final String scannedPhone = phone.getText().toString().trim();
					if (hasFocus && lastValidPhone.length() == 0 && phone.getText().toString().trim().length() > 0) {
						lastValidPhone = phone.getText().toString().trim();
					} else if (!hasFocus) {
						if (scannedPhone.length() > 0
								|| prefix.getText().toString().trim().length() > 0) {
							if (5 > scannedPhone.length()) {
								Util.mostrarToast(parent, parent.getString(R.string.phone_invalid));
								phone.removeTextChangedListener(phoneWatcher);
								phone.setText(lastValidPhone);
								phone.addTextChangedListener(phoneWatcher);
								return;
							}
							lastValidPhone = scannedPhone;
						}
					}
				}
			});
			view = viewPhone;
			break;
		}
		// All other types use the encrypted text editor with an edit icon; the input type comes
		// from the question type.
		default: {
			final RelativeLayout encryptedTextLayout = (RelativeLayout) LayoutInflater
					.from(parent).inflate(R.layout.zapper_row_encrypted_text, layout,
							false);
			final ImageView editText = (ImageView) encryptedTextLayout
					.findViewById(R.id.zapper_encrypted_text_edit);
			final EncryptedEditText editTextEdit = ((EncryptedEditText) encryptedTextLayout
					.findViewById(R.id.zapper_encrypted_text_text));
			editTextEdit.setImageView(editText);
			editTextEdit.setQuestion(question);
			editTextEdit.setInputType(type.getInputType());
			editTextEdit
					.setHint(question.isRequired() ? R.string.zapper_required
							: R.string.optional);
			final boolean isEmailField = question.getId() == QuestionEnum.EMAIL.getId();
			// Encrypted questions are collected into the caller's reset list.
			if (question.isStoreEncrypted())
				encryptionResetListener.add(editTextEdit);
			if (question.getAnswer() != null) {
				editTextEdit.setText(question.getAnswer());
				if (previewText != null) {
					if (!updateNamePreview(previewText, question))
						previewText.setText(question.getAnswer());
					if (question.getAnswer() != null && question.getAnswer().trim().length() > 0) {
						forceVisibilityAnswer = true;
					}
				}
				// Pre-filled encrypted or email answers are locked; the user must tap the edit
				// icon and confirm before typing.
				if (question.isStoreEncrypted() || isEmailField) {
					editTextEdit.setEnabled(false);
					editText.setVisibility(View.VISIBLE);
				}
			}
			final EditText editTxtCopy = editTextEdit;
			// The card number is checked when the field loses focus, and only while it is editable
			// and non-empty, so a locked masked value is never checked.
			if (question.getId() == QuestionEnum.CREDIT_CARD_NUMBER.getId())
				editTextEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						final String scanned = editTextEdit.getText().toString().trim();
						if (hasFocus)
							return;
						if (editTextEdit.isEnabled() && scanned.length() > 0
								&& !Util.isCreditCardValid(scanned)) {
							Util.mostrarToast(parent, parent
									.getString(R.string.zapper_error_credit_card));
						}
					}
				});
			if (isEmailField)
				editTextEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						final String scanned = editTextEdit.getText().toString().trim();
						if (hasFocus)
							return;
						if (editTextEdit.isEnabled() && scanned.length() > 0
								&& !Util.isValidEmail(scanned)) {
							Util.mostrarToast(parent,
									parent.getString(R.string.zapper_error_email));
						}
					}
				});
			final TextView preview = previewText;
			// Confirming clears the answer and preview and unlocks the field; encrypted questions
			// are marked modified so saveAnswers encrypts the next value typed.
			editText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AlertDialog.Builder adb = new AlertDialog.Builder(context);
					adb.setTitle(R.string.zapper_confirmation_needed);
					adb.setMessage(context
							.getString(R.string.zapper_are_you_sure_encrypted_answer));
					adb.setPositiveButton(context.getString(R.string.si),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Drop the stored value so a new one can be typed
									editTxtCopy.setText("");
									editTxtCopy.setEnabled(true);
									question.setAnswer(null);
									question.setStringAnswer("");
									if (preview != null)
										preview.setText("");
									editText.setVisibility(View.GONE);
									// Marking the id here lets saveAnswers treat the next numeric
									// answer as new data to encrypt instead of decrypting the
									// stored one.
									if (question.isStoreEncrypted())
										parent.getModifiedEncryptedQuestions().add(question.getId());
									dialog.dismiss();
								}
							});
					adb.setNegativeButton(context.getString(R.string.no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					adb.show();
				}
			});

			editTextEdit.addTextChangedListener(new TextWatcher() {
				// The answer at build time, used to tell whether an encrypted answer really
				// changed.
				final String originalValue = question.getAnswer();

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Non-blank text becomes the trimmed answer; an encrypted answer different
					// from the original is marked modified, and typing back the original removes
					// the mark.
					if (s.toString().trim().length() > 0) {
						editTxtCopy.removeTextChangedListener(this);
						String answer = s.toString().trim();
						question.setAnswer(answer);
						if (preview != null)
							preview.setText(answer);
						if (!answer.equals(originalValue) && question.isStoreEncrypted())
							parent.getModifiedEncryptedQuestions().add(question.getId());
						else if (answer.equals(originalValue) && question.isStoreEncrypted())
							parent.getModifiedEncryptedQuestions().remove(question.getId());
						editTxtCopy.addTextChangedListener(this);
					} else {
						// Blank text clears the answer to null, which saveAnswers treats as a
						// value to remove.
						question.setAnswer(null);
						if (preview != null)
							preview.setText("");
					}
					updateNamePreview(preview, question);
				}
			});
			view = encryptedTextLayout;
			break;
		}
		}
		// Every type's widget ends up inside the row built at the start.
		questionLinearLayout.addView(view);
		if ((isCreditCardStartDate || isCreditCardExpireDate) && previewText != null) {
			// Merge month and year into one preview
			final QuestionModel[] arraySet = pairsToPreview
					.get(isCreditCardStartDate ? PAIR_CC_START_DATE : PAIR_CC_EXPIRE_DATE);
			// Both slots are filled only once the second member of a date pair exists, so the
			// merged preview is built by that second member.
			if (arraySet[0] != null && arraySet[1] != null) {
				String month = arraySet[0].getStringAnswer();
				month = month.length() > 0 && arraySet[1].getStringAnswer().length() > 0 ? month
						+ " / "
						: month;
				previewText.setText(month + arraySet[1].getStringAnswer());
			}
		}
		// Previews start hidden unless a non-blank answer was restored; the done handler shows
		// them later.
		if (previewText != null && !forceVisibilityAnswer) {
			previewText.setVisibility(View.GONE);
		}
		// Every question is recorded as editable; the label is the row title, which is null for
		// click-through and TERMS rows.
		editableViews.add(new ViewQuestionModel(textViewQuestionTitle, view,
				question));
		// A restored answer starts the row collapsed, editor and title hidden and only the preview
		// visible.
		if (forceVisibilityAnswer) {
			view.setVisibility(View.GONE);
			if (textViewQuestionTitle != null)
				textViewQuestionTitle.setVisibility(View.GONE);
		}
		// The preview entry's label is the extra title row, set only for CARD and phone questions.
		if (previewText != null)
			previewViews.add(new ViewQuestionModel(previewTextActual, previewText,
					question));
		return view;
	}

	/**
	 * Rebuilds the shared name preview from the three name slots and returns true when it did, so
	 * callers do not overwrite it. Returns false for other questions, a null preview or any
	 * exception.
	 */
	protected static boolean updateNamePreview(final TextView preview,
			final QuestionModel question) {
		try {
			if (preview != null
					&& (question.getId() == QuestionEnum.FIRSTNAME.getId()
							|| question.getId() == QuestionEnum.LASTNAME.getId() || question
							.getId() == QuestionEnum.TITLE.getId())) {
				final QuestionModel[] arraySet = pairsToPreview.get(PAIR_NAME);
				// The title uses its picker label (string answer) and names use their raw answers:
				// title "Dr", first "Ann", last "Lee" give "Dr Ann Lee"; without a title, "Ann
				// Lee". Double spaces from missing parts are collapsed and ends trimmed.
				String title = arraySet[2] == null ? "" : (arraySet[2].getStringAnswer() == null ? ""
						: arraySet[2].getStringAnswer())
						+ " ";
				String name = arraySet[0] == null ? "" : (arraySet[0].getAnswer() == null ? ""
						: arraySet[0].getAnswer())
						+ " ";
				String last = arraySet[1] == null ? "" : (arraySet[1].getAnswer() == null ? ""
						: arraySet[1].getAnswer());
				preview.setText((title + name + last).replace("  ", " ").trim());
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Converts dp to pixels with the display metrics: 15 dp at density 2 gives 30 px.
	 */
	private static int getDpPixels(final float dps, Context context) {
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, m);
	}

	/**
	 * Writes one externally supplied value for a question: stored under the PERSONAL group's key,
	 * set on every matching question model in every group, and put into the first view whose id
	 * modulo 1000 equals the question id. A null value does nothing at all.
	 */
	public static void updateDetailWithFacebookValue(String fbValueToTheRight,
			QuestionEnum question, List<QuestionGroupModel> questionGroups,
			List<View> views, SharedPreferences settings) {
		if (fbValueToTheRight == null)
			return;
		else {
			// The preference write is committed before any model or view is touched.
			settings.edit()
					.putString(
							SettingsKey.getSettingsKey(question.getId(),
									QuestionGroupEnum.PERSONAL.getId()), fbValueToTheRight).commit();
		}
		for (QuestionGroupModel g : questionGroups) {
			for (QuestionModel q : g.getQuestions()) {
				if (q.getId() == question.getId()) {
					q.setAnswer(fbValueToTheRight);
					if (views != null) {
						for (View view : views) {
							// Encrypted text rows are RelativeLayouts, so the text field inside is
							// used; any other view is treated as a TextView itself.
							if (view.getId() % 1000 == question.getId()) {
								TextView textView = view instanceof RelativeLayout ? ((TextView) view
										.findViewById(R.id.zapper_encrypted_text_text))
										: ((TextView) view);
								if (textView != null)
									textView.setText(fbValueToTheRight);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Groups flat merchant questions: first into one SparseArray of questions per group id, then
	 * into QuestionGroupModels appended to questionGroups, which is not cleared first. A question
	 * id repeated within a group keeps the later entry.
	 */
	public static void buildQuestionGroupSparseArrayAndList(
			final List<MerchantSiteQuestion> questions,
			final SparseArray<SparseArray<QuestionModel>> questionGroupSparseArray,
			final List<QuestionGroupModel> questionGroups,
			final boolean multipageSupported) {
		int i = 0;
		for (final MerchantSiteQuestion q : questions) {
			if (questionGroupSparseArray.get(q.getQuestionGroupId()) == null) {
				questionGroupSparseArray.put(q.getQuestionGroupId(),
						new SparseArray<QuestionModel>());
			}
			final QuestionModel qModel = new QuestionModel(q.getQuestionId());
			// Order is the question's position in the server list; Collections.sort below relies
			// on it through QuestionModel's ordering.
			qModel.setOrder(i++);
			qModel.setId(q.getQuestionId());
			qModel.setUrl(q.getUrl());
			qModel.setRequired(q.isRequired());
			questionGroupSparseArray.get(q.getQuestionGroupId()).put(q.getQuestionId(),
					qModel);
		}
		// SparseArray keeps keys sorted, so groups are appended in ascending group id.
		for (i = 0; i < questionGroupSparseArray.size(); i++) {
			final SparseArray<QuestionModel> questionArray = questionGroupSparseArray
					.valueAt(i);
			final List<QuestionModel> questionList = new ArrayList<QuestionModel>();
			for (int j = 0; j < questionArray.size(); j++) {
				questionArray.valueAt(j).setGroupId(
						questionGroupSparseArray.keyAt(i));
				questionList.add(questionArray.valueAt(j));
			}
			Collections.sort(questionList);
			final QuestionGroupModel questionGroupModel = new QuestionGroupModel(
					QuestionGroupEnum.getQuestionType(questionGroupSparseArray.keyAt(i)),
					questionList);
			questionGroupModel.setMultipageEnabled(multipageSupported);
			questionGroups.add(questionGroupModel);
		}
	}

	/**
	 * Writes every group's answers to preferences and returns the answers to submit. For
	 * multi-page groups only the shown page is submitted, while every page is stored. All writes
	 * go through one editor committed at the end; when onBackPressed is true the activity's back
	 * action runs after the commit.
	 */
	public static List<QuestionAnswer> saveAnswers(final Activity context,
			List<QuestionGroupModel> questionGroups, SharedPreferences preferences,
			Crypt crypt, Set<Integer> modifiedQuestionsEncrypted,
			final boolean multiPageSupported, boolean onBackPressed) {
		final List<QuestionAnswer> answers = new ArrayList<QuestionAnswer>();
		final SharedPreferences.Editor edit = preferences.edit();
		// Runs before any answer is queued.
		validateMiniminWizardStep(preferences, edit);
		for (final QuestionGroupModel questionGroup : questionGroups) {
			final boolean isGroupMultiPage = multiPageSupported
					&& questionGroup.isMultiplePage();
			final int numbPages = questionGroup.getNumberOfPages();
			int pageNumbBilling = 0;
			int pageNumbShipping = 0;
			// Page counts are stored only for saved multi-page groups. ADDRESS splits its pages by
			// stored type: types [0, 1, 0] store 2 billing pages and 1 shipping page.
			if (isGroupMultiPage) {
				if (questionGroup.getId() == QuestionGroupEnum.ADDRESS.getId()) {
					int numBillings = 0;
					int numShippings = 0;
					for (int i = 0; i < questionGroup.getNumberOfPages(); i++) {
						int type = preferences.getInt(SettingsKey.getSettingsAddressType(
								QuestionGroupEnum.ADDRESS.getId(), i), 0);
						if (type == 0)
							numBillings++;
						else
							numShippings++;
					}
					if (questionGroup.isSaveOnMyProfile()) {
						edit.putInt(
								SettingsKey
										.getSettingsPagesKey(QuestionGroupEnum.BILLING_ADDRESS.getId()),
								numBillings);
						edit.putInt(
								SettingsKey
										.getSettingsPagesKey(QuestionGroupEnum.SHIPPING_ADDRESS.getId()),
								numShippings);
					}
				} else if (questionGroup.isSaveOnMyProfile()) {
					edit.putInt(SettingsKey.getSettingsPagesKey(questionGroup.getId()),
							numbPages);
				}
			}
			for (int currentPage = 0; currentPage < numbPages; currentPage++) {
				int groupToSave;
				int pageToSave;
				// ADDRESS pages are saved under BILLING_ADDRESS or SHIPPING_ADDRESS with separate
				// counters: types [0, 1, 0] store page 0 as billing 0, page 1 as shipping 0 and
				// page 2 as billing 1. loadAnswers rebuilds billing pages first, so this example
				// reloads as billing, billing, shipping.
				if (questionGroup.getId() == QuestionGroupEnum.ADDRESS.getId()) {
					groupToSave = preferences.getInt(SettingsKey.getSettingsAddressType(
							questionGroup.getId(), currentPage), 0) == 0 ? //
					QuestionGroupEnum.BILLING_ADDRESS.getId()
							: QuestionGroupEnum.SHIPPING_ADDRESS.getId();
					if (groupToSave == QuestionGroupEnum.BILLING_ADDRESS.getId()) {
						pageToSave = pageNumbBilling;
						pageNumbBilling++;
					} else {
						pageToSave = pageNumbShipping;
						pageNumbShipping++;
					}
				} else {
					groupToSave = questionGroup.getId();
					pageToSave = currentPage;
				}
				for (QuestionModel questionModel : questionGroup.getQuestions()) {
					String questionModelAnswer = null;
					// Pages other than the shown one keep their answers in the page model.
					if (!isGroupMultiPage || currentPage == questionGroup.getCurrentPage()) {
						// The shown page's answers live in the question models; other pages come
						// from their snapshots, and a question missing from a snapshot counts as
						// empty.
						questionModelAnswer = questionModel.getAnswer();
					} else {
						final GroupPageModel page = questionGroup.getPages().get(currentPage);
						for (QuestionModel questionInPage : page.getQuestions()) {
							if (questionModel.getId() == questionInPage.getId()) {
								questionModelAnswer = questionInPage.getAnswer();
								break;
							}
						}
					}
					// Empty answers remove every stored form for this page, both under the target
					// group and under group 0, but only for groups saved to the profile.
					if (questionModelAnswer == null
							|| questionModelAnswer.trim().length() <= 0) {
						if (questionGroup.isSaveOnMyProfile()) {
							edit.remove(SettingsKey.getSettingsKey(questionModel.getId(),
									groupToSave, pageToSave));
							edit.remove(SettingsKey.getObfuscatedSettingsKey(
									questionModel.getId(), groupToSave, pageToSave));
							edit.remove(SettingsKey.getEncryptedSettingsKey(
									questionModel.getId(), groupToSave, pageToSave));
							edit.remove(SettingsKey.getSettingsKey(questionModel.getId(), 0,
									pageToSave));
							edit.remove(SettingsKey.getObfuscatedSettingsKey(
									questionModel.getId(), 0, pageToSave));
							edit.remove(SettingsKey.getEncryptedSettingsKey(
									questionModel.getId(), 0, pageToSave));
						}
					} else {
						try {
							// Encrypted questions: a value the user retyped, all digits and
							// without '*', is encrypted; a card number failing the check is
							// skipped and not submitted.
							if (questionModel.isStoreEncrypted()) {
								if (modifiedQuestionsEncrypted.contains(questionModel.getId())
										&& Util.isNumeric(questionModelAnswer)
										&& !questionModelAnswer.contains("*")) {
									if (questionModel.getId() == QuestionEnum.CREDIT_CARD_NUMBER
											.getId()
											&& !Util.isCreditCardValid(questionModelAnswer))
										continue;
									try {
										// If the fresh ciphertext equals the one stored (group key
										// first, then group 0), the stored value is decrypted and
										// submitted; otherwise the masked text and ciphertext are
										// stored and the group-0 copies dropped.
										String tmp = crypt.encrypt(questionModelAnswer);
										String recData = preferences.getString(SettingsKey
												.getEncryptedSettingsKey(questionModel.getId(),
														groupToSave, pageToSave), null);
										if (recData == null)
											recData = preferences.getString(SettingsKey
													.getEncryptedSettingsKey(questionModel.getId(),
															0, pageToSave), null);
										if (tmp.equals(recData)) {
											questionModelAnswer = crypt.decrypt(recData);
										} else {
											if (questionGroup.isSaveOnMyProfile()) {
												final String obfAnswer = obfuscateSensitiveData(
														questionModelAnswer);
												edit.putString(SettingsKey.getObfuscatedSettingsKey(
														questionModel.getId(), groupToSave,
														pageToSave), obfAnswer);

												edit.putString(SettingsKey.getEncryptedSettingsKey(
														questionModel.getId(), groupToSave,
														pageToSave), tmp);
												edit.remove(SettingsKey.getObfuscatedSettingsKey(
														questionModel.getId(), 0, pageToSave));
												edit.remove(SettingsKey.getEncryptedSettingsKey(
														questionModel.getId(), 0, pageToSave));
											}
										}
									} catch (Exception ex) {
										if (ex != null && ex.getMessage() != null) {
											Util.mostrarToast(context, ex.getMessage());
										}
										continue;
									}
								} else if (crypt != null) {
									try {
										String recData = preferences.getString(SettingsKey
												.getEncryptedSettingsKey(questionModel.getId(),
														groupToSave, pageToSave), null);
										if (recData == null) {
											recData = preferences
													.getString(SettingsKey
															.getEncryptedSettingsKey(questionModel.getId(),
																	0, pageToSave), null);
										}
										questionModelAnswer = crypt.decrypt(recData);
									} catch (Exception ex) {
										if (ex != null && ex.getMessage() != null) {
											Util.mostrarToast(context, ex.getMessage());
										}
										continue;
									}
								}
							} else if (questionGroup.isSaveOnMyProfile()) {
								edit.putString(SettingsKey.getSettingsKey(questionModel.getId(),
										groupToSave, pageToSave), questionModelAnswer);
								edit
										.remove(SettingsKey.getSettingsKey(questionModel.getId(), 0,
												pageToSave));
							}
							// For multi-page groups, only the answers of the shown page are
							// submitted.
							if (!isGroupMultiPage || questionGroup.getCurrentPage() == currentPage)
								answers.add(new QuestionAnswer(questionModel.getId(),
										questionModel.getGroupId(), questionModelAnswer));
						} catch (Exception ex) {
						}
					}
				}
			}
		}
		// One commit applies everything queued above; a failure is ignored and the answers are
		// still returned.
		try {
			edit.commit();
		} catch (Exception ex) {
		}
		if (onBackPressed)
			context.onBackPressed();
		return answers;
	}

	/**
	 * Raises the stored wizard step from 0 or below to 1 as soon as any PERSONAL answer is stored.
	 * It commits the shared editor at once, which also applies anything already queued on it.
	 */
	private static void validateMiniminWizardStep(
			final SharedPreferences preferences, final SharedPreferences.Editor edit) {
		int step = preferences.getInt("la.droid.qr.priva.nombre_prefs.my_profile.latest_step_wiz", 0);
		if (step <= 0) {
			for (QuestionEnum v : QuestionEnum.values()) {
				if (preferences.getString(SettingsKey.getSettingsKey(v.getId(),
						QuestionGroupEnum.PERSONAL.getId()), null) != null) {
					edit.putInt("la.droid.qr.priva.nombre_prefs.my_profile.latest_step_wiz", 1).commit();
					break;
				}
			}
		}
	}

	/**
	 * Fills the question models and page snapshots from preferences. Single-page groups read page
	 * 0 directly; multi-page groups get their pages rebuilt, page types rewritten and the default
	 * page shown. The rewritten ADDRESS page types are committed at the end.
	 */
	public static void loadAnswers(Context context,
			List<QuestionGroupModel> questionGroups, SharedPreferences preferences) {
		SharedPreferences.Editor edit = preferences.edit();
		// Emptiness is checked before any page is built, looking at plain and encrypted keys only.
		boolean isShippingEmpty = isGroupEmpty(
				QuestionGroupEnum.SHIPPING_ADDRESS.getId(), preferences);
		boolean isBillingEmpty = isGroupEmpty(
				QuestionGroupEnum.BILLING_ADDRESS.getId(), preferences);
		for (QuestionGroupModel group : questionGroups) {
			if (group.isMultiplePage()) {
				List<GroupPageModel> pages = new ArrayList<GroupPageModel>();
				int pageBilling = 0;
				int pageShipping = 0;
				int numberOfBillings = preferences.getInt(
						SettingsKey
								.getSettingsPagesKey(QuestionGroupEnum.BILLING_ADDRESS.getId()),
						0);
				int numberOfShippings = preferences.getInt(
						SettingsKey
								.getSettingsPagesKey(QuestionGroupEnum.SHIPPING_ADDRESS.getId()),
						0);
				int numberOfPages;
				// ADDRESS shows all billing pages and then all shipping pages, at least 1 and at
				// most 6 in total; other groups use their stored page count, 1 when none is
				// stored.
				if (group.getId() == QuestionGroupEnum.ADDRESS.getId()) {
					numberOfPages = numberOfBillings + numberOfShippings;
					if (numberOfPages == 0)
						numberOfPages = 1;
					else if (numberOfPages > 6)
						numberOfPages = 6;
				} else {
					numberOfPages = preferences.getInt(
							SettingsKey.getSettingsPagesKey(group.getId()),
							1);
				}
				// A stored count of 0 is raised to one page for a billing or shipping group whose
				// own data is empty.
				if ((numberOfPages == 0)
						&& ((group.getId() == QuestionGroupEnum.BILLING_ADDRESS
								.getId() && isBillingEmpty) || (group.getId() == QuestionGroupEnum.SHIPPING_ADDRESS
								.getId() && isShippingEmpty)))
					numberOfPages = 1;
				for (int realPageNumber = 0; realPageNumber < numberOfPages; realPageNumber++) {
					GroupPageModel page = new GroupPageModel();
					List<QuestionModel> questionsOfPage = new ArrayList<QuestionModel>();
					int groupId;
					int pageNumber;
					// Page types are rewritten billing first, so combined index and kind-local
					// index stay in step: 2 billings and 1 shipping give pages billing 0, billing
					// 1, shipping 0.
					if (group.getId() == QuestionGroupEnum.ADDRESS.getId()) {
						boolean isBilling = realPageNumber < numberOfBillings;
						groupId = isBilling ? QuestionGroupEnum.BILLING_ADDRESS.getId()
								: QuestionGroupEnum.SHIPPING_ADDRESS.getId();
						edit.putInt(
								SettingsKey.getSettingsAddressType(
										group.getId(), realPageNumber),
								isBilling ? 0 : 1);
						if (isBilling) {
							pageNumber = pageBilling;
							pageBilling++;
						} else {
							pageNumber = pageShipping;
							pageShipping++;
						}
					} else if (group.getId() == QuestionGroupEnum.BILLING_ADDRESS
							.getId() && isBillingEmpty && !isShippingEmpty) {
						// Set Shipping alternatively
						groupId = QuestionGroupEnum.SHIPPING_ADDRESS.getId();
						// When only the other kind has data, every page reads the other kind's
						// page 0, and the group is unmarked for saving so the borrowed data is not
						// written back under this group.
						group.setSaveOnMyProfile(false);
						if (group.getCheckSaveGroup() != null)
							group.getCheckSaveGroup().setChecked(false);
						pageNumber = 0;
					} else if (group.getId() == QuestionGroupEnum.SHIPPING_ADDRESS
							.getId() && isShippingEmpty && !isBillingEmpty) {
						groupId = QuestionGroupEnum.BILLING_ADDRESS.getId();
						group.setSaveOnMyProfile(false);
						if (group.getCheckSaveGroup() != null)
							group.getCheckSaveGroup().setChecked(false);
						pageNumber = 0;
					} else {
						groupId = group.getId();
						pageNumber = realPageNumber;
					}
					for (QuestionModel question : group.getQuestions()) {
						// Lookup order per question: masked value under the group, masked value
						// under group 0, then plain value under the group; encrypted values are
						// never loaded, so encrypted questions show their masked form.
						String answer = preferences.getString(
								SettingsKey.getObfuscatedSettingsKey(question.getId(),
										groupId, pageNumber), null);
						if (answer == null) {
							answer = preferences.getString(
									SettingsKey.getObfuscatedSettingsKey(
											question.getId(), 0, pageNumber), null);
						}
						if (answer == null) {
							answer = preferences.getString(
									SettingsKey.getSettingsKey(question.getId(),
											groupId, pageNumber), null);
						}
						if (answer != null) {
							QuestionModel questionInPage = new QuestionModel(
									question.getId());
							questionInPage.setAnswer(answer);
							questionsOfPage.add(questionInPage);
							// Page 0's answers also go into the live models, which
							// changePageOfGroup then snapshots into the current page.
							if (realPageNumber == 0)
								question.setAnswer(answer);
						}
					}
					page.setQuestions(questionsOfPage);
					pages.add(page);
				}
				group.setPages(pages);
				// Billing and shipping groups open on their stored default page; other groups open
				// on page 0.
				int newPage = 0;
				if ((group.getId() == QuestionGroupEnum.BILLING_ADDRESS
						.getId())
						|| (group.getId() == QuestionGroupEnum.SHIPPING_ADDRESS
								.getId()))
					newPage = preferences.getInt(
							SettingsKey.getSettingsDefaultPage(group.getId()),
							0);
				// With views null, only models change: the live answers, page 0's values, are
				// copied into the current page slot and the new page's answers become live.
				changePageOfGroup(group, context, newPage, null,
						preferences);
			} else {
				// Single-page lookup: masked value under the group or group 0 at page 0, otherwise
				// the plain value from the two-argument key under the group, then under group 0; a
				// null result clears the answer.
				for (QuestionModel question : group.getQuestions()) {
					String answer = preferences.getString(
							SettingsKey.getObfuscatedSettingsKey(question.getId(),
									question.getGroupId(), 0), null);
					if (answer == null) {
						answer = preferences.getString(
								SettingsKey.getObfuscatedSettingsKey(question.getId(),
										0, 0), null);
					}
					if (answer != null) {
						question.setAnswer(answer);
					} else {
						answer = preferences.getString(SettingsKey.getSettingsKey(
								question.getId(), question.getGroupId()),
								null);
						if (answer == null) {
							answer = preferences.getString(
									SettingsKey.getSettingsKey(question.getId(), 0),
									null);
						}
						question.setAnswer(answer);
					}
				}
			}
		}
		// Commits the page types written for ADDRESS pages.
		edit.commit();
	}

	/**
	 * A group counts as empty when no plain or encrypted answer exists for any known question in
	 * pages 0 to 2; masked keys are not checked.
	 */
	private static boolean isGroupEmpty(int groupId,
			SharedPreferences settings) {
		for (int i = 0; i < 3; i++)
			for (QuestionEnum questionEnum : QuestionEnum.values())
				if ((settings.getString(SettingsKey.getSettingsKey(
						questionEnum.getId(), groupId, i), null) != null)
						|| (settings.getString(SettingsKey
								.getEncryptedSettingsKey(questionEnum.getId(), groupId, i), null) != null))
					return false;
		return true;
	}

	/**
	 * Shows a dialog asking for an email before saving. OK with an invalid address shows a toast
	 * and closes without saving; a valid one is stored and put into the PERSONAL bucket of
	 * questionGroupSparseArray before saving. Cancel saves without an email.
	 */
	public static void askForEmailAndSave(final boolean onBackPressed,
			String email, final MyProfileBase parent,
			final List<QuestionGroupModel> questionGroups,
			final List<View> viewsRef,
			final SparseArray<SparseArray<QuestionModel>> questionGroupSparseArray) {
		final AlertDialog.Builder adb = new AlertDialog.Builder(parent);
		final AlertDialog dlg = adb.create();
		adb.setInverseBackgroundForced(true);
		View v1 = LayoutInflater.from(parent).inflate(R.layout.zapper_dialog_email,
				null);
		final EditText emailField = (EditText) v1.findViewById(R.id.txt_email);
		if (email != null)
			emailField.setText(email);
		adb.setView(emailField);
		v1.findViewById(R.id.btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The address is trimmed before it is checked and stored.
						final String emailTmp = emailField.getText().toString().trim();
						if (!Util.isValidEmail(emailTmp)) {
							Util.mostrarToast(parent,
									parent.getString(R.string.zapper_error_email));
							dlg.dismiss();
						} else {
							MyProfileUtils.updateDetailWithFacebookValue(emailTmp,
									QuestionEnum.EMAIL, questionGroups, viewsRef, parent
											.getSharedPreferences(PREFS_NAME,
													Context.MODE_PRIVATE));
							// The PERSONAL bucket and its email model are created when missing, so
							// the save sees the email even if the form did not include that
							// question.
							if (questionGroupSparseArray.get(QuestionGroupEnum.PERSONAL
									.getId()) == null) {
								questionGroupSparseArray.put(
										QuestionGroupEnum.PERSONAL.getId(),
										new SparseArray<QuestionModel>());
							}
							QuestionModel qAnswerModel = questionGroupSparseArray.get(
									QuestionGroupEnum.PERSONAL.getId()).get(
									QuestionEnum.EMAIL.getId());
							if (qAnswerModel == null) {
								qAnswerModel = new QuestionModel();
								qAnswerModel.setId(QuestionEnum.EMAIL.getId());
							}
							qAnswerModel.setAnswer(emailTmp);
							questionGroupSparseArray.get(QuestionGroupEnum.PERSONAL.getId())
									.put(QuestionEnum.EMAIL.getId(), qAnswerModel);
							// The same save call runs on both buttons, so the flags passed here
							// apply whether or not an email was entered.
							parent.saveAnswers(onBackPressed, false, true, false);
							dlg.dismiss();
						}
					}
				});
		v1.findViewById(R.id.btn_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						parent.saveAnswers(onBackPressed, false, true, false);
						dlg.dismiss();
					}
				});
		// The custom layout replaces the dialog content with no spacing around it.
		dlg.setView(v1, 0, 0, 0, 0);
		dlg.show();
	}

	/**
	 * Email from the in-memory PERSONAL answers, falling back to the stored value.
	 */
	public static String getEmail(
			final SparseArray<SparseArray<QuestionModel>> questionGroupSparseArray,
			SharedPreferences preferences) {
		return getPersonalInformation(QuestionEnum.EMAIL.getId(),
				questionGroupSparseArray, preferences);
	}

	public static String getPersonalInformation(final int questionTypeId,
			final SparseArray<SparseArray<QuestionModel>> questionGroupSparseArray,
			SharedPreferences preferences) {
		return getInformation(questionTypeId, QuestionGroupEnum.PERSONAL.getId(),
				questionGroupSparseArray, preferences);
	}

	/**
	 * Prefers the in-memory answer for the question in the group; a missing or blank one falls
	 * back to the stored plain value from the two-argument key. Any exception returns whatever was
	 * found so far, possibly null.
	 */
	public static String getInformation(final int questionType, final int groupId,
			final SparseArray<SparseArray<QuestionModel>> questionGroupSparseArray,
			SharedPreferences preferences) {
		String answer = null;
		try {
			if (questionGroupSparseArray != null
					&& questionGroupSparseArray.get(groupId) != null
					&& questionGroupSparseArray.get(groupId).get(questionType) != null)
				answer = questionGroupSparseArray.get(groupId).get(questionType)
						.getAnswer();
			if (answer == null || answer.trim().length() == 0) {
				answer = preferences.getString(SettingsKey.getSettingsKey(questionType,
						groupId), null);
			}
		} catch (Exception ex) {
		}
		return answer;
	}

	/**
	 * Returns a page marker: linView is reused together with its Page tag, otherwise a new marker
	 * is inflated, sized, given the click handler and tagged. Only the selected marker shows its
	 * 1-based number.
	 */
	public static LinearLayout getPageMark(final int page,
			boolean selectedPage, final LinearLayout linView,
			LayoutInflater infl, LinearLayout.LayoutParams outParam,
			View.OnClickListener fromClick, Context context) {
		final LinearLayout lin;
		Page model;
		if (linView != null) {
			lin = linView;
			model = (Page) lin.getTag();
		} else {
			lin = (LinearLayout) infl.inflate(R.layout.biz_card_page, null);
			lin.setLayoutParams(outParam);
			lin.setOnClickListener(fromClick);
			model = new Page((TextView) lin.findViewById(R.id.txt_page));
			lin.setTag(model);
		}
		model.page = page;
		TextView tv = model.textView;
		tv.setText(selectedPage ? String.valueOf(page) : "");
		tv.setLayoutParams(getLayoutParams(selectedPage, context));
		return lin;
	}

	/**
	 * Inner square params for markers, cached after first creation: selected gives 22 dp square
	 * with 9 dp margins, unselected 12 dp with 14 dp margins, both adding up to the 40 dp outer
	 * box.
	 */
	public static LinearLayout.LayoutParams getLayoutParams(boolean big,
			Context context) {
		LinearLayout.LayoutParams param;
		if (big && bigParams != null) {
			param = bigParams;
		} else if (big == false && smallParams != null) {
			param = smallParams;
		} else {
			// The same instance is shared by every marker of that size.
			int size = Util.dps2pixels(outSize - ((big ? selectedMargin
					: notSelectedMargin) * 2), context);
			param = new LinearLayout.LayoutParams(size, size);
			param.gravity = Gravity.CENTER;
			// Margins
			int margin = Util.dps2pixels(big ? selectedMargin : notSelectedMargin,
					context);
			param.setMargins(margin, margin, margin, margin);
			if (big)
				bigParams = param;
			else
				smallParams = param;
		}
		return param;
	}

	/**
	 * Tag attached to each marker so its number text can be resized and relabelled without
	 * searching the view tree.
	 */
	public static class Page {
		/**
		 * 1-based page number last given by getPageMark.
		 */
		public int page;
		public TextView textView;

		public Page(TextView textView) {
			this.textView = textView;
		}
	}

	/**
	 * Uploads the stored profile. The stored PERSONAL phone number, '+' removed, identifies the
	 * user. If the existence check succeeds, a missing profile is created first; then GUID, site
	 * logins, format version, UTC timestamp and stored answers are sent with an HMAC over the
	 * payload. Nothing is sent when the number is missing or shorter than 5 characters, when the
	 * check fails, or when hashing fails.
	 */
	public static void saveProfile(Context context,
			SharedPreferences preferences) {
		final ZoomLoginService zlService = new ZoomLoginService(context);
		final String username = MyProfileUtils.getPersonalInformation(
				QuestionEnum.PHONE_NUMBER.getId(), null, preferences);
		if (username == null || username.length() < 5)
			return;
		final String msisdn = username.replace("+", "");
		final UserProfileExist profExist = zlService.doesUserProfileExist(msisdn,
				false);
		final String guid = MyProfileUtils.getGUID(context);
		if (profExist != null && profExist.isSuccess()) {
			if (!profExist.isProfileExist())
				zlService.createUserProfile(msisdn, guid);
			SaveUserProfile prof = new SaveUserProfile();
			prof.setGuid(guid);
			prof.setLogins(getProfileLogins(context));
			prof.setUserProfileFormatVersion(UserProfileFormatVersion);
			// Timestamp in UTC in the form yyyy-MM-dd'T'HH:mm:ss, formatted with the US locale so
			// digits are always ASCII.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
					Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			prof.setUpdatedUtcDate(sdf.format(new Date()));
			prof.setUserProfile(getUserProfile(preferences));
			String hash;
			try {
				// The hash covers the fully built payload, so every field must be set before this
				// call.
				hash = getHashHMAC(prof, guid);
			} catch (Exception e) {
				return;
			}
			zlService.saveUserProfile(msisdn, hash, prof);
		}
	}

	/**
	 * Collects stored answers for every group enum and pages 0 to 2, preferring the encrypted
	 * value over the plain one for each question. Each page with at least one answer becomes a
	 * subgroup with its index, related groups, card alias and default flag; groups with no such
	 * page are left out.
	 */
	private static List<UserProfileGroup> getUserProfile(
			SharedPreferences preferences) {
		List<UserProfileGroup> groups = new ArrayList<UserProfileGroup>();
		for (QuestionGroupEnum group : QuestionGroupEnum.values()) {
			List<UserProfileSubGroup> subGroups = new ArrayList<UserProfileSubGroup>();
			UserProfileGroup entireGroup = new UserProfileGroup();
			final int defaultGroup = preferences.getInt(
					SettingsKey.getSettingsDefaultPage(group.getId()), 0);
			for (int i = 0; i < 3; i++) {
				List<UserProfileQuestion> questions = new ArrayList<UserProfileQuestion>();

				for (QuestionEnum questionEnum : QuestionEnum.values()) {
					String answer = preferences.getString(
							SettingsKey.getEncryptedSettingsKey(questionEnum.getId(),
									group.getId(), i), null);
					if (answer == null) {
						answer = preferences.getString(SettingsKey.getSettingsKey(
								questionEnum.getId(), group.getId(), i), null);
					}
					if (answer != null && answer.length() > 0) {
						UserProfileQuestion question = new UserProfileQuestion();
						question.setQuestionId(questionEnum.getId());
						question.setAnswer(answer);
						questions.add(question);
					}
				}
				if (questions.size() != 0) {
					UserProfileSubGroup subGroup = new UserProfileSubGroup();
					subGroup.setSubgroupIndex(i);
					subGroup.setRelatedQuestionGroupIds(getRelatedSubGroups(group
							.getId()));
					// The alias is read from the two-argument key for this group, the same for
					// every page of it.
					final String alias = getInformation(
							QuestionEnum.CREDIT_CARD_ALIAS.getId(), group.getId(), null,
							preferences);
					subGroup.setAlias(alias);
					// A page is default when its index equals the stored default page, 0 when none
					// is stored.
					subGroup.setDefault(i == defaultGroup);
					subGroup.setQuestions(questions);
					subGroups.add(subGroup);
				}
			}
			if (subGroups.size() != 0) {
				entireGroup.setQuestionGroupId(group.getId());
				entireGroup.setQuestionSubgroups(subGroups);
				groups.add(entireGroup);
			}
		}
		return groups;
	}

	/**
	 * Links the three address groups to each other: BILLING_ADDRESS gives [ADDRESS,
	 * SHIPPING_ADDRESS], ADDRESS gives [SHIPPING_ADDRESS, BILLING_ADDRESS]; any other group gives
	 * an empty list.
	 */
	private static List<Integer> getRelatedSubGroups(int groupId) {
		List<Integer> ids = new ArrayList<Integer>();
		if (groupId == QuestionGroupEnum.BILLING_ADDRESS.getId()
				|| groupId == QuestionGroupEnum.SHIPPING_ADDRESS.getId())
			ids.add(QuestionGroupEnum.ADDRESS.getId());
		if (groupId == QuestionGroupEnum.BILLING_ADDRESS.getId()
				|| groupId == QuestionGroupEnum.ADDRESS.getId())
			ids.add(QuestionGroupEnum.SHIPPING_ADDRESS.getId());
		if (groupId == QuestionGroupEnum.ADDRESS.getId()
				|| groupId == QuestionGroupEnum.SHIPPING_ADDRESS.getId())
			ids.add(QuestionGroupEnum.BILLING_ADDRESS.getId());
		return ids;
	}

	/**
	 * Turns the stored site logins into upload objects; a null list gives an empty result, and
	 * entries without a merchant are skipped.
	 */
	private static List<ProfileLogin> getProfileLogins(Context context) {
		List<ProfileLogin> logins = new ArrayList<ProfileLogin>();
		final ZapperDataSource dataSource = new ZapperDataSource(context);
		final List<LoginDataModel> loginsModels = dataSource.getMyProfileSites();
		if (loginsModels != null) {
			for (LoginDataModel model : loginsModels) {
				if (model == null || model.getMerchant() == null)
					continue;
				ProfileLogin login = new ProfileLogin();
				login.setMerchantId(model.getMerchant().getMerchantId());
				login.setPassword(model.getPassword());
				login.setSiteId(model.getMerchant().getSiteId());
				login.setUsername(model.getUsername());
				logins.add(login);
			}
		}
		return logins;
	}

	/**
	 * Returns the stored GUID, creating and storing one on first use so later calls and uploads
	 * reuse the same value.
	 */
	public static String getGUID(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		String guid = prefs.getString(PREF_GUID, null);
		if (guid == null) {
			// The GUID is also the HMAC key, so use a secure source
			final SecureRandom random = new SecureRandom();
			// Two random non-negative integers written back to back in decimal, so the length of
			// the result varies.
			guid = String.valueOf(random.nextInt(999999))
					+ String.valueOf(random.nextInt(999998));
			setGUID(context, guid);
		}
		return guid;
	}

	/**
	 * Replaces the stored GUID; commit writes it before returning.
	 */
	public static void setGUID(Context context, String guid) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putString(PREF_GUID, guid).commit();
	}

	/**
	 * Signs the object's Gson JSON with HMAC-SHA256 keyed by the given string, both encoded as
	 * ASCII. The 32 result bytes become uppercase hex pairs joined by '-', 95 characters in all;
	 * bytes 0x0A, 0xFF start as "0A-FF".
	 */
	private static String getHashHMAC(Serializable dataToEncrypt, String key)
			throws Exception {
		byte[] keyBytes = key.getBytes("ASCII");
		byte[] dataBytes = new Gson().toJson(dataToEncrypt).getBytes("ASCII");

		SecretKey sk = new SecretKeySpec(keyBytes, "HMACSHA256");
		Mac mac = Mac.getInstance("HMACSHA256");
		mac.init(sk);
		byte[] mbytes = mac.doFinal(dataBytes);
		StringBuilder sbf = new StringBuilder();
		for (byte b : mbytes) {
			// Each byte is written as two hex digits plus a space; trimming and replacing spaces
			// leaves dashes only between pairs.
			sbf.append(String.format("%02X ", b));
		}
		return sbf.toString().trim().replace(" ", "-");
	}
}
