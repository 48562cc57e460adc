package la.droid.lib.zapper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.droid.lib.InputPanel;
import app.droid.lib.MyProfileBase;
import app.droid.lib.MyProfileWizard;
import app.droid.lib.QrdLib;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.CountryCodes;
import la.droid.lib.zapper.constant.MerchantQuestions;
import la.droid.lib.zapper.constant.PickerOptionEnum;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.constant.QuestionTypeEnum;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.model.QuestionGroupState;
import la.droid.lib.zapper.model.QuestionList;
import la.droid.lib.zapper.model.QuestionModel;
import la.droid.lib.zapper.model.QuestionViewHolder;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestionS2P;
import la.droid.lib.zapper.remote.objects.PickerOption;
import la.droid.lib.zapper.remote.objects.QuestionAnswer;
import la.droid.lib.zapper.ui.EncryptedEditText;

/**
 * The question forms of the profile screens: building the groups of questions, reading and storing
 * their answers (plain, or encrypted with an obfuscated copy for display), the views of each
 * question, the groups of several items of the profile wizard, and the e-mail prompt.
 * <p>
 * Answers are stored under PreferenceKeys: pageKeyWithIndex for plain ones, encryptedPageKey and
 * obfuscatedPageKey for those the server asks to keep encrypted, one page per item of a group.
 */
public class ConfigHelper {

	/**
	 * Raised while check boxes are set by code, so their listeners store nothing.
	 */
	public static boolean ignoringChecks = false;
	/**
	 * Raised when an item is added; the next check change is the add's own.
	 */
	public static boolean ignoringAddChecks = false;
	/**
	 * Keeps the "nothing to hide" message from showing.
	 */
	public static boolean suppressWarning = false;
	/**
	 * Raised while a form is only shown, so selections are not stored.
	 */
	public static boolean readOnly = false;
	/**
	 * The options of the percentage picker being built, read by PickerOptionAdapter.
	 */
	public static List<PickerOption> options;
	/**
	 * The month and year questions of the card dates: key 1 the expiry date, key 2 the start date;
	 * slot 0 the month, slot 1 the year.
	 */
	public static SparseArray<QuestionModel[]> dateFields = newDateFields();
	/**
	 * The position last chosen in the country picker.
	 */
	public static final String countryPickerKey = PreferenceKeys.profileKeyPrefix + "country_position";

	private static final int maxItems = 6;

	private ConfigHelper() {
	}

	private static SparseArray<QuestionModel[]> newDateFields() {
		SparseArray<QuestionModel[]> fields = new SparseArray<QuestionModel[]>();
		fields.put(1, new QuestionModel[2]);
		fields.put(2, new QuestionModel[2]);
		return fields;
	}

	// ---------------------------------------------------------------- reading answers

	/**
	 * The e-mail of the profile: the answer in the form, else the stored one.
	 */
	@SuppressWarnings("rawtypes")
	public static String getEmail(SparseArray models, SharedPreferences prefs) {
		String email = modelAnswer(models, QuestionGroupEnum.PERSONAL.getCode(), QuestionEnum.EMAIL.getCode());
		if (!CommonUtil.isValidEmail(email)) {
			String stored = readStored(prefs, QuestionEnum.EMAIL.getCode(), QuestionGroupEnum.PERSONAL.getCode(), 0);
			if (stored != null || email == null) {
				email = stored;
			}
		}
		return email;
	}

	/**
	 * The same as getEmail.
	 */
	@SuppressWarnings("rawtypes")
	public static String serialize(SparseArray models, SharedPreferences prefs) {
		return getEmail(models, prefs);
	}

	/**
	 * The answer to a question in whichever group has it: in the form first, then stored.
	 */
	@SuppressWarnings("rawtypes")
	public static String getAnswer(int questionId, SparseArray models, SharedPreferences prefs) {
		if (models != null) {
			for (int i = 0; i < models.size(); i++) {
				String answer = modelAnswer(models, models.keyAt(i), questionId);
				if (answer != null && answer.trim().length() > 0) {
					return answer;
				}
			}
		}
		for (QuestionGroupEnum group : QuestionGroupEnum.values()) {
			String stored = readStored(prefs, questionId, group.getCode(), 0);
			if (stored != null && stored.trim().length() > 0) {
				return stored;
			}
		}
		return readStored(prefs, questionId, 0, 0);
	}

	@SuppressWarnings("rawtypes")
	public static String getConfigValue(int questionId, SparseArray models, SharedPreferences prefs) {
		return getAnswer(questionId, models, prefs);
	}

	/**
	 * The answer to a question of one group and item: in the form first, then stored.
	 */
	@SuppressWarnings("rawtypes")
	public static String getGroupAnswer(int questionId, int groupId, int page, SparseArray models, SharedPreferences prefs) {
		String answer = modelAnswer(models, groupId, questionId);
		if (answer != null && answer.trim().length() > 0) {
			return answer;
		}
		return readStored(prefs, questionId, groupId, page);
	}

	@SuppressWarnings("rawtypes")
	public static String getStoredValue(int questionId, int groupId, int page, SparseArray models, SharedPreferences prefs) {
		return getGroupAnswer(questionId, groupId, page, models, prefs);
	}

	/**
	 * The text of an answer as the user saw it: a picker answer (a position in its list, or, for
	 * the fallback, an option id) becomes the option's text.
	 */
	public static String getAnswerValue(Context context, SharedPreferences prefs, int questionId, String fallback) {
		String answer = getAnswer(questionId, null, prefs);
		boolean isPosition = true;
		if (answer == null || answer.trim().length() == 0) {
			answer = fallback;
			isPosition = false;
		}
		int listId = pickerListFor(questionId, prefs);
		if (answer == null || listId <= 0 || !CommonUtil.isDigits(answer.trim())) {
			return answer;
		}
		List<PickerOption> list = pickerOptions(context, listId);
		int number = CommonUtil.parseDigits(answer.trim());
		if (isPosition) {
			if (number >= 0 && number < list.size()) {
				return list.get(number).getPickerValue();
			}
		} else {
			for (PickerOption option : list) {
				if (option.getOptionId() == number) {
					return option.getPickerValue();
				}
			}
		}
		return answer;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static String modelAnswer(SparseArray models, int groupId, int questionId) {
		if (models == null) {
			return null;
		}
		SparseArray group = (SparseArray) models.get(groupId);
		if (group == null) {
			return null;
		}
		QuestionModel model = (QuestionModel) group.get(questionId);
		return model == null ? null : model.getAnswer();
	}

	/**
	 * A stored plain answer: under its group, else under group 0; billing and shipping questions
	 * also find the address item chosen for them.
	 */
	static String readStored(SharedPreferences prefs, int questionId, int groupId, int page) {
		String value = prefs.getString(PreferenceKeys.pageKeyWithIndex(questionId, groupId, page), null);
		if (value == null) {
			value = prefs.getString(PreferenceKeys.pageKeyWithIndex(questionId, 0, page), null);
		}
		if (value == null && (groupId == QuestionGroupEnum.BILLING_ADDRESS.getCode()
				|| groupId == QuestionGroupEnum.SHIPPING_ADDRESS.getCode())) {
			int address = prefs.getInt(groupId == QuestionGroupEnum.BILLING_ADDRESS.getCode()
					? PreferenceKeys.groupAddressBillingKey : PreferenceKeys.groupAddressShippingKey, 0);
			value = prefs.getString(PreferenceKeys.pageKeyWithIndex(questionId, QuestionGroupEnum.ADDRESS.getCode(), address), null);
		}
		return value;
	}

	/**
	 * The masked copy of an encrypted answer, or null when none is stored.
	 */
	private static String readObfuscated(SharedPreferences prefs, int questionId, int groupId, int page) {
		String value = prefs.getString(PreferenceKeys.obfuscatedPageKey(questionId, groupId, page), null);
		if (value == null) {
			value = prefs.getString(PreferenceKeys.obfuscatedPageKey(questionId, 0, page), null);
		}
		return value;
	}

	private static boolean hasEncrypted(SharedPreferences prefs, int questionId, int groupId, int page) {
		return prefs.getString(PreferenceKeys.encryptedPageKey(questionId, groupId, page), null) != null
				|| prefs.getString(PreferenceKeys.encryptedPageKey(questionId, 0, page), null) != null;
	}

	/**
	 * Masks an answer for display: a long number keeps its last 4 digits, other text keeps the last
	 * third of each word. For example "4111111111111111" gives "************ 1111".
	 */
	static String obfuscate(String value) {
		if (value == null || value.trim().length() == 0) {
			return "";
		}
		value = value.trim();
		if (value.length() >= 14 && CommonUtil.isDigits(value)) {
			return stars(value.length() - 4) + " " + value.substring(value.length() - 4);
		}
		StringBuilder result = new StringBuilder();
		for (String word : value.split(" ")) {
			int seen = (int) Math.ceil(word.length() * 0.33);
			if (result.length() > 0) {
				result.append(' ');
			}
			result.append(stars(word.length() - seen)).append(word.substring(word.length() - seen));
		}
		return result.toString();
	}

	private static String stars(int count) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < count; i++) {
			s.append('*');
		}
		return s.toString();
	}

	/**
	 * A length shown instead of a secret, as that many stars.
	 */
	public static String formatLength(int length) {
		return stars(length);
	}

	// ---------------------------------------------------------------- groups and stored values

	/**
	 * Adds the given questions to their groups: one model per question and group, with the answer,
	 * label and data type a scanned code gives. Groups are sorted when asked.
	 */
	public static void buildGroups(List<? extends MerchantSiteQuestion> questions,
			SparseArray<SparseArray<QuestionModel>> models, List<QuestionGroupState> groups, boolean sort) {
		if (questions == null) {
			return;
		}
		for (MerchantSiteQuestion question : questions) {
			int groupId = question.getQuestionGroupId();
			SparseArray<QuestionModel> groupModels = models.get(groupId);
			if (groupModels == null) {
				groupModels = new SparseArray<QuestionModel>();
				models.put(groupId, groupModels);
			}
			QuestionModel model = groupModels.get(question.getQuestionId());
			if (model == null) {
				model = new QuestionModel(question.getQuestionId());
				model.setGroupId(groupId);
				groupModels.put(question.getQuestionId(), model);
				findGroup(groups, groupId, true).getQuestions().add(model);
			}
			model.setRequired(question.isRequired());
			if (question.getUrl() != null) {
				model.setUrl(question.getUrl());
			}
			if (question instanceof MerchantSiteQuestionS2P) {
				MerchantSiteQuestionS2P scanned = (MerchantSiteQuestionS2P) question;
				if (scanned.getQuestionType() > 0) {
					model.setQuestionDataTypeId(scanned.getQuestionType());
				}
				if (scanned.getAnswer() != null && scanned.getAnswer().length() > 0) {
					model.setAnswer(scanned.getAnswer());
				}
				if (scanned.getQuestionText() != null && scanned.getQuestionText().trim().length() > 0) {
					model.setText(scanned.getQuestionText());
				}
			}
		}
		if (sort) {
			Collections.sort(groups, new GroupComparator());
		}
	}

	public static void applyMerchantQuestions(List<? extends MerchantSiteQuestion> questions,
			SparseArray<SparseArray<QuestionModel>> models, List<QuestionGroupState> groups, boolean sort) {
		buildGroups(questions, models, groups, sort);
	}

	private static QuestionGroupState findGroup(List<QuestionGroupState> groups, int groupId, boolean create) {
		for (QuestionGroupState group : groups) {
			if (group.getGroupId() == groupId) {
				return group;
			}
		}
		if (!create) {
			return null;
		}
		QuestionGroupState group = new QuestionGroupState(QuestionGroupEnum.fromCode(groupId), new ArrayList<QuestionModel>());
		groups.add(group);
		return group;
	}

	/**
	 * Fills the questions with their stored answers; answers already given (by a scanned code) stay
	 * when onlyEmpty is set. Encrypted answers stay empty: the form shows their masked copy.
	 */
	@SuppressWarnings("rawtypes")
	public static void loadStoredValues(Context context, List<QuestionGroupState> groups, SharedPreferences prefs,
			SparseArray models, boolean onlyEmpty) {
		for (QuestionGroupState group : groups) {
			int page = defaultPage(group, prefs);
			group.setSelectedPosition(page);
			for (QuestionModel model : group.getQuestions()) {
				model.index = page;
				if (onlyEmpty && model.getAnswer() != null && model.getAnswer().length() > 0) {
					continue;
				}
				// The amount is the payment's own: only a scanned code fills it in
				if (model.isStoreEncrypted() || model.getId() == QuestionEnum.AMOUNT.getCode()) {
					continue;
				}
				String stored = readStored(prefs, model.getId(), model.getGroupId(), page);
				if (stored != null) {
					model.setAnswer(stored);
				}
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public static void applyDefaults(MyProfileBase base, List<QuestionGroupState> groups, SharedPreferences prefs,
			SparseArray models) {
		loadStoredValues(base, groups, prefs, models, true);
	}

	/**
	 * The item a form shows of a group: the chosen billing or shipping address, else the first.
	 */
	private static int defaultPage(QuestionGroupState group, SharedPreferences prefs) {
		if (group.getGroupId() == QuestionGroupEnum.BILLING_ADDRESS.getCode()
				|| group.getGroupId() == QuestionGroupEnum.SHIPPING_ADDRESS.getCode()) {
			return 0;
		}
		return Math.max(0, Math.min(prefs.getInt(PreferenceKeys.groupDefaultPageKey(group.getGroupId()), 0),
				prefs.getInt(PreferenceKeys.groupPagesKey(group.getGroupId()), 1) - 1));
	}

	/**
	 * Forgets the views of the last form built.
	 */
	public static void reset() {
		dateFields = newDateFields();
		options = null;
		ignoringChecks = false;
		ignoringAddChecks = false;
	}

	public static void resetViews() {
		reset();
	}

	// ---------------------------------------------------------------- storing answers

	/**
	 * Stores the answers of every group and item, and returns those of the items shown. An
	 * encrypted answer is stored only with a cipher, and again only when it changed (its id is in
	 * changedIds) or none is stored yet; its masked copy is stored beside it.
	 */
	public static List<QuestionAnswer> collectAnswers(Context context, List<QuestionGroupState> groups,
			SharedPreferences prefs, Cipher cipher, Set<Integer> changedIds, boolean store, boolean includeText) {
		List<QuestionAnswer> answers = new ArrayList<QuestionAnswer>();
		SharedPreferences.Editor editor = prefs.edit();
		for (QuestionGroupState group : groups) {
			int selected = group.getSelectedPosition();
			boolean items = group.getSections() != null && group.getSections().size() > 0;
			int first = items ? 0 : selected;
			int last = items ? group.getSections().size() - 1 : selected;
			for (int page = first; page <= last; page++) {
				List<QuestionModel> models = page == selected || !items ? group.getQuestions()
						: group.getSections().get(page).getQuestions();
				for (QuestionModel model : models) {
					String value = model.getAnswer();
					if (store && !model.isDoNotStore()) {
						storeModel(editor, prefs, model, page, value, cipher, changedIds);
					}
					if (page == selected && value != null && value.trim().length() > 0) {
						QuestionAnswer answer = new QuestionAnswer(model.getId(), model.getGroupId(), value);
						answer.questionText = model.getText();
						answer.includeQuestionText = includeText;
						answers.add(answer);
					}
				}
			}
			if (store && group.isMultiItemGroup()) {
				int pages = items ? group.getSections().size()
						: Math.max(selected + 1, prefs.getInt(PreferenceKeys.groupPagesKey(group.getGroupId()), 1));
				editor.putInt(PreferenceKeys.groupPagesKey(group.getGroupId()), pages);
			}
		}
		editor.commit();
		return answers;
	}

	private static void storeModel(SharedPreferences.Editor editor, SharedPreferences prefs, QuestionModel model,
			int page, String value, Cipher cipher, Set<Integer> changedIds) {
		int id = model.getId();
		int group = model.getGroupId();
		if (model.isStoreEncrypted()) {
			if (value == null || value.trim().length() == 0 || cipher == null) {
				return;
			}
			if (changedIds != null && !changedIds.contains(id) && hasEncrypted(prefs, id, group, page)) {
				return;
			}
			try {
				editor.putString(PreferenceKeys.encryptedPageKey(id, group, page), cipher.encrypt(value.trim(), null));
				editor.putString(PreferenceKeys.obfuscatedPageKey(id, group, page), obfuscate(value));
				editor.remove(PreferenceKeys.pageKeyWithIndex(id, group, page));
			} catch (Exception e) {
				CommonUtil.logError("ConfigHelper", "Answer not encrypted", e);
			}
		} else if (value == null || value.length() == 0) {
			editor.remove(PreferenceKeys.pageKeyWithIndex(id, group, page));
		} else {
			editor.putString(PreferenceKeys.pageKeyWithIndex(id, group, page), value);
		}
	}

	/**
	 * Stores one plain answer for the model's item (its index) and the number of items of its group.
	 */
	public static void saveModel(QuestionModel model, SharedPreferences.Editor editor, int pages) {
		if (!model.isStoreEncrypted() && !model.isDoNotStore()) {
			String key = PreferenceKeys.pageKeyWithIndex(model.getId(), model.getGroupId(), model.index);
			if (model.getAnswer() == null || model.getAnswer().length() == 0) {
				editor.remove(key);
			} else {
				editor.putString(key, model.getAnswer());
			}
		}
		editor.putInt(PreferenceKeys.groupPagesKey(model.getGroupId()), pages);
	}

	/**
	 * Puts a value into a question of the form (its model and its field) and stores it.
	 */
	public static void fillField(String value, QuestionEnum question, List<QuestionGroupState> groups, List<View> views,
			SharedPreferences prefs) {
		if (value == null || value.trim().length() == 0) {
			return;
		}
		int storedGroup = QuestionGroupEnum.PERSONAL.getCode();
		boolean store = true;
		if (groups != null) {
			for (QuestionGroupState group : groups) {
				for (QuestionModel model : group.getQuestions()) {
					if (model.getId() == question.getCode()) {
						model.setAnswer(value);
						storedGroup = model.getGroupId();
						store = !model.isDoNotStore() && !model.isStoreEncrypted();
					}
				}
			}
		}
		if (views != null) {
			for (View view : views) {
				if (view != null && view.getId() % 100000 == question.getCode()) {
					View edit = view.findViewById(ViewIds.question_edit);
					if (edit instanceof TextView) {
						((TextView) edit).setText(value);
					}
				}
			}
		}
		if (store) {
			prefs.edit().putString(PreferenceKeys.pageKey(question.getCode(), storedGroup), value).commit();
		}
	}

	public static void storeAnswer(String value, QuestionEnum question, List<QuestionGroupState> groups,
			List<View> views, SharedPreferences prefs) {
		fillField(value, question, groups, views, prefs);
	}

	/**
	 * Notes that a screen's data changed, so the screens that list it reload.
	 */
	public static void markRefreshed(Context context, String key) {
		context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
	}

	/**
	 * Forgets the questions, picker lists, currencies and countries read from the server, so they
	 * are asked again.
	 */
	public static void clearConfig(Context context, SharedPreferences prefs) {
		String[] dated = { PreferenceKeys.questionsKey, PreferenceKeys.countriesKey, PreferenceKeys.currenciesKey,
				PreferenceKeys.groupsKey, PreferenceKeys.tasksKey, PreferenceKeys.languagesKey };
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : dated) {
			editor.remove(key).remove(key + ".data");
		}
		editor.remove(PreferenceKeys.listQuestionsLastKey).remove(PreferenceKeys.listQuestionsLastTimeKey).commit();
		try {
			new ZapperDataStore(context).refreshTables();
		} catch (Exception e) {
			CommonUtil.logError("ConfigHelper", "Tables not rebuilt", e);
		}
		ZapperRemoteClient.clearPickerCache();
	}

	// ---------------------------------------------------------------- e-mail prompt

	/**
	 * Asks for the e-mail the answers are kept under; without one the answers are kept unencrypted.
	 */
	@SuppressWarnings("rawtypes")
	public static void askForEmail(boolean force, String email, MyProfileBase base, List<QuestionGroupState> groups,
			List<View> views, SparseArray models) {
		EditText input = new EditText(base);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		input.setSingleLine(true);
		if (email != null) {
			input.setText(email);
		}
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(base);
		builder.setTitle(StringIds2.question_email);
		builder.setView(input);
		builder.setPositiveButton(StringIds2.accept, new EmailSaveListener(input, base, groups, views, models, force));
		builder.setNegativeButton(StringIds2.cancel, new SaveOnClickListener(base, force));
		builder.show();
	}

	@SuppressWarnings("rawtypes")
	public static void sendAnswers(boolean force, String email, MyProfileBase base, List<QuestionGroupState> groups,
			List<View> views, SparseArray models) {
		askForEmail(force, email, base, groups, views, models);
	}

	// ---------------------------------------------------------------- views of a form

	/**
	 * Shows a model's answer in its summary label: the option text of a picker, the masked copy of
	 * an encrypted answer.
	 */
	public static void refreshLabel(TextView label, QuestionModel model) {
		if (label == null) {
			return;
		}
		String text = model.getAnswer();
		QuestionTypeEnum type = QuestionTypeEnum.fromCode(model.getQuestionDataTypeId());
		if (type == QuestionTypeEnum.PICKER || type == QuestionTypeEnum.YEAR_PICKER) {
			text = model.getStringAnswer();
		} else if (model.isStoreEncrypted()) {
			text = obfuscate(text);
		}
		label.setText(text == null ? "" : text);
	}

	@SuppressWarnings("rawtypes")
	public static List<View> createViews(List<QuestionGroupState> groups, ViewGroup container, List<View> cardViews,
			boolean locked, LinearLayout firstContainer, InputPanel panel, Runnable onChange) {
		return createQuestionViews(groups, container, cardViews, locked, firstContainer, panel, false, onChange);
	}

	/**
	 * Builds one row per question: the personal questions go into firstContainer when there is one,
	 * the others into container, each group under its name. A row's id is the group id times 100000
	 * plus the question id. With a panel, the amount, the tip and (with fees) a fee row and a service
	 * charge row are handed to it.
	 */
	public static List<View> createQuestionViews(List<QuestionGroupState> groups, ViewGroup container,
			List<View> cardViews, boolean locked, LinearLayout firstContainer, InputPanel panel, boolean fees,
			Runnable onChange) {
		List<View> views = new ArrayList<View>();
		Context context = container.getContext();
		MyProfileBase base = context instanceof MyProfileBase ? (MyProfileBase) context : null;
		SharedPreferences prefs = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
		for (QuestionGroupState group : groups) {
			ViewGroup target = firstContainer != null && group.getGroupId() == QuestionGroupEnum.PERSONAL.getCode()
					? firstContainer : container;
			LinearLayout groupLayout = new LinearLayout(context);
			groupLayout.setOrientation(LinearLayout.VERTICAL);
			int name = QuestionGroupEnum.fromCode(group.getGroupId()).getNameRes();
			boolean header = name != StringIds2.empty_label && group.getGroupId() != QuestionGroupEnum.PERSONAL.getCode();
			if (header) {
				TextView title = new TextView(context);
				title.setText(name);
				group.setTitleView(title);
				groupLayout.addView(title);
			}
			for (QuestionModel model : group.getQuestions()) {
				View row = buildRow(context, base, group, model, group.getSelectedPosition(), prefs, locked, panel, onChange);
				if (row != null) {
					groupLayout.addView(row);
					views.add(row);
					if (cardViews != null && group.getGroupId() == QuestionGroupEnum.CARD.getCode()) {
						cardViews.add(row);
					}
				}
			}
			if (groupLayout.getChildCount() > (header ? 1 : 0)) {
				group.setContainer(groupLayout);
				target.addView(groupLayout);
			}
		}
		if (panel != null && fees) {
			ViewGroup target = firstContainer != null ? firstContainer : container;
			panel.feeValue = new TextView(context);
			panel.feeRow = valueRow(context, StringIds2.s2p_fee, panel.feeValue);
			target.addView(panel.feeRow);
			panel.serviceChargeValue = new TextView(context);
			panel.serviceChargeRow = valueRow(context, StringIds2.s2p_service_charge, panel.serviceChargeValue);
			target.addView(panel.serviceChargeRow);
		}
		return views;
	}

	private static View valueRow(Context context, int label, TextView value) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		TextView labelView = new TextView(context);
		labelView.setText(label);
		row.addView(labelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(value);
		return row;
	}

	private static String title(Context context, QuestionModel model) {
		if (model.getText() != null && model.getText().trim().length() > 0) {
			return model.getText();
		}
		QuestionEnum question = QuestionEnum.fromCode(model.getId());
		return question == null || question.getNameRes() == 0 ? "" : context.getString(question.getNameRes());
	}

	/**
	 * The row of one question, or null for a hidden one.
	 */
	private static View buildRow(Context context, MyProfileBase base, QuestionGroupState group, QuestionModel model,
			int page, SharedPreferences prefs, boolean locked, InputPanel panel, Runnable onChange) {
		QuestionTypeEnum type = QuestionTypeEnum.fromCode(model.getQuestionDataTypeId());
		if (type == QuestionTypeEnum.HIDDEN) {
			return null;
		}
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setId(group.getGroupId() * 100000 + model.getId());
		TextView label = new TextView(context);
		label.setText(title(context, model) + (model.isRequired() ? " *" : ""));
		View input;
		switch (type) {
		case CHECKBOX:
		case CLICKTHROUGH:
			input = checkRow(context, row, label, model, type, onChange);
			label = null;
			break;
		case PICKER:
		case YEAR_PICKER:
			input = pickerInput(context, model, prefs, type);
			break;
		case DATE:
			TextView date = new TextView(context);
			date.setId(ViewIds.question_edit);
			date.setText(model.getAnswer());
			date.setOnClickListener(new DatePickerClickListener(date, context, model, null));
			input = date;
			break;
		case TIP:
			input = tipInput(context, model, prefs, onChange);
			if (panel != null) {
				panel.cardFeeQuestion = model;
			}
			break;
		case PHONE:
			input = phoneInput(context, base, model, prefs, onChange);
			break;
		default:
			input = textInput(context, base, row, model, page, prefs, type, locked, onChange);
			if (panel != null && model.getId() == QuestionEnum.AMOUNT.getCode()) {
				EditText amount = (EditText) input.findViewById(ViewIds.question_edit);
				amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				panel.amountEdit = amount;
				if (model.getAnswer() != null && model.getAnswer().trim().length() > 0) {
					amount.setEnabled(false);
				}
			}
			break;
		}
		if (locked) {
			disableAll(input);
		}
		if (label != null) {
			row.addView(label);
		}
		row.addView(input);
		return row;
	}

	private static void disableAll(View view) {
		view.setEnabled(false);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				disableAll(group.getChildAt(i));
			}
		}
	}

	private static View checkRow(Context context, LinearLayout row, TextView label, QuestionModel model,
			QuestionTypeEnum type, Runnable onChange) {
		CheckBox box = new CheckBox(context);
		box.setId(ViewIds.question_edit);
		box.setText(label.getText());
		box.setChecked(Boolean.parseBoolean(model.getAnswer()));
		box.setOnCheckedChangeListener(new ModelCheckedListener(model, onChange));
		if (type == QuestionTypeEnum.CLICKTHROUGH && model.getUrl() != null) {
			LinearLayout line = new LinearLayout(context);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.addView(box);
			TextView terms = new TextView(context);
			terms.setText(" (?)");
			terms.setOnClickListener(new TermsDialogClickListener(context, row, model.getUrl(), model, box));
			line.addView(terms);
			return line;
		}
		return box;
	}

	private static View textInput(Context context, MyProfileBase base, LinearLayout row, QuestionModel model, int page,
			SharedPreferences prefs, QuestionTypeEnum type, boolean locked, Runnable onChange) {
		LinearLayout line = new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		EncryptedEditText edit = new EncryptedEditText(context);
		edit.setId(ViewIds.question_edit);
		edit.setSingleLine(true);
		edit.setInputType(type.getInputType() == 0 ? InputType.TYPE_CLASS_TEXT : type.getInputType());
		if (model.maxLength > 0) {
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(model.maxLength) });
		}
		ImageView flag = new ImageView(context);
		flag.setId(ViewIds.flag);
		flag.setImageResource(android.R.drawable.ic_lock_lock);
		ImageView clear = new ImageView(context);
		clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		edit.setQuestion(model);
		edit.setImageView(clear);
		String masked = model.isStoreEncrypted() && (model.getAnswer() == null || model.getAnswer().length() == 0)
				? readObfuscated(prefs, model.getId(), model.getGroupId(), page) : null;
		if (masked != null) {
			// A stored secret is shown masked; it can only be cleared, then typed again
			edit.setText(masked);
			edit.setEnabled(false);
			boolean everyCard = model.getId() == QuestionEnum.CREDIT_CARD_NUMBER.getCode()
					|| model.getId() == QuestionEnum.CREDIT_CARD_CVC.getCode();
			List<EncryptedEditText> watchers = new ArrayList<EncryptedEditText>();
			watchers.add(edit);
			clear.setOnClickListener(new ConfirmDialogClickListener(context, everyCard, model, null, edit, clear, prefs,
					watchers, null, null, base, edit));
		} else {
			edit.setText(model.getAnswer());
			flag.setVisibility(View.GONE);
			clear.setVisibility(View.GONE);
		}
		if (type == QuestionTypeEnum.READ_ONLY) {
			edit.setEnabled(false);
		}
		if (base != null) {
			edit.addTextChangedListener(new SyncTextWatcher(model, edit, onChange, null, base));
			if (model.getId() == QuestionEnum.CREDIT_CARD_NUMBER.getCode()) {
				edit.setOnFocusChangeListener(new CardNumberFocusListener(edit, base));
			} else if (model.getId() == QuestionEnum.EMAIL.getCode()) {
				edit.setOnFocusChangeListener(new EmailFocusListener(edit, base));
			} else if (model.getId() == QuestionEnum.CREDIT_CARD_CVC.getCode()) {
				edit.setOnFocusChangeListener(new PinFocusListener(edit, base));
			}
		}
		line.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		line.addView(flag);
		line.addView(clear);
		return line;
	}

	private static View phoneInput(Context context, MyProfileBase base, QuestionModel model, SharedPreferences prefs,
			Runnable onChange) {
		LinearLayout line = new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		AutoCompleteTextView code = new AutoCompleteTextView(context);
		code.setInputType(InputType.TYPE_CLASS_PHONE);
		code.setHint("+");
		EditText number = new EditText(context);
		number.setId(ViewIds.question_edit);
		number.setInputType(InputType.TYPE_CLASS_PHONE);
		// A stored answer is the country prefix and the number joined: the longest known prefix
		// goes back into the code field, a known prefix alone too
		String answer = model.getAnswer() == null ? "" : model.getAnswer().replace("+", "").trim();
		String prefix = "";
		for (int length = Math.min(4, answer.length()); length > 0; length--) {
			if (CountryCodes.getCountryName(answer.substring(0, length)) != null) {
				prefix = answer.substring(0, length);
				break;
			}
		}
		code.setText(prefix);
		number.setText(answer.substring(prefix.length()));
		ZapperRemoteClient client = new ZapperRemoteClient(context);
		try {
			code.setAdapter(new ArrayAdapter<PickerOption>(context, android.R.layout.simple_dropdown_item_1line,
					client.getCountryPickerOptions()));
		} catch (Exception e) {
			CommonUtil.logError("ConfigHelper", "No country list", e);
		}
		code.setOnItemSelectedListener(new AutoCompleteSelectionListener(code, client, prefs, number));
		if (base != null) {
			code.setOnFocusChangeListener(new FocusValidationListener(code, number, base));
		}
		// The code and the number each rebuild the answer, so a changed code alone is stored too
		PhoneTextWatcher phoneWatcher = new PhoneTextWatcher(number, model, code, onChange, null);
		code.addTextChangedListener(phoneWatcher);
		number.addTextChangedListener(phoneWatcher);
		line.addView(code, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		line.addView(number, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
		return line;
	}

	private static View pickerInput(Context context, QuestionModel model, SharedPreferences prefs, QuestionTypeEnum type) {
		Spinner spinner = new Spinner(context);
		spinner.setId(ViewIds.question_edit);
		int listId = model.getQuestionPickerListId() > 0 ? model.getQuestionPickerListId() : pickerListFor(model.getId(), prefs);
		List<PickerOption> list = pickerOptions(context, listId);
		List<String> values = new ArrayList<String>();
		values.add("");
		for (PickerOption option : list) {
			values.add(option.getPickerValue());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		int selected = 0;
		if (model.getAnswer() != null && CommonUtil.isDigits(model.getAnswer().trim())) {
			selected = CommonUtil.parseDigits(model.getAnswer().trim()) + 1;
		}
		if (selected > 0 && selected < values.size()) {
			spinner.setSelection(selected);
			model.setStringAnswer(values.get(selected));
		}
		registerDate(model);
		if (type == QuestionTypeEnum.YEAR_PICKER) {
			spinner.setOnItemSelectedListener(new SpinnerSelectionListener(model, null, spinner));
		} else {
			spinner.setOnItemSelectedListener(new SpinnerSelectionListener2(model, null, spinner, prefs));
		}
		return spinner;
	}

	private static void registerDate(QuestionModel model) {
		int id = model.getId();
		if (id == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH.getCode()) {
			dateFields.get(1)[0] = model;
		} else if (id == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR.getCode()) {
			dateFields.get(1)[1] = model;
		} else if (id == QuestionEnum.CREDIT_CARD_START_DATE_MONTH.getCode()) {
			dateFields.get(2)[0] = model;
		} else if (id == QuestionEnum.CREDIT_CARD_START_DATE_YEAR.getCode()) {
			dateFields.get(2)[1] = model;
		}
	}

	private static View tipInput(Context context, QuestionModel model, SharedPreferences prefs, Runnable onChange) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		int listId = model.getQuestionPickerListId() > 0 ? model.getQuestionPickerListId()
				: prefs.getInt(PreferenceKeys.tipsPickerIdKey, PickerOptionEnum.TIPS.getValue());
		options = pickerOptions(context, listId);
		PickerOptionAdapter adapter = new PickerOptionAdapter(LayoutInflater.from(context), model, onChange);
		for (int i = 0; i < adapter.getCount(); i++) {
			list.addView(adapter.getView(i, null, list));
		}
		return list;
	}

	/**
	 * The picker list of a question, as the questions' definitions stored it.
	 */
	private static int pickerListFor(int questionId, SharedPreferences prefs) {
		if (questionId == QuestionEnum.ADDRESS_COUNTRY.getCode()) {
			return prefs.getInt(PreferenceKeys.countryPickerIdKey, PickerOptionEnum.COUNTRY.getValue());
		} else if (questionId == QuestionEnum.TITLE.getCode()) {
			return prefs.getInt(PreferenceKeys.titlePickerIdKey, PickerOptionEnum.TITLE.getValue());
		} else if (questionId == QuestionEnum.GENDER.getCode()) {
			return prefs.getInt(PreferenceKeys.genderPickerIdKey, PickerOptionEnum.GENDER.getValue());
		} else if (questionId == QuestionEnum.CREDIT_CARD_TYPE.getCode()) {
			return prefs.getInt(PreferenceKeys.ccPickerIdKey, PickerOptionEnum.CARD_INSTITUTION.getValue());
		} else if (questionId == QuestionEnum.CREDIT_CARD_DEBIT.getCode()) {
			return prefs.getInt(PreferenceKeys.ccAccPickerIdKey, PickerOptionEnum.CARD_TYPE.getValue());
		} else if (questionId == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH.getCode()
				|| questionId == QuestionEnum.CREDIT_CARD_START_DATE_MONTH.getCode()) {
			return prefs.getInt(PreferenceKeys.monthPickerIdKey, PickerOptionEnum.MONTHS.getValue());
		} else if (questionId == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR.getCode()) {
			return prefs.getInt(PreferenceKeys.expYearPickerIdKey, PickerOptionEnum.EXPIRY_YEAR.getValue());
		} else if (questionId == QuestionEnum.CREDIT_CARD_START_DATE_YEAR.getCode()) {
			return prefs.getInt(PreferenceKeys.startYearPickerIdKey, PickerOptionEnum.START_YEAR.getValue());
		} else if (questionId == QuestionEnum.RESTAURANT_TIP.getCode()) {
			return prefs.getInt(PreferenceKeys.tipsPickerIdKey, PickerOptionEnum.TIPS.getValue());
		}
		return 0;
	}

	/**
	 * The options of a picker list: those loaded with the questions, else the stored ones.
	 */
	private static List<PickerOption> pickerOptions(Context context, int listId) {
		List<PickerOption> list = MerchantQuestions.pickerOptions.get(listId);
		if (list == null || list.isEmpty()) {
			list = new ArrayList<PickerOption>();
			if (listId > 0) {
				ZapperDataStore store = new ZapperDataStore(context);
				try {
					store.open();
					list = store.getPickerOptions(listId);
				} catch (Exception e) {
					CommonUtil.logError("ConfigHelper", "No picker list " + listId, e);
				} finally {
					store.close();
				}
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- groups of several items

	/**
	 * True when the item is the address chosen for billing.
	 */
	public static boolean isFirstChecked(int groupId, int position, SharedPreferences prefs) {
		return prefs.getInt(PreferenceKeys.groupAddressBillingKey, 0) == position;
	}

	/**
	 * True when the item is the address chosen for shipping.
	 */
	public static boolean isSecondChecked(int groupId, int position, SharedPreferences prefs) {
		return prefs.getInt(PreferenceKeys.groupAddressShippingKey, 0) == position;
	}

	/**
	 * Shows the item at index of a group: the answers of the item shown so far are kept (in memory,
	 * and the plain ones stored), those of the new item are read, and the group's views rebuilt.
	 */
	@SuppressWarnings("rawtypes")
	public static void loadOptions(QuestionGroupState group, Context context, int index, List groups,
			SharedPreferences prefs) {
		List<QuestionList> sections = group.getSections();
		if (sections == null) {
			sections = new ArrayList<QuestionList>();
			group.setSections(sections);
		}
		while (sections.size() <= index && sections.size() < maxItems) {
			sections.add(new QuestionList());
		}
		if (index >= sections.size()) {
			return;
		}
		int previous = group.getSelectedPosition();
		SharedPreferences.Editor editor = prefs.edit();
		if (previous >= 0 && previous < sections.size() && previous != index) {
			List<QuestionModel> kept = new ArrayList<QuestionModel>();
			for (QuestionModel model : group.getQuestions()) {
				kept.add(copy(model, previous, model.getAnswer()));
				saveModel(model, editor, sections.size());
			}
			sections.get(previous).setQuestions(kept);
		}
		editor.commit();
		List<QuestionModel> loaded = sections.get(index).getQuestions();
		for (QuestionModel model : group.getQuestions()) {
			String answer = null;
			for (QuestionModel item : loaded) {
				if (item.getId() == model.getId()) {
					answer = item.getAnswer();
				}
			}
			if (answer == null && !model.isStoreEncrypted()) {
				answer = prefs.getString(PreferenceKeys.pageKeyWithIndex(model.getId(), model.getGroupId(), index), null);
			}
			model.setAnswer(answer);
			model.index = index;
		}
		List<QuestionModel> current = new ArrayList<QuestionModel>();
		for (QuestionModel model : group.getQuestions()) {
			current.add(copy(model, index, model.getAnswer()));
		}
		sections.get(index).setQuestions(current);
		group.setSelectedPosition(index);
		buildSections(group, context, LayoutInflater.from(context), null, groups, prefs);
		refreshWizard(group, groups, MyProfileWizard.instance);
	}

	private static QuestionModel copy(QuestionModel model, int index, String answer) {
		QuestionModel item = new QuestionModel(model.getId());
		item.setGroupId(model.getGroupId());
		item.setText(model.getText());
		item.setQuestionDataTypeId(model.getQuestionDataTypeId());
		item.setQuestionPickerListId(model.getQuestionPickerListId());
		item.setStoreEncrypted(model.isStoreEncrypted());
		item.setDoNotStore(model.isDoNotStore());
		item.setRequired(model.isRequired());
		item.setAnswer(answer);
		item.index = index;
		return item;
	}

	/**
	 * Rebuilds the views of a wizard group in its container: the items to choose from with the add
	 * and remove buttons, the billing and shipping choices of an address, and the questions of the
	 * item shown.
	 */
	@SuppressWarnings("rawtypes")
	public static void buildSections(QuestionGroupState group, Context context, LayoutInflater inflater,
			LinearLayout.LayoutParams layoutParams, List groups, SharedPreferences prefs) {
		LinearLayout container = group.getContainer();
		if (container == null) {
			return;
		}
		container.removeAllViews();
		MyProfileWizard wizard = MyProfileWizard.instance;
		MyProfileBase base = context instanceof MyProfileBase ? (MyProfileBase) context : null;
		if (group.isMultiItemGroup()) {
			LinearLayout bar = new LinearLayout(context);
			bar.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < group.getItemCount(); i++) {
				TextView item = new TextView(context);
				item.setText(i == group.getSelectedPosition() ? "[" + (i + 1) + "] " : " " + (i + 1) + "  ");
				item.setOnClickListener(new LoadOptionsClickListener(group, context, i, groups, prefs));
				bar.addView(item);
			}
			if (group.canAddItem()) {
				TextView add = new TextView(context);
				add.setText(" + ");
				add.setOnClickListener(new AddQuestionClickListener(group, container, groups, prefs, inflater, layoutParams, wizard));
				bar.addView(add);
			}
			if (group.canRemoveItem()) {
				TextView remove = new TextView(context);
				remove.setText(" \u2212 ");
				remove.setOnClickListener(new GroupDialogClickListener(container, group, prefs, groups, wizard, inflater, layoutParams));
				bar.addView(remove);
			}
			container.addView(bar);
			if (group.getGroupId() == QuestionGroupEnum.ADDRESS.getCode()) {
				ignoringChecks = true;
				CheckBox billing = new CheckBox(context);
				billing.setText(QuestionGroupEnum.BILLING_ADDRESS.getNameRes());
				billing.setChecked(isFirstChecked(group.getGroupId(), group.getSelectedPosition(), prefs));
				billing.setEnabled(group.getItemCount() > 1);
				billing.setOnCheckedChangeListener(new CheckedPreferenceListener(group, prefs));
				group.setFirstCheckBox(billing);
				container.addView(billing);
				CheckBox shipping = new CheckBox(context);
				shipping.setText(QuestionGroupEnum.SHIPPING_ADDRESS.getNameRes());
				shipping.setChecked(isSecondChecked(group.getGroupId(), group.getSelectedPosition(), prefs));
				shipping.setEnabled(group.getItemCount() > 1);
				shipping.setOnCheckedChangeListener(new PickerCheckedListener(group, prefs));
				group.setSecondCheckBox(shipping);
				container.addView(shipping);
				ignoringChecks = false;
			}
		}
		List<QuestionViewHolder> holders = new ArrayList<QuestionViewHolder>();
		LinearLayout fields = new LinearLayout(context);
		fields.setOrientation(LinearLayout.VERTICAL);
		for (QuestionModel model : group.getQuestions()) {
			View row = buildRow(context, base, group, model, group.getSelectedPosition(), prefs, false, null, null);
			if (row != null) {
				if (layoutParams != null) {
					fields.addView(row, new LinearLayout.LayoutParams(layoutParams));
				} else {
					fields.addView(row);
				}
				holders.add(new QuestionViewHolder(null, row, model));
			}
		}
		container.addView(fields);
		TextView title = group.getTitleView();
		TextView summary = group.getSubtitleView();
		if (title != null && summary != null) {
			// The title shows every field again; the summary hides those already answered
			title.setOnClickListener(new QuestionVisibilityClickListener(fields, null, true, group, title, null, null,
					new TextView(context), holders, new ArrayList<QuestionViewHolder>(), prefs));
			summary.setOnClickListener(new ValidationClickListener(null, holders, container, null, group, null,
					new TextView(context), summary, new ArrayList<QuestionViewHolder>(), null, null));
		}
	}

	/**
	 * Shows in a wizard group's subtitle what its item holds, and how many items there are.
	 */
	@SuppressWarnings("rawtypes")
	public static void refreshWizard(QuestionGroupState group, List groups, MyProfileWizard wizard) {
		TextView summary = group.getSubtitleView();
		if (summary == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		if (group.getItemCount() > 1) {
			text.append(group.getSelectedPosition() + 1).append('/').append(group.getItemCount()).append(": ");
		}
		boolean first = true;
		for (QuestionModel model : group.getQuestions()) {
			String answer = model.isStoreEncrypted() ? obfuscate(model.getAnswer()) : model.getAnswer();
			QuestionTypeEnum type = QuestionTypeEnum.fromCode(model.getQuestionDataTypeId());
			if (type == QuestionTypeEnum.PICKER || type == QuestionTypeEnum.YEAR_PICKER) {
				answer = model.getStringAnswer();
			}
			if (answer != null && answer.trim().length() > 0 && type != QuestionTypeEnum.CHECKBOX
					&& type != QuestionTypeEnum.CLICKTHROUGH) {
				if (!first) {
					text.append(", ");
				}
				text.append(answer.trim());
				first = false;
			}
		}
		summary.setText(text.toString());
	}
}
