package app.droid.lib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.MerchantQuestions;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.dialog.ConfigHelper;
import la.droid.lib.zapper.facebook.listener.ProfileFetchListener;
import la.droid.lib.zapper.facebook.objects.FacebookResponse;
import la.droid.lib.zapper.model.GroupResources;
import la.droid.lib.zapper.model.QuestionGroupState;
import la.droid.lib.zapper.model.QuestionList;
import la.droid.lib.zapper.model.QuestionModel;
import la.droid.lib.zapper.remote.objects.EncryptionKeyResponse;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.lib.zapper.remote.objects.NewQuestion;
import la.droid.lib.zapper.remote.tasks.EncryptionKeyTask;
import la.droid.lib.zapper.remote.tasks.QuestionsTask;

/**
 * The profile editor: the personal data, the cards and the addresses the user keeps for the
 * merchants' forms, one of the three at a time, each card and address an item of its group. The
 * answers are stored when the screen is left; card secrets only encrypted, with the key of the
 * profile's e-mail.
 */
public class MyProfileWizard extends MyProfileBase {

	/**
	 * Which part opens: 1 personal data, 2 cards, 3 addresses; 0 or none lets the user choose.
	 */
	public static final String EXTRA_MODE = QrdLib.getAppPackage() + ".wizard_mode";
	/**
	 * The item of the part to show first, for example the card to edit.
	 */
	public static final String EXTRA_START_PAGE = QrdLib.getAppPackage() + ".wizard_start_page";
	/**
	 * Set once the profile has been saved from the wizard.
	 */
	public static final String wizardKey = PreferenceKeys.profileKeyPrefix + "wizard_saved";

	/**
	 * The open wizard, so tasks can refresh it.
	 */
	public static MyProfileWizard instance;

	final Facebook facebook = new Facebook(QrdLib.getFacebookAppId());
	final AsyncFacebookRunner facebookRunner = new AsyncFacebookRunner(facebook);

	ScrollView scrollView;
	View optionsPanel;
	View facebookRow;
	int selectedOption = 0;

	private int mode;
	private int startPage;
	private TextView titleView;
	private TextView descriptionView;
	private LinearLayout groupsLayout;
	private RelativeLayout sitesRow;
	private SharedPreferences prefs;
	private final List<QuestionGroupState> groups = new ArrayList<QuestionGroupState>();
	private final SparseArray<SparseArray<QuestionModel>> models = new SparseArray<SparseArray<QuestionModel>>();
	private final Set<Integer> selectedIds = new HashSet<Integer>();
	private Cipher cipher;
	private boolean closeAfterKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.lockPortraitIfSmall(this);
		CommonUtil.logFlurryEvent("ZT_MyProfileWizard");
		instance = this;
		prefs = getSharedPreferences(QrdLib.prefsName, MODE_PRIVATE);
		if (getIntent() != null) {
			mode = getIntent().getIntExtra(EXTRA_MODE, 0);
			startPage = getIntent().getIntExtra(EXTRA_START_PAGE, 0);
		}
		selectedOption = mode;
		buildViews();
		setContentView(scrollView);
		setTitle(R.string.menu_my_profile);
		loadQuestions();
		updateOptions();
		// The terms are agreed to before any data is kept
		if (!prefs.getBoolean(PreferenceKeys.tcAgreedKey, false)) {
			startActivityForResult(QrdLib.createIntent(this, ZlTerms.class), 111);
		}
	}

	private void buildViews() {
		scrollView = new ScrollView(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(root);

		titleView = new TextView(this);
		root.addView(titleView);
		descriptionView = new TextView(this);
		root.addView(descriptionView);

		LinearLayout options = new LinearLayout(this);
		options.setOrientation(LinearLayout.VERTICAL);
		int[] ids = { IdRes.optionOne, IdRes.optionTwo, IdRes.optionThree };
		for (int i = 0; i < ids.length; i++) {
			TextView option = new TextView(this);
			option.setId(ids[i]);
			option.setText(new GroupResources(i + 1).getLabelRes());
			option.setOnClickListener(new WizardOptionClick(this));
			options.addView(option);
		}
		optionsPanel = options;
		root.addView(options);

		groupsLayout = new LinearLayout(this);
		groupsLayout.setOrientation(LinearLayout.VERTICAL);
		root.addView(groupsLayout);

		LinearLayout facebookLine = new LinearLayout(this);
		facebookLine.setOrientation(LinearLayout.HORIZONTAL);
		ImageView facebookIcon = new ImageView(this);
		facebookIcon.setId(IdRes.facebookIcon);
		facebookLine.addView(facebookIcon);
		TextView facebookText = new TextView(this);
		facebookText.setText("Facebook");
		facebookLine.addView(facebookText);
		facebookRow = facebookLine;
		root.addView(facebookLine);

		sitesRow = new RelativeLayout(this);
		TextView sitesText = new TextView(this);
		sitesText.setText(R.string.zt_profile_sites);
		sitesRow.addView(sitesText);
		sitesRow.setOnClickListener(new WizardOpenSitesClick(this));
		sitesRow.setVisibility(View.GONE);
		root.addView(sitesRow);

		TextView privacyRow = new TextView(this);
		privacyRow.setText(StringIds2.privacyTitle);
		privacyRow.setOnClickListener(new WizardOpenPrivacyClick(this));
		root.addView(privacyRow);
	}

	/**
	 * Reads the catalogue of profile questions with their stored answers, and asks for their
	 * definitions; showNewQuestions builds the views.
	 */
	@SuppressLint("NewApi")
	private void loadQuestions() {
		groups.clear();
		models.clear();
		selectedIds.clear();
		ConfigHelper.buildGroups(MerchantQuestions.questions, models, groups, true);
		for (QuestionGroupState group : groups) {
			if (group.isMultiItemGroup()) {
				int pages = Math.max(1, Math.min(6, prefs.getInt(PreferenceKeys.groupPagesKey(group.getGroupId()), 1)));
				for (int i = 0; i < pages; i++) {
					group.getSections().add(new QuestionList());
				}
			}
		}
		ConfigHelper.loadStoredValues(this, groups, prefs, models, false);
		List<MerchantSiteQuestion> questions = new ArrayList<MerchantSiteQuestion>(MerchantQuestions.questions);
		CommonUtil.executeAsyncTask(new QuestionsTask(this, questions));
	}

	@Override
	public void showNewQuestions(List<NewQuestion> newQuestions) {
		if (newQuestions != null) {
			for (NewQuestion newQuestion : newQuestions) {
				for (QuestionGroupState group : groups) {
					for (QuestionModel model : group.getQuestions()) {
						if (model.getId() == newQuestion.getQuestionId()) {
							model.setDoNotStore(newQuestion.isDoNotStore());
							model.setStoreEncrypted(newQuestion.isStoreEncrypted());
							if (newQuestion.getDataTypeId() > 0 && model.getQuestionDataTypeId() <= 1) {
								model.setQuestionDataTypeId(newQuestion.getDataTypeId());
							}
							model.setQuestionPickerListId(newQuestion.getPickerListId());
							model.setMaxLength(newQuestion.getMaxLength());
							if (model.getText() == null || model.getText().trim().length() == 0) {
								model.setText(newQuestion.getText());
							}
						}
					}
				}
			}
		}
		showQuestions();
	}

	/**
	 * One panel per group: its name (a tap shows every field), what its item holds (a tap hides
	 * the fields already answered) and its fields.
	 */
	private void showQuestions() {
		ConfigHelper.reset();
		groupsLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (QuestionGroupState group : groups) {
			LinearLayout panel = new LinearLayout(this);
			panel.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(this);
			title.setText(QuestionGroupEnum.fromCode(group.getGroupId()).getNameRes());
			panel.addView(title);
			TextView summary = new TextView(this);
			panel.addView(summary);
			LinearLayout container = new LinearLayout(this);
			container.setOrientation(LinearLayout.VERTICAL);
			panel.addView(container);
			group.setTitleView(title);
			group.setSubtitleView(summary);
			group.setContainer(container);
			panel.setTag(group);
			groupsLayout.addView(panel);
			if (group.isMultiItemGroup()) {
				int page = group.getGroupId() == QuestionGroupEnum.CARD.getCode() ? startPage : group.getSelectedPosition();
				ConfigHelper.loadOptions(group, this, Math.max(0, Math.min(page, group.getItemCount() - 1)), groups, prefs);
			} else {
				ConfigHelper.buildSections(group, this, inflater, null, groups, prefs);
				ConfigHelper.refreshWizard(group, groups, this);
			}
			updateGroup(group.getGroupId(), group.getItemCount() > 1);
		}
		updateOptions();
	}

	/**
	 * Shows the part chosen: its title and description, and only its group; with none chosen, the
	 * choice of parts.
	 */
	final void updateOptions() {
		GroupResources resources = new GroupResources(selectedOption);
		titleView.setText(resources.getTitleRes());
		descriptionView.setText(selectedOption == 0 ? resources.getHintRes() : resources.getDescriptionRes());
		optionsPanel.setVisibility(selectedOption == 0 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < groupsLayout.getChildCount(); i++) {
			View panel = groupsLayout.getChildAt(i);
			QuestionGroupState group = (QuestionGroupState) panel.getTag();
			boolean shown = selectedOption != 0 && group != null && group.getGroupId() == resources.getQuestionGroupId();
			panel.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
		facebookRow.setVisibility(selectedOption == 1 ? View.VISIBLE : View.GONE);
		scrollView.post(new WizardScrollRunnable(this));
	}

	/**
	 * After an item was added or removed: the billing and shipping choices mean something only
	 * with more than one item.
	 */
	public void updateGroup(int groupId, boolean multiple) {
		for (QuestionGroupState group : groups) {
			if (group.getGroupId() == groupId) {
				if (group.getFirstCheckBox() != null) {
					group.getFirstCheckBox().setEnabled(multiple);
				}
				if (group.getSecondCheckBox() != null) {
					group.getSecondCheckBox().setEnabled(multiple);
				}
				ConfigHelper.refreshWizard(group, groups, this);
			}
		}
	}

	/**
	 * Shows again whether there are sites with a stored login.
	 */
	public void refresh() {
		CommonUtil.executeAsyncTask(new WizardEmptyCheckTask(this, sitesRow));
	}

	/**
	 * After the profile was erased, the open wizard forgets what it showed and reads it again.
	 */
	public static void resetWizard() {
		if (instance != null) {
			instance.cipher = null;
			instance.loadQuestions();
			instance.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		prefs.edit().remove(MyProfileSiteDetail.REFRESH_KEY).commit();
		refresh();
		String token = prefs.getString(PreferenceKeys.fbAccessTokenKey, null);
		long expires = prefs.getLong(PreferenceKeys.fbAccessExpiresKey, 0);
		if (token != null) {
			facebook.setAccessToken(token);
		}
		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}
		runOnUiThread(new WizardFacebookRunnable(this, facebook.isSessionValid()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen keeps what was typed
		setSectionsVisible(false, false, true, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (mode == 0 && selectedOption != 0) {
			selectedOption = 0;
			updateOptions();
		} else {
			setSectionsVisible(true, true, true, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebook.authorizeCallback(requestCode, resultCode, data);
		if (requestCode == 111 && resultCode != RESULT_OK) {
			finish();
		}
	}

	/**
	 * Stores the answers. Card secrets need the key of the profile's e-mail: it is asked for first
	 * when one was typed (and, when asked to, the e-mail too).
	 *
	 * @param close    leave the screen once stored.
	 * @param askEmail ask for the e-mail when there is none.
	 * @param needKey  ask for the key when a secret was typed and there is none.
	 * @param unused   not used here.
	 */
	@SuppressLint("NewApi")
	@Override
	public void setSectionsVisible(boolean close, boolean askEmail, boolean needKey, boolean unused) {
		if (cipher == null && needKey && hasSecrets()) {
			String email = ConfigHelper.getEmail(models, prefs);
			if (CommonUtil.isValidEmail(email)) {
				closeAfterKey = close;
				CommonUtil.executeAsyncTask(new EncryptionKeyTask(this, close ? 2 : 1, true), email);
				return;
			} else if (askEmail) {
				ConfigHelper.askForEmail(close, email, this, groups, null, models);
				return;
			}
		}
		ConfigHelper.collectAnswers(this, groups, prefs, cipher, selectedIds, true, false);
		prefs.edit().putBoolean(wizardKey, true).commit();
		if (close) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private boolean hasSecrets() {
		for (QuestionGroupState group : groups) {
			List<List<QuestionModel>> items = new ArrayList<List<QuestionModel>>();
			items.add(group.getQuestions());
			if (group.getSections() != null) {
				for (QuestionList section : group.getSections()) {
					items.add(section.getQuestions());
				}
			}
			for (List<QuestionModel> item : items) {
				for (QuestionModel model : item) {
					if (model.isStoreEncrypted() && model.getAnswer() != null && model.getAnswer().trim().length() > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onKeyReceived(EncryptionKeyResponse response, int type) {
		if (response != null && response.getEncryptionKey() != null) {
			cipher = new Cipher(response.getEncryptionKey(), this);
		}
		setSectionsVisible(type == 2, false, false, false);
	}

	@Override
	public void onError() {
		// Without the server the plain answers are still kept
		setSectionsVisible(closeAfterKey, false, false, false);
	}

	@Override
	public void loadData() {
		facebookRunner.request("me", new ProfileFetchListener(this));
	}

	/**
	 * Puts the Facebook profile into the personal data.
	 */
	@Override
	public void showFacebookResult(FacebookResponse response, boolean success) {
		runOnUiThread(new WizardFacebookRunnable(this, facebook.isSessionValid()));
		if (response == null) {
			return;
		}
		ConfigHelper.fillField(response.getFirstName(), QuestionEnum.FIRSTNAME, groups, null, prefs);
		ConfigHelper.fillField(response.getLastName(), QuestionEnum.LASTNAME, groups, null, prefs);
		ConfigHelper.fillField(response.getUsername(), QuestionEnum.PREFERRED_USERNAME, groups, null, prefs);
		ConfigHelper.fillField(response.getBirthday(), QuestionEnum.DATE_OF_BIRTH, groups, null, prefs);
		if (!CommonUtil.isValidEmail(ConfigHelper.getEmail(models, prefs))) {
			ConfigHelper.fillField(response.getEmail(), QuestionEnum.EMAIL, groups, null, prefs);
		}
		showQuestions();
	}

	/**
	 * Called when a Facebook logout ends: true when it succeeded.
	 */
	@Override
	public void setLoading(boolean loggedOut) {
		if (loggedOut) {
			prefs.edit().remove(PreferenceKeys.fbAccessTokenKey).remove(PreferenceKeys.fbAccessExpiresKey).commit();
		}
		runOnUiThread(new WizardFacebookRunnable(this, !loggedOut && facebook.isSessionValid()));
	}

	@Override
	public void showMerchantQuestions(List<MerchantSiteQuestion> questions) {
	}

	@Override
	public Set<Integer> getSelectedIds() {
		return selectedIds;
	}

	@Override
	public List<QuestionGroupState> getItems() {
		return groups;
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
}
