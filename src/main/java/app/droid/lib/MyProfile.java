/*
 * Turns a colon-separated task string from the launching intent into merchant, site, session and
 * question data. It then either logs in with a login stored for that merchant and site, or builds
 * question fields for registration, login or purchase. onCreate calls parseTaskData, which calls
 * processTask. The questions then go through showMerchantQuestions, the terms screen (request
 * 111), the sign screen (request 101) and showNewQuestions, and showQuestions builds the views
 * from them. Submitting runs handleSubmit, an optional PIN or privacy dialog, then startSubmit or
 * confirmSubmit; these set pendingCallback and collect answers in setSectionsVisible, fetching an
 * encryption key first through onKeyReceived when needed. returnToHome closes the screen and
 * restarts the camera activity after a login, a back press and errors reported through onError.
 */
package app.droid.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.callbacks.RefreshCallback;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.constant.QuestionTypeEnum;
import la.droid.lib.zapper.constant.TaskType;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.sync.TransactionSaveTask;
import la.droid.lib.zapper.dialog.ConfigHelper;
import la.droid.lib.zapper.facebook.listener.ProfileFetchListener;
import la.droid.lib.zapper.facebook.objects.FacebookResponse;
import la.droid.lib.zapper.model.AnswerEntry;
import la.droid.lib.zapper.model.ChoiceItem;
import la.droid.lib.zapper.model.QuestionGroupState;
import la.droid.lib.zapper.model.QuestionModel;
import la.droid.lib.zapper.tasks.NetworkCheckTask;
import la.droid.lib.zapper.remote.BaseRemoteClient;
import la.droid.lib.zapper.remote.objects.EncryptionKeyResponse;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestionS2P;
import la.droid.lib.zapper.remote.objects.NewQuestion;
import la.droid.lib.zapper.remote.objects.QuestionAnswer;
import la.droid.lib.zapper.remote.objects.RestaurantRegisterData;
import la.droid.lib.zapper.remote.objects.SiteInfo;
import la.droid.lib.zapper.remote.tasks.CheckVersionTask;
import la.droid.lib.zapper.remote.tasks.EncryptionKeyTask;
import la.droid.lib.zapper.remote.tasks.MerchantSiteQuestionsTask;
import la.droid.lib.zapper.remote.tasks.QuestionsTask;
import la.droid.lib.zapper.remote.tasks.SiteInfoTask;

/**
 * Holds all state for one pass through the flow; every async task started here receives this
 * activity as its first argument.
 */
public class MyProfile extends MyProfileBase {
    /**
     * Assigned at the end of onCreate once task data was found, and cleared only by
     * closeActiveProfile.
     */
    private static MyProfile instance;

    /**
     * Set from the stored agreement in startTerms or a RESULT_OK from the terms screen; until it
     * is true, setLoginVisible never hides the login view.
     */
    private boolean termsAccepted = false;
    /**
     * Set when the sign screen returns neither cancel nor a login; if the question views do not
     * exist yet, showQuestions runs checkRegistration once they do.
     */
    private boolean pendingRefresh = false;
    /**
     * True only during the automatic submit started by checkRegistration; it makes validation
     * silent and stops handleSubmit before any PIN or privacy dialog, and handleSubmit always
     * clears it.
     */
    private boolean registering = false;
    /**
     * Makes startSigning act at most once per activity, whether it opens the sign screen or fakes
     * its result.
     */
    private boolean signRequested = false;
    /**
     * Set by showQuestions so a later sign-screen result can run checkRegistration at once.
     */
    private boolean questionsLoaded = false;
    /**
     * Cleared on each onResume and set by onError after its toasts, so repeated errors within one
     * resume show those toasts once.
     */
    private boolean resumeLoaded = false;
    /**
     * True when the scanTaskTypeKey extra is RESTAURANT_REGISTRATION; the task string then has no
     * session key or secret, the sign screen is skipped and the restaurant container is shown.
     */
    boolean restaurantRegistration = false;
    /**
     * True when no stored or signed login is used; it picks the setup-complete message in
     * confirmSubmit and lets a REGISTRATION task submit automatically in checkRegistration.
     */
    private boolean isLogin = false;
    /**
     * Computed in showMerchantQuestions; it triggers the privacy dialog in handleSubmit and
     * changes the submit button label.
     */
    private boolean privacyRequired = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and bindViews runs before any parsing, so the views, collections and
        // preferences exist when processTask runs.
        super.onCreate(savedInstanceState);
        CommonUtil.lockPortraitIfSmall(this);
        setContentView(R.layout.zl_profile);
        QrdLib.setupButtons(this);
        bindViews();

        // Stays null unless the zoomLoginKey extra is present; the task id extra is read only in
        // that case, and its default -1 tells parseTaskData to take the task id from the string's
        // first field.
        String extra = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            final Bundle intentExtras = getIntent().getExtras();
            if (intentExtras.getString(PreferenceKeys.zoomLoginKey) != null) {
                extra = intentExtras.getString(PreferenceKeys.zoomLoginKey);
                taskType = intentExtras.getInt(PreferenceKeys.taskKey, -1);
            }

            // The restaurant flag is read whether or not login data is present.
            if (intentExtras.getSerializable(PreferenceKeys.scanTaskTypeKey) != null && (TaskType) intentExtras.getSerializable(PreferenceKeys.scanTaskTypeKey) == TaskType.RESTAURANT_REGISTRATION) {
                restaurantRegistration = true;
            }
        }

        // Without task data nothing can be parsed: a short toast, the camera activity with
        // CLEAR_TOP, finish with no transition animation, and a return so the rest of onCreate
        // does not run.
        if (extra == null) {
            CommonUtil.showShortToast(this, getString(R.string.No_se_puede_procesar_su_registro));
            final Intent intent = QrdLib.createIntent(MyProfile.this, QrdLib.getCameraActivity(this));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        CommonUtil.logFlurryEvent("ZT_ZapperTechnologies");
        CommonUtil.executeAsyncTask(new NetworkCheckTask(this));

        // Only restaurant registrations keep this container in the field; showQuestions looks up
        // the same view id separately.
        if (restaurantRegistration) {
            restaurantLayout = (LinearLayout) findViewById(R.id.ro_pr);
        }
        // Parsing continues into processTask, so the stored login or question loading starts here;
        // on a parse failure the activity finishes inside this call.
        parseTaskData(extra);

        CommonUtil.executeAsyncTask(new CheckVersionTask(this));
        // Assigned last, after parsing and task processing have started.
        instance = this;
    }

    /**
     * Full-screen notification built by showErrorMessage; onPause checks it before starting
     * DelayedCancelThread.
     */
    Toast toast;

    /**
     * Container that ConfigHelper.createViews fills with the question fields.
     */
    private ViewGroup questionContainer;
    private Button submitButton;
    /**
     * Facebook login button; its listener is attached in setClickListeners.
     */
    Button secondaryButton;
    /**
     * The view that shows generic status messages
     */
    private TextView statusText;
    /**
     * Its click is handled by EmptyProfileClickListener, and its visibility changes only through
     * setLoginVisible.
     */
    private View loginView;

    /**
     * Private preferences named by QrdLib.prefsName; they hold the encrypted answer pages, the
     * terms agreement and the Facebook token and expiry.
     */
    private SharedPreferences preferences;
    /**
     * Question groups filled by ConfigHelper.applyMerchantQuestions; validation, view creation and
     * answer collection all iterate this list.
     */
    private List<QuestionGroupState> sections;
    /**
     * Keyed first by group id and then by question id; showNewQuestions and onResume look models
     * up by these two keys.
     */
    private SparseArray<SparseArray<QuestionModel>> questionGroups;
    /**
     * Views returned by ConfigHelper.createViews; null until showQuestions has run.
     */
    private List<View> questionViews;
    /**
     * Encryption cipher used to handle the encrypted answers.
     */
    private Cipher encryptor;
    /**
     * The merchant id.
     */
    int merchantId;
    /**
     * The site id.
     */
    int siteId;
    /**
     * The registration session key.
     */
    String sessionKey;
    /**
     * The encryption key of the registration session.
     */
    String sessionSecret;
    /**
     * The task id that defines what happens with the data at the end of the process.
     */
    int taskType = -1;
    /**
     * The cached site name.
     */
    private String siteName;
    /**
     * The amount for the transaction when the scan type is a purchase.
     */
    private String amountText;
    /**
     * The user name received from the sign screen.
     */
    private String signatureData;
    /**
     * The merchant questions indicating how the user data has to be displayed and saved.
     */
    private List<MerchantSiteQuestion> merchantQuestions;
    /**
     * The answers collected for the pending callback.
     */
    List<QuestionAnswer> answers;
    /**
     * The callback to run when the answers have been collected.
     */
    private RefreshCallback pendingCallback;
    /**
     * The restaurant registration data received with the task.
     */
    RestaurantRegisterData restaurantData;
    /**
     * The container for the optional data for restaurant registration.
     */
    LinearLayout restaurantLayout;

    /**
     * Facebook client built with the app id from QrdLib; restoreFacebookSession loads its token
     * and expiry from the preferences.
     */
    final Facebook facebook = new Facebook(QrdLib.getFacebookAppId());
    /**
     * Runs the profile request in loadData without blocking the caller.
     */
    private final AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebook);
    /**
     * Same set instance handed to ConfigHelper.collectAnswers and returned by getSelectedIds.
     */
    private Set<Integer> selectedIds = new HashSet<Integer>();
    /**
     * Static so the static showEmailDialog can store the dialog it shows; it is reset at the start
     * of each call.
     */
    static AlertDialog dialog;

    @Override
    public void loadData() {
        // Requests the "me" profile path; the listener is given this activity.
        asyncRunner.request("me", new ProfileFetchListener(this));
    }

    @Override
    public void showFacebookResult(FacebookResponse result, boolean hasError) {
        // The button gets the inverse of the error flag, and the fields are filled even on error
        // because fillFacebookFields ignores a null response.
        updateFacebookButton(!hasError);
        fillFacebookFields(result);
    }

    @Override
    public void setLoading(boolean show) {
        updateFacebookButton(show);
        // With show true, the stored token is cleared to null and the expiry to 0, so
        // restoreFacebookSession will not reuse the old session; with show false only the error
        // toast appears.
        if (show) {
            preferences.edit().putString(PreferenceKeys.fbAccessTokenKey, null).putLong(PreferenceKeys.fbAccessExpiresKey, 0).commit();

        } else {
            CommonUtil.showShortToast(this, getString(R.string.Error_al_conectar_con_facebook));
        }
    }

    @Override
    public void showNewQuestions(List<NewQuestion> list) {
        // Each returned question is looked up in every group, so a question id present in several
        // groups updates every matching model.
        for (NewQuestion newQuestion : list) {
            for (int x = 0; x < questionGroups.size(); x++) {
                SparseArray<QuestionModel> group = questionGroups.valueAt(x);
                if (group != null) {
                    if (group.get(newQuestion.getQuestionId()) != null) {
                        final QuestionModel questionModel = group.get(newQuestion.getQuestionId());
                        if (questionModel != null) {
                            questionModel.setDoNotStore(newQuestion.isDoNotStore());
                            questionModel.setStoreEncrypted(newQuestion.isStoreEncrypted());
                            // The data type is replaced only when the server sends a positive
                            // value and the current one is at most 1, the default parseTaskData
                            // assigns. For example, a current 1 with a server value 4 becomes 4,
                            // while a current 3 stays 3.
                            if (newQuestion.getDataTypeId() > 0 && questionModel.getQuestionDataTypeId() <= 1) {
                                questionModel.setQuestionDataTypeId(newQuestion.getDataTypeId());
                            }
                            // The picker list id is always overwritten, even when the current
                            // model already has one.
                            questionModel.setQuestionPickerListId(newQuestion.getPickerListId());

                            // Text from the merchant data wins; the server text is used only when
                            // the existing text is null or blank.
                            if (questionModel.getText() == null || questionModel.getText().trim().length() == 0) {
                                questionModel.setText(newQuestion.getText());
                            }
                        }
                    }
                }
            }
        }
        // Views are rebuilt only after the details have been merged.
        showQuestions();
    }

    /**
     * Indicates that the site name was received and should be stored in cache to be used later.
     *
     * @param info the site response that contains the name of the site.
     */
    public void setSiteInfo(SiteInfo info) {
        // The name is reused in the sign-screen extras and the purchase privacy message, and is
        // also pushed to ZapperSign's status text.
        siteName = info.getSiteName();
        ZapperSign.setStatusMessage(siteName);
    }

    /**
     * Handles the task and the initial configuration for the user data.
     */
    @SuppressLint("NewApi")
    private void processTask() {
        // The demo site never reads a stored login, so it follows the no-stored-login path.
        AnswerEntry login = null;
        if (!isDemoSite()) {
            final ZapperDataStore dataAdapter = new ZapperDataStore(MyProfile.this);
            login = dataAdapter.getLogin(merchantId, siteId);
        }

        // For a LOGIN task, a missing stored login means the user must fill the fields (isLogin
        // true).
        if (taskType == TaskType.LOGIN.getId()) {
            if (login == null) {
                isLogin = true;
            } else {
                // A stored login with a non-empty subtitle logs in at once, and returns before any
                // merchant questions are loaded.
                if (login.getSubtitle().length() != 0) {
                    String decoded = login.getSubtitle();
                    // Decrypts with a cipher built from the stored title and the merchant id; on
                    // any failure the stored subtitle is used as it is.
                    try {
                        final Cipher decoder = new Cipher(login.getTitle(), merchantId, MyProfile.this);
                        decoded = decoder.decrypt(login.getSubtitle());
                    } catch (Exception ignored) {
                    }

                    isLogin = false;
                    final String usr = login.getTitle();
                    // With a PIN enabled, the login waits for the dialog: ProfileUpdateRunnable
                    // carries the user and password, and FinishRunnable is used on failure.
                    if (MyProfilePrivacy.isPinEnabled(MyProfile.this)) {
                        showEmailDialog(MyProfile.this, new ProfileUpdateRunnable(this, usr, decoded), new FinishRunnable(MyProfile.this));
                        return;
                    }
                    submitLogin(usr, decoded);
                    return;
                }
                // A stored login with an empty subtitle opens the sign screen with the
                // default-login flag, then falls through to load the questions below.
                startSigning(true);
            }
        } else if (taskType == TaskType.RESTAURANT_REGISTRATION.getId()) {
            // A restaurant registration is treated as a fresh login with no stored credentials.
            isLogin = true;
        }
        // Questions already parsed from the task string are shown directly; otherwise they are
        // fetched by merchant, site and task id.
        if (merchantQuestions == null) {
            CommonUtil.executeAsyncTask(new MerchantSiteQuestionsTask(this), merchantId, siteId, taskType);
        } else {
            showMerchantQuestions(merchantQuestions);
        }
    }

    /**
     * Starts the sign screen, or skips it for the demo site, purchases and restaurant registrations.
     *
     * @param isDefaultLogin passed to the sign screen as the default login flag.
     */
    private void startSigning(boolean isDefaultLogin) {
        if (!signRequested) {
            signRequested = true;
            // Skipped cases call onActivityResult(101, 2, null) directly, taking the same branch
            // as a sign screen that returns result 2: the stored login is deleted, pendingRefresh
            // is set and checkRegistration runs.
            if (isDemoSite() || taskType == TaskType.PURCHASE.getId() || restaurantRegistration) {
                onActivityResult(101, 2, null);
                return;
            }
            final Intent i = QrdLib.createIntent(MyProfile.this, ZapperSign.class);
            // The sign screen receives the serialized question data, the default-login flag and
            // the site name, with "" when setSiteInfo has not arrived yet.
            final String jsonStr = ConfigHelper.serialize(questionGroups, preferences);
            i.putExtra(ZapperSign.emailExtra, jsonStr);
            i.putExtra(ZapperSign.defaultLoginExtra, isDefaultLogin);
            i.putExtra(ZapperSign.siteNameExtra, siteName == null ? "" : siteName);
            // The result comes back under code 101 in onActivityResult.
            startActivityForResult(i, 101);
        }
    }

    /**
     * Indicates if the site is the demo site.
     *
     * @return true if the site is the demo site and should behave different than a normal site.
     */
    private boolean isDemoSite() {
        // Both the merchant and the site must match the numeric string resources; they are parsed
        // on each call, so a non-numeric resource throws NumberFormatException.
        return Integer.valueOf(getString(R.string.zl_demo_merchant)) == merchantId && Integer.valueOf(getString(R.string.zl_demo_site)) == siteId;
    }

    /**
     * Shows the merchant questions that define the configuration for user data and creates the user
     * fields with them.
     */
    @Override
    public void showMerchantQuestions(List<MerchantSiteQuestion> list) {
        // The merchant questions go into the groups and sections before applyDefaults fills them
        // from the preferences; refreshQuestions then starts the terms check and the detail
        // request.
        ConfigHelper.applyMerchantQuestions(list, questionGroups, sections, true);
        ConfigHelper.applyDefaults(this, sections, preferences, questionGroups);
        refreshQuestions(list);
        // Since && binds tighter than ||, this is true when the personal group is loaded with
        // personal privacy enabled, or the address group with address privacy, or the card group
        // with card privacy.
        privacyRequired = hasSection(QuestionGroupEnum.PERSONAL.getId()) && MyProfilePrivacy.isPersonalEnabled(MyProfile.this) ||
                hasSection(QuestionGroupEnum.ADDRESS.getId()) && MyProfilePrivacy.isAddressEnabled(MyProfile.this) ||
                hasSection(QuestionGroupEnum.CARD.getId()) && MyProfilePrivacy.isCreditEnabled(MyProfile.this);
        final int msg;
        // Label choice: privacy required gives La_foto_intercambio, otherwise a purchase gives
        // Pagar, otherwise Registrarse.
        msg = privacyRequired ? R.string.La_foto_intercambio : taskType == TaskType.PURCHASE.getId() ? R.string.Pagar : R.string.Registrarse;
        if (amountText != null && taskType == TaskType.PURCHASE.getId()) {
            // For a purchase with an amount, X in the template becomes %1$s, filled with an empty
            // string, and Y becomes %2$s, filled with the HTML-escaped amount with spaces turned
            // into &nbsp;. For example, "10 USD" is inserted as "10&nbsp;USD", which keeps it on
            // one line.
            submitButton.setText(Html.fromHtml(String.format(getResources().getString(R.string.Compra_Y_en_X).replace("X", "%1$s").replace("Y", "%2$s"), "", TextUtils.htmlEncode(amountText).replace(" ", "&nbsp;"))));
        } else {
            submitButton.setText(msg);
        }
        // The submit button appears only after the questions have been applied.
        submitButton.setVisibility(View.VISIBLE);
        restoreFacebookSession();
    }

    /**
     * Indicates if a group with the given id is among the loaded groups.
     *
     * @param sectionId the group id to look for.
     * @return true if the group was found.
     */
    private boolean hasSection(int sectionId) {
        // Linear scan of the loaded groups; an empty list returns false.
        for (QuestionGroupState section : sections) {
            if (sectionId == section.getGroupId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Submits the login obtained from the sign in dialog to the server so the user can log in remotely.
     *
     * @param username the user name.
     * @param password the password.
     */
    @SuppressLint("NewApi")
    void submitLogin(String username, String password) {
        // The completion notification appears only for a stored or signed login (isLogin false);
        // any failure showing it is ignored so the login still proceeds.
        if (!isLogin) {
            try {
                showErrorMessage(R.string.Registro_Completo_Sent_To);
            } catch (Exception ignored) {
            }
        }
        // Saves the login with the user as title, the password as subtitle and the merchant and
        // site as option, the same fields processTask reads back through getLogin.
        final AnswerEntry entry = new AnswerEntry();
        entry.setTitle(username);
        entry.setSubtitle(password);
        entry.setOption(new ChoiceItem(merchantId, siteId));
        CommonUtil.executeAsyncTask(new TransactionSaveTask(this), entry);
        // The service receives the task id, session key and secret, the credentials, and the
        // merchant and site ids as strings; the activity returns home right after starting it.
        Intent i = QrdLib.createIntent(this, MyProfileService.class);
        i.putExtra(MyProfileService.extraTaskId, taskType);
        i.putExtra(MyProfileService.extraSessionId, sessionKey);
        i.putExtra(MyProfileService.extraEncryptionKey, sessionSecret);
        i.putExtra(MyProfileService.extraUsername, username);
        i.putExtra(MyProfileService.extraPassword, password);
        i.putExtra(MyProfileService.extraMerchant, String.valueOf(merchantId));
        i.putExtra(MyProfileService.extraSite, String.valueOf(siteId));
        startService(i);
        returnToHome();
    }

    /**
     * Shows the given message in a full screen toast.
     */
    private void showErrorMessage(int msgId) {
        // The login view is shown before the notification.
        setLoginVisible(true);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with bottom_notification_ll as root; "Technologies" is removed from the message
        // text.
        View layout = inflater.inflate(R.layout.zl_bottom_notification, (ViewGroup) findViewById(R.id.bottom_notification_ll));
        ((TextView) layout.findViewById(R.id.bottom_notification_tv)).setText(getString(msgId).replace("Technologies", ""));
        ((TextView) layout.findViewById(R.id.status_mp)).setText(R.string.Zoom);

        setTitle(R.string.Zoom);

        // A custom toast with FILL gravity covers the screen for a long duration; it is kept in
        // the toast field for onPause.
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Closes this indicating a success and returns to the camera activity.
     */
    private void returnToHome() {
        // Finishes first, then starts the camera with finishExtra true and CLEAR_TOP.
        finish();
        Intent cameraIntent = QrdLib.createIntent(MyProfile.this, QrdLib.getCameraActivity(this));
        cameraIntent.putExtra(DeCamara.finishExtra, true);
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(cameraIntent);
    }

    /**
     * Starts the terms and conditions activity unless the terms were already accepted.
     */
    private void startTerms() {
        // The status text is set before either branch.
        statusText.setText(R.string.Revisando_Registros);
        // A stored agreement skips the terms screen and opens signing without the default-login
        // flag; otherwise the terms result arrives under request 111.
        if (preferences.getBoolean(PreferenceKeys.tcAgreedKey, false)) {
            termsAccepted = true;
            startSigning(false);
        } else {
            startActivityForResult(QrdLib.createIntent(MyProfile.this, ZlTerms.class), 111);
        }
    }

    /**
     * Parses the zoom login data.
     *
     * @param data the zoom login data.
     */
    @SuppressLint("NewApi")
    private void parseTaskData(String data) {

        // The string is split on unescaped ':' in the order
        // [taskId:]merchantId:siteId[:sessionKey:sessionSecret][:amount][:group…], with the task
        // id present only when the intent gave none and the session pair absent for restaurant
        // registration.
        try {
            int pos = 0;
            int pieces;
            final SparseArray<String> sparseData = CommonUtil.splitEscaped(data, ':', false);
            // -1 is the unset value kept from onCreate when the intent had no task id.
            if (-1 == taskType) {
                taskType = Integer.parseInt(sparseData.get(pos));
                pos++;
            }
            CommonUtil.logMessage("MyProfile", "TaskId: " + taskType);
            // A non-numeric id throws, and the outer catch closes the screen.
            merchantId = Integer.parseInt(sparseData.get(pos++));
            siteId = Integer.parseInt(sparseData.get(pos++));
            if (!restaurantRegistration) {
                sessionKey = sparseData.get(pos++);
                sessionSecret = sparseData.get(pos++);
            }
            // The first remaining piece is the amount when it has no '['. For example, pieces
            // "2:3:K:S:9.99:5[…" with a known task id give merchant 2, site 3, amount "9.99" and
            // one group piece left.
            pieces = sparseData.size() - pos;
            if (pieces > 0 && !sparseData.get(pos).contains("[")) {
                amountText = sparseData.get(pos);
                pos++;
                pieces--;
            }

            if (pieces > 0) {
                merchantQuestions = new ArrayList<MerchantSiteQuestion>();
                // The loop runs to the end of the split pieces; pieces only decides whether a list
                // is created.
                while (sparseData.size() > pos) {
                    // Each group piece splits on '[': the part before it is the group id read with
                    // parseDigits, and the part after it is a comma-separated list of questions.
                    final SparseArray<String> groupData = CommonUtil.splitEscaped(sparseData.get(pos++), '[', false);
                    final int groupId = CommonUtil.parseDigits(groupData.get(0));
                    // An error inside a group drops that group's remaining questions, and parsing
                    // continues with the next group.
                    try {
                        final SparseArray<String> details = CommonUtil.splitEscaped(groupData.get(1), ',', false);

                        for (int x = 0; x < details.size(); x++) {
                            // Each question splits on '|' into id, answer, data type and extra
                            // value.
                            final SparseArray<String> questionData = CommonUtil.splitEscaped(details.valueAt(x), '|', true);
                            MerchantSiteQuestionS2P mq = new MerchantSiteQuestionS2P();
                            mq.setGroupId(groupId);
                            // An 'n' in the lowercased id marks the question optional. For
                            // example, "12N|Ann|3" gives id 12, not required, answer Ann, type 3,
                            // while "12" alone gives a required question of type 1 with no answer.
                            String qId = questionData.get(0).toLowerCase();
                            if (qId.contains("n")) {
                                mq.setRequired(false);
                                qId = qId.replace("n", "");
                            } else {
                                mq.setRequired(true);
                            }
                            mq.setQuestionId(CommonUtil.parseDigits(qId));
                            // The data type is taken only when the third field is non-empty and
                            // all digits; otherwise it is 1.
                            if (questionData.size() > 2 && questionData.get(2).length() > 0 && CommonUtil.isDigits(questionData.get(2))) {
                                mq.setDataTypeId(CommonUtil.parseDigits(questionData.get(2)));
                            } else {
                                mq.setDataTypeId(1);
                            }

                            if (questionData.size() > 1) {
                                mq.setAnswer(questionData.get(1));
                                // An AMOUNT question's answer replaces any amount taken from the
                                // separate piece.
                                if (mq.getQuestionId() == QuestionEnum.AMOUNT.getId()) {
                                    amountText = mq.getAnswer();
                                }
                                if (questionData.size() > 3) {
                                    mq.setExtraValue(questionData.get(3));
                                }
                            }
                            // The merchant name, owner address and owner type are used here and
                            // never added to merchantQuestions; the name and address go into their
                            // views when those exist in the layout.
                            if (mq.getQuestionId() == QuestionEnum.MERCHANT_NAME.getId()) {
                                final TextView merchant = (TextView) MyProfile.this.findViewById(R.id.mn_mp);
                                if (merchant != null) {
                                    merchant.setText(mq.getAnswer());
                                }
                            } else if (mq.getQuestionId() == QuestionEnum.OWNER_ADDRESS.getId()) {
                                final TextView merchant = (TextView) MyProfile.this.findViewById(R.id.addr_mp);
                                if (merchant != null) {
                                    merchant.setText(mq.getAnswer());
                                }
                            } else if (mq.getQuestionId() == QuestionEnum.OWNER_TYPE.getId()) {
                                // The owner type creates a new restaurantData, so only the last
                                // such question in the string is kept.
                                restaurantData = new RestaurantRegisterData();
                                restaurantData.setOwnerType(CommonUtil.parseDigits(mq.getAnswer()));
                            } else {
                                merchantQuestions.add(mq);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // Site info is requested after parsing; setSiteInfo can arrive at any later time, so
            // siteName may still be null when read.
            CommonUtil.executeAsyncTask(new SiteInfoTask(MyProfile.this, merchantId, siteId, taskType));
            // processTask runs inside this try, so its exceptions also close the screen.
            processTask();

        } catch (Exception ignored) {
            // Any failure takes the same exit as missing task data in onCreate.
            CommonUtil.showShortToast(this, getString(R.string.No_se_puede_procesar_su_registro));
            final Intent intent = QrdLib.createIntent(MyProfile.this, QrdLib.getCameraActivity(this));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }


    /**
     * Checks the terms, assigns the click listeners and requests the details of the merchant
     * questions.
     *
     * @param list the merchant questions.
     */
    private void refreshQuestions(List<MerchantSiteQuestion> list) {
        // The terms check comes first, so signing can start before the detail request returns.
        startTerms();
        setClickListeners();
        sendMerchantQuestions(list);
    }

    /**
     * Binds all views in layout to the view members.
     */
    private void bindViews() {
        questionContainer = (ViewGroup) findViewById(R.id.mp_cont);
        submitButton = (Button) findViewById(R.id.send_login_btn);
        secondaryButton = (Button) findViewById(R.id.another_option_btn);
        statusText = (TextView) findViewById(R.id.status_mp);
        loginView = findViewById(R.id.other_fb);
        loginView.setOnClickListener(new EmptyProfileClickListener(MyProfile.this));
        // These start empty and are filled by showMerchantQuestions.
        questionGroups = new SparseArray<SparseArray<QuestionModel>>();
        sections = new ArrayList<QuestionGroupState>();
        preferences = getSharedPreferences(QrdLib.prefsName, Activity.MODE_PRIVATE);
    }

    /**
     * Creates all the question fields for the submission and registration process.
     */
    private void showQuestions() {
        // A local lookup, separate from the restaurantLayout field.
        LinearLayout restaurantLayout = (LinearLayout) findViewById(R.id.ro_pr);
        if (restaurantLayout != null) {
            if (restaurantRegistration) {
                restaurantLayout.setVisibility(View.VISIBLE);
            } else {
                restaurantLayout.setVisibility(View.GONE);
            }
        }
        // ConfigHelper is reset before the views are created, and questionViews is replaced on
        // each call.
        ConfigHelper.reset();
        questionViews = ConfigHelper.createViews(sections, questionContainer, null, false, (LinearLayout) findViewById(R.id.initial_questions_container), null, null);
        questionsLoaded = true;
        // Applies a sign-screen result that arrived before the views existed.
        if (pendingRefresh) {
            checkRegistration();
        }
    }

    /**
     * Submits right away for a registration without a stored login, otherwise hides the login view.
     */
    private void checkRegistration() {
        // Only a REGISTRATION task with no stored login submits automatically; every other case
        // just hides the login view, once the terms are accepted.
        if (taskType == TaskType.REGISTRATION.getId() && isLogin) {
            registering = true;
            setLoginVisible(true);
            handleSubmit();
        } else {
            setLoginVisible(false);
        }
    }

    /**
     * Shows or hides the login view; it is only hidden once the terms were accepted.
     *
     * @param visible true to show the login view, false to hide it.
     */
    private void setLoginVisible(boolean visible) {
        if (visible) {
            loginView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (termsAccepted) {
            loginView.setVisibility(View.GONE);
        }
    }

    /**
     * Assigns all the click listeners used for the different possible user interactions.
     */
    private void setClickListeners() {
        // Listeners are attached only after the merchant questions are shown, so the buttons do
        // nothing before that.
        secondaryButton.setOnClickListener(new FacebookLoginClickListener(MyProfile.this));
        submitButton.setOnClickListener(new MyProfileClickListener(MyProfile.this));
    }


    /**
     * Handles the registration submission.
     */
    final void handleSubmit() {
        // A version check starts on every submit.
        CommonUtil.executeAsyncTask(new CheckVersionTask(this));
        // cacheOnly is !registering: a button press shows a toast for the first invalid answer,
        // while the automatic submit fails silently and hides the login view.
        if (!validateQuestions(!registering, false)) {
            registering = false;
            setLoginVisible(false);
            return;
        }

        // The automatic submit never opens the PIN or privacy dialog; it stops so the user can
        // submit with the button.
        if (registering && (MyProfilePrivacy.isPinEnabled(MyProfile.this) || privacyRequired)) {
            registering = false;
            setLoginVisible(false);
            return;
        }
        // A manual submit hides the login view here, while the automatic submit keeps it visible.
        if (!registering) {
            setLoginVisible(false);
        }
        registering = false;

        // The PIN dialog takes precedence over the privacy dialog; ProfileRunnable continues on
        // success, and no failure runnable is given.
        if (MyProfilePrivacy.isPinEnabled(MyProfile.this)) {
            MyProfile.showEmailDialog(MyProfile.this, new ProfileRunnable(this), null);
            return;
        }

        if (privacyRequired) {
            final AlertDialog.Builder builder = CommonUtil.createAlertBuilder(MyProfile.this);
            builder.setTitle(R.string.Aviso_privacidad);
            int btnText;
            CharSequence msg;
            if (taskType == TaskType.PURCHASE.getId()) {
                btnText = R.string.Pagar;
                // In the purchase message, X becomes the bold escaped amount or empty, and Y the
                // bold escaped site name.
                msg = Html.fromHtml(String.format(getString(R.string.site_izelenie_pay).replace("X", "%1$s").replace("Y", "%2$s"),
                        amountText == null ? "" : "<b>" + TextUtils.htmlEncode(amountText).replace(" ", "&nbsp;") + "</b>", "<b>" + TextUtils.htmlEncode(String.valueOf(siteName)) + "</b>"));
            } else {
                btnText = R.string.Registrarse;
                msg = getString(R.string.Le_preguntaremos__Desea_continuar_);
            }
            builder.setMessage(msg);
            builder.setPositiveButton(btnText, new ProfileDialogListener(MyProfile.this));
            builder.setNegativeButton(R.string.No, new NoOpProfileDialogListener(MyProfile.this));
            builder.show();
            return;
        }
        // Reached only when neither a PIN nor a privacy notice is required.
        startSubmit();
    }

    /**
     * Shows a dialog asking for the user password/pin.
     *
     * @param mp the activity that should be parent of the dialog.
     * @param r  the runnable to continue the process in case of success.
     * @param f  the runnable to continue the process in case of failure.
     */
    public static void showEmailDialog(Activity mp, Runnable r, Runnable f) {
        // The static field is cleared before building and set to the shown dialog at the end.
        dialog = null;
        // The parent's preferences go to PasswordCheckListener together with the text field, the
        // parent and both runnables.
        final SharedPreferences pref = mp.getSharedPreferences(QrdLib.prefsName, Activity.MODE_PRIVATE);
        final AlertDialog.Builder builder = CommonUtil.createAlertBuilder(mp);
        final LayoutInflater inflater = LayoutInflater.from(mp);
        final View dialogView = inflater.inflate(R.layout.zl_password, null);
        final EditText text = (EditText) dialogView.findViewById(R.id.password_zl);
        builder.setView(dialogView);
        builder.setTitle(R.string.Clave_Electronica);

        final TextView additionalAction = (TextView) dialogView.findViewById(R.id.additional_action);
        // Underlined link text; PrivacyLinkClickListener receives the failure runnable.
        additionalAction.setText(Html.fromHtml("<u>" + mp.getString(R.string.Para_saber_mas_sobre_) + " >></u>"));
        additionalAction.setOnClickListener(new PrivacyLinkClickListener(mp, f));
        additionalAction.setVisibility(View.VISIBLE);

        builder.setPositiveButton(R.string.OK, new PasswordCheckListener(text, mp, r, f, pref));
        // f can be null, as when handleSubmit calls this.
        builder.setNegativeButton(R.string.No, new DialogCancelListener2(f));
        dialog = builder.show();
    }

    /**
     * Handles the registration submission and collects all the user data to start storing it remotely.
     */
    final void startSubmit() {
        // The callback runs once the answers are collected, either in this call or after the key
        // arrives and onKeyReceived type 1 re-enters setSectionsVisible.
        pendingCallback = new MyProfileCallback(MyProfile.this);
        // show false, cacheOnly true and showLoading true: collect now or request a key, without
        // leaving the screen.
        setSectionsVisible(false, true, true, false);
    }

    /**
     * Without an encryption key, requests one for a valid e-mail or sends the answers otherwise;
     * with a key, validates the answers and confirms the submission.
     *
     * @param cacheOnly true to show a message for an invalid answer.
     */
    @SuppressLint("NewApi")
    void submitAnswers(boolean cacheOnly) {
        // Restaurant registrations skip the key request even without an encryptor and go straight
        // to validation.
        if (encryptor == null && taskType != TaskType.RESTAURANT_REGISTRATION.getId()) {
            final String serialized = ConfigHelper.serialize(questionGroups, preferences);
            if (CommonUtil.isValidEmail(serialized)) {
                // Type 4 makes onKeyReceived call submitAnswers(true) again with the cipher set,
                // or onError when no key came back.
                CommonUtil.executeAsyncTask(new EncryptionKeyTask(MyProfile.this, 4, true), serialized);
            } else {
                // Without a valid e-mail, the answers are sent as they are.
                setLoginVisible(false);
                ConfigHelper.sendAnswers(false, serialized, MyProfile.this, sections, questionViews, questionGroups);
            }
        } else {
            // With a key, encrypted answers are reloaded and validated before confirming.
            if (validateQuestions(cacheOnly, true)) {
                confirmSubmit();
            }
        }
    }

    /**
     * Loads the encrypted answers and validates the required questions.
     *
     * @param cacheOnly  true to show a message for the first invalid answer.
     * @param submitting true to reload encrypted answers even when they are already set.
     * @return true if all the data is valid necessary to start submission, false otherwise.
     */
    private boolean validateQuestions(boolean cacheOnly, boolean submitting) {
        // Returns false at the first failing question, so a call shows at most one failure
        // message.
        for (QuestionGroupState sectionGroup : sections) {
            for (QuestionModel section : sectionGroup.getQuestions()) {
                if (section.isStoreEncrypted()) {
                    // An answer already set skips the remaining checks unless it has to be reloaded
                    if (!submitting && section.getAnswer() != null && section.getAnswer().trim().length() > 0) {
                        continue;
                    }
                    // The stored-page key uses the question id, the group id and the group's
                    // selected position, and falls back to group 0 when that key is null.
                    String key = PreferenceKeys.encryptedPageKey(section.getId(), section.getGroupId(), sectionGroup.getSelectedPosition());
                    if (key == null) {
                        key = PreferenceKeys.encryptedPageKey(section.getId(), 0, sectionGroup.getSelectedPosition());
                    }
                    // A missing or blank stored value clears the answer, so the required check
                    // below sees it as empty.
                    String input = preferences.getString(key, null);
                    if (input != null && input.trim().length() > 0) {
                        // Without a key the stored answer cannot be read yet; it is checked again
                        // once the key has arrived.
                        if (encryptor == null) {
                            continue;
                        }
                        try {
                            input = encryptor.decrypt(input);
                            if (input != null) {
                                section.setAnswer(input);
                            }
                        } catch (Exception e) {
                            if (cacheOnly) {
                                CommonUtil.showToast(MyProfile.this, getText(R.string.Your_security_session_has_expired));
                                CommonUtil.showToast(MyProfile.this, getText(R.string.Reopen_Zoom_scanner_app));
                            }
                            return false;
                        }
                    } else {
                        section.setAnswer(null);
                    }
                }
                QuestionTypeEnum type = QuestionTypeEnum.fromCode(section.getQuestionDataTypeId());
                if (section.isRequired()) {
                    // Questions in the TERMS group are exempt from the empty check, but a required
                    // clickthrough question there still fails below unless its answer is "true".
                    if ((section.getAnswer() == null || section.getAnswer().length() == 0) && section.getGroupId() != QuestionGroupEnum.TERMS.getId()) {
                        if (cacheOnly) {
                            CommonUtil.showShortToast(this, getString(R.string.Por_favor_llena_todos_los_campos_si));
                        }
                        return false;
                    }
                    if (section.getId() == QuestionEnum.CREDIT_CARD_NUMBER.getId() && !CommonUtil.isValidCardNumber(section.getAnswer())) {
                        if (cacheOnly) {
                            CommonUtil.showShortToast(this, getString(R.string.Por_favor_ingresa_numero_tarjeta_valido));
                        }
                        return false;
                    }
                    // The CVC must be 3 to 6 characters: "12" fails, "123" and "123456" pass,
                    // "1234567" fails.
                    if (section.getId() == QuestionEnum.CREDIT_CARD_CVC.getId() && (section.getAnswer().length() < 3 || section.getAnswer().length() > 6)) {
                        if (cacheOnly) {
                            CommonUtil.showShortToast(this, getString(R.string.Por_favor_ingresa_CVC_valido));
                        }
                        return false;
                    }
                    if (section.getId() == QuestionEnum.EMAIL.getId() && !CommonUtil.isValidEmail(section.getAnswer())) {
                        if (cacheOnly) {
                            CommonUtil.showShortToast(this, getString(R.string.Por_favor_ingresa_un_correo_electronico));
                        }
                        return false;
                    }
                    // Boolean.parseBoolean accepts only "true", ignoring case, so a null or any
                    // other answer fails; the message inserts the question text.
                    if (type == QuestionTypeEnum.CLICKTHROUGH && !Boolean.parseBoolean(section.getAnswer())) {
                        if (cacheOnly) {
                            CommonUtil.showShortToast(this, String.format(getString(R.string.D_si_acepta), section.getText()));
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // QrdLib sees the key first, and the event is consumed when it handles it.
        if (QrdLib.handleMenuKey(MyProfile.this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirms the submission by showing the pending text on the screen and collecting the answers.
     */
    private void confirmSubmit() {
        CommonUtil.logFlurryEvent("ZT_Submit");
        try {
            // Purchase gives Devolucion_Autorizacion, otherwise a fresh login gives
            // Log_In_Setup_Complete, otherwise Registro_Completo_Sent_To; a failure showing it is
            // ignored.
            showErrorMessage(taskType == TaskType.PURCHASE.getId() ? R.string.Devolucion_Autorizacion : isLogin ? R.string.Log_In_Setup_Complete : R.string.Registro_Completo_Sent_To);
        } catch (Exception ignored) {
        }
        // Replaces any pending callback; the answers are then collected the same way as in
        // startSubmit.
        pendingCallback = new ProfileServiceStarter(this);
        setSectionsVisible(false, true, true, false);
    }


    /**
     * Restores the facebook login button state, indicating if there is an active session and the
     * login can be performed without user intervention.
     */
    private void restoreFacebookSession() {
        // The token and expiry are applied only when stored; 0 is the cleared expiry written by
        // setLoading.
        final String fbAccessToken = preferences.getString(PreferenceKeys.fbAccessTokenKey, null);
        final long fbAccessExpires = preferences.getLong(PreferenceKeys.fbAccessExpiresKey, 0);

        if (fbAccessToken != null) {
            facebook.setAccessToken(fbAccessToken);
        }

        if (fbAccessExpires != 0) {
            facebook.setAccessExpires(fbAccessExpires);
        }

        boolean session = facebook.isSessionValid();
        // The button gets the inverse of the session validity.
        updateFacebookButton(!session);
    }

    /**
     * Sends the merchant questions to the backend to collect additional data related to the site
     * and user interaction.
     *
     * @param list the merchant questions.
     */
    @SuppressLint("NewApi")
    private void sendMerchantQuestions(List<MerchantSiteQuestion> list) {
        CommonUtil.executeAsyncTask(new QuestionsTask(MyProfile.this, list));
    }

    /**
     * Updates the Facebook button state on the UI thread.
     *
     * @param enabled the state passed to the button update.
     */
    private void updateFacebookButton(final boolean enabled) {
        // Posted through runOnUiThread so callers on other threads do not touch the views
        // directly.
        runOnUiThread(new VisibilityRunnable(this, enabled));
    }

    /**
     * Fills the answers collected for the facebook fields that match with the facebook profile data
     * for a user.
     *
     * @param response the facebook profile response.
     */
    private void fillFacebookFields(FacebookResponse response) {
        // A null response changes nothing.
        if (response != null) {
            ConfigHelper.fillField(response.getFirstName(), QuestionEnum.FIRSTNAME, sections, questionViews, preferences);
            ConfigHelper.fillField(response.getLastName(), QuestionEnum.LASTNAME, sections, questionViews, preferences);
            ConfigHelper.fillField(response.getUsername(), QuestionEnum.PREFERRED_USERNAME, sections, questionViews, preferences);
            ConfigHelper.fillField(response.getBirthday(), QuestionEnum.DATE_OF_BIRTH, sections, questionViews, preferences);
            final String jsonStr = ConfigHelper.serialize(questionGroups, preferences);
            // The Facebook e-mail is filled only when serialize returns null, so an e-mail already
            // present is kept.
            if (jsonStr == null) {
                ConfigHelper.fillField(response.getEmail(), QuestionEnum.EMAIL, sections, questionViews, preferences);
            }
        }
    }

    /**
     * Collects the current answers, first sending them or requesting an encryption key when needed,
     * and hands them to the pending callback.
     *
     * @param show           true to return to the camera once the answers are collected.
     * @param cacheOnly      true to send the answers directly when no valid e-mail is known.
     * @param showLoading    true to request an encryption key when none is loaded.
     * @param decryptPending not used here.
     */
    @Override
    public void setSectionsVisible(boolean show, boolean cacheOnly, boolean showLoading, boolean decryptPending) {
        // Local list that shadows the field; the field is set only when a callback runs.
        List<QuestionAnswer> answers = null;
        final String jsonStr = ConfigHelper.serialize(questionGroups, preferences);
        // The first branch runs when the serialized data holds a valid e-mail, when cacheOnly is
        // false, or for restaurant registration; otherwise the login view is hidden and the
        // answers are sent with sendAnswers.
        if (CommonUtil.isValidEmail(jsonStr) || !cacheOnly || taskType == TaskType.RESTAURANT_REGISTRATION.getId()) {
            // A key request is type 2 when show is true and type 1 otherwise; onKeyReceived
            // re-enters with showLoading false, so each chain makes at most one request. With
            // nothing serialized, the answers are collected unencrypted.
            if (encryptor == null && showLoading) {
                if (jsonStr != null) {
                    CommonUtil.executeAsyncTask(new EncryptionKeyTask(MyProfile.this, show ? 2 : 1, true), new String[]{jsonStr});
                } else {
                    answers = ConfigHelper.collectAnswers(this, sections, preferences, null, selectedIds, true, false);
                    if (show) {
                        returnToHome();
                    }
                }
            } else if (encryptor != null) {
                // An existing key lets the answers be collected encrypted straight away.
                answers = ConfigHelper.collectAnswers(this, sections, preferences, encryptor, selectedIds, true, false);
                if (show) {
                    returnToHome();
                }
            }
        } else {
            setLoginVisible(false);
            ConfigHelper.sendAnswers(show, jsonStr, MyProfile.this, sections, null, questionGroups);
        }
        // The callback runs only when answers were collected in this call, and is then cleared so
        // it runs once.
        if (answers != null) {
            if (pendingCallback != null) {
                this.answers = answers;
                pendingCallback.onRefresh();
                pendingCallback = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int code, int result, Intent data) {
        super.onActivityResult(code, result, data);
        // Facebook receives every result first, for its login flow.
        facebook.authorizeCallback(code, result, data);

        // Request 101 is the sign screen: 0 (RESULT_CANCELED) only finishes, 1 with extras carries
        // a login, and any other result, including 2 from a skipped sign screen, resets the stored
        // login.
        if (code == 101) {
            if (result == 0) {
                finish();
            } else if (result == 1 && data != null && data.getExtras() != null) {
                final String u = data.getExtras().getString(ZapperSign.userExtra);
                final String p = data.getExtras().getString(ZapperSign.passwordExtra);
                // Kept even when empty; a later terms result checks it to decide whether to open
                // signing.
                signatureData = u;
                // Only a non-blank user and password submit; otherwise the result is ignored apart
                // from signatureData.
                if (u != null && u.trim().length() > 0 && p != null && p.trim().length() > 0) {
                    isLogin = false;
                    submitLogin(u, p);
                }
            } else {
                pendingRefresh = true;
                // Deletes the stored login for this merchant and site, then checks the
                // registration now or after showQuestions through pendingRefresh.
                new ZapperDataStore(getApplicationContext()).deleteLogin(merchantId, siteId, true);
                if (questionsLoaded) {
                    checkRegistration();
                }
            }
        } else if (code == 111) {
            if (result == RESULT_OK) {
                termsAccepted = true;
                setLoginVisible(false);
                // After the terms, signing starts for LOGIN tasks or when no sign result exists
                // yet; startSigning's guard blocks a second request.
                if (taskType == TaskType.LOGIN.getId() || signatureData == null) {
                    startSigning(false);
                }
            } else {
                CommonUtil.showShortToast(MyProfile.this, getString(R.string.Registro_Incompleto));
                // Declining the terms ends the flow with an incomplete-registration toast.
                returnToHome();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the answers with show true and cacheOnly false; super is not called, so the screen
        // leaves through returnToHome, either directly or after the key request.
        setSectionsVisible(true, false, true, false);
    }

    @Override
    public Set<Integer> getSelectedIds() {
        // Returns the field itself, not a copy.
        return selectedIds;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (toast != null) {
            // Starts DelayedCancelThread on this activity only when a notification was shown.
            new DelayedCancelThread(this).start();
        }
        // Saves the answers on each pause without leaving; this may start a type 1 key request.
        setSectionsVisible(false, false, true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeLoaded = false;
        // Reads the e-mail from the stored PERSONAL page.
        final String email = preferences.getString(PreferenceKeys.pageKey(QuestionEnum.EMAIL.getId(), QuestionGroupEnum.PERSONAL.getId()), null);
        // The e-mail is restored only when the stored one is valid and the serialized groups lack
        // a valid one.
        if (CommonUtil.isValidEmail(email) && !CommonUtil.isValidEmail(ConfigHelper.serialize(questionGroups, preferences))) {
            try {
                ConfigHelper.fillField(email, QuestionEnum.EMAIL, sections, questionViews, getSharedPreferences(QrdLib.prefsName, Activity.MODE_PRIVATE));
                // Creates the PERSONAL group and the EMAIL model when either is missing, then
                // stores the answer; any exception skips the restore.
                if (questionGroups.get(QuestionGroupEnum.PERSONAL.getId()) == null) {
                    questionGroups.put(QuestionGroupEnum.PERSONAL.getId(), new SparseArray<QuestionModel>());
                }
                QuestionModel em = questionGroups.get(QuestionGroupEnum.PERSONAL.getId()).get(QuestionEnum.EMAIL.getId());
                if (em == null) {
                    em = new QuestionModel();
                    em.setId(QuestionEnum.EMAIL.getId());
                }
                em.setAnswer(email);
                questionGroups.get(QuestionGroupEnum.PERSONAL.getId()).put(QuestionEnum.EMAIL.getId(), em);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onKeyReceived(EncryptionKeyResponse response, int type) {
        // A returned key replaces the cipher used by all later collection and validation.
        if (response != null && response.getEncryptionKey() != null) {
            encryptor = new Cipher(response.getEncryptionKey(), this);
        } else {
            // For type 2, a failed key request returns home, and the switch below still runs.
            if (type == 2) {
                returnToHome();
            }
        }
        // Types 1 and 2 re-enter setSectionsVisible with showLoading false, so no new key request
        // starts; type 4 resubmits or reports an error; other types do nothing.
        switch (type) {
            case 1:
                setSectionsVisible(false, false, false, false);
                break;
            case 2:
                setSectionsVisible(true, false, false, false);
                break;
            case 4:
                if (encryptor != null) {
                    submitAnswers(true);
                } else {
                    onError();
                }
                break;
            default:
                // nothing to do
                break;
        }
    }

    @Override
    public void onError() {
        // The toasts appear once until the next onResume, while returning home happens on every
        // call.
        if (!resumeLoaded) {
            CommonUtil.showShortToast(this, getString(R.string.No_se_puede_procesar_su_registro));
            if (!BaseRemoteClient.isNetworkAvailable(this)) {
                CommonUtil.showShortToast(this, getString(R.string.No_internet_detected));
            }
            resumeLoaded = true;
        }
        returnToHome();
    }

    @Override
    public List<QuestionGroupState> getItems() {
        // Returns the live list, not a copy.
        return sections;
    }

    /**
     * Finishes the last created instance and clears it; exceptions are ignored.
     */
    public static void closeActiveProfile() {
        if (instance != null) {
            try {
                instance.finish();
                instance = null;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session started here is ended in onStop.
        CommonUtil.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtil.endFlurrySession(this);
    }

    /**
     * Exception that handles invalid password validation.
     */
    static class InvalidPasswordException extends Exception {
    }

}
