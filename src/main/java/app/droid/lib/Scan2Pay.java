/*
 * Runs the scan-to-pay screen: it reads a colon-separated scan payload from the launching intent
 * and turns it into merchant, terminal, fee and question data. Those questions are merged with
 * built-in ones and stored profile values, then rendered as a form with the saved cards and a pay
 * button that shows the computed total. Answers are gathered by setSectionsVisible, either at once
 * or after an encryption key arrives in onKeyReceived, and a one-shot pendingCallback holds what
 * to run once they exist. payOrSubmit, validateForm and confirmAndPay gate the final submit.
 * Network or payment failures record a failed payment locally, post a notification and return to
 * the camera screen, and the static currentInstance lets retryProcessing restart the lookup while
 * the screen is visible.
 */
package app.droid.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.callbacks.RefreshCallback;
import la.droid.lib.zapper.tasks.NetworkCheckTask;
import la.droid.lib.zapper.tasks.Scan2PayCheckTask;
import la.droid.lib.zapper.constant.MerchantQuestions;
import la.droid.lib.zapper.constant.PaymentStatusEnum;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.constant.QuestionTypeEnum;
import la.droid.lib.zapper.constant.TaskType;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.dialog.ConfigHelper;
import la.droid.lib.zapper.facebook.objects.FacebookResponse;
import la.droid.lib.zapper.model.QuestionGroupState;
import la.droid.lib.zapper.model.QuestionModel;
import la.droid.lib.zapper.remote.BaseRemoteClient;
import la.droid.lib.zapper.remote.objects.EncryptionKeyResponse;
import la.droid.lib.zapper.remote.objects.MerchantSite;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestionS2P;
import la.droid.lib.zapper.remote.objects.NewQuestion;
import la.droid.lib.zapper.remote.objects.PickerOption;
import la.droid.lib.zapper.remote.objects.ProcessPaymentResponse;
import la.droid.lib.zapper.remote.objects.ProcessPaymentResponseData;
import la.droid.lib.zapper.remote.objects.QuestionAnswer;
import la.droid.lib.zapper.remote.tasks.CheckVersionTask;
import la.droid.lib.zapper.remote.tasks.EncryptionKeyTask;
import la.droid.lib.zapper.remote.tasks.QuestionsTask;

public class Scan2Pay extends MyProfileBase implements View.OnClickListener
{
    /**
     * Preference key for the index of the chosen saved card; createCardViews reads it and defaults
     * to the first card.
     */
    public static final String PREF_CC_SELECTED = QrdLib.PREFS_NAME + ".s2p.cc_selected";

    /**
     * Preference key that holds the typed static invoice value across a trip to the profile
     * wizard; it is written by saveFields, restored and removed in showNewQuestions, and also
     * removed after a retryable payment result.
     */
    public static final String PREF_STATIC_INVOICE = QrdLib.PREFS_NAME + ".s2p.staticinvoice";

    public static final String PREF_STATIC_AMOUNT = QrdLib.PREFS_NAME + ".s2p.staticamount";

    public static final String PREF_STATIC_REF = QrdLib.PREFS_NAME + ".s2p.staticref";

    public static final String PREF_DESCRIPTION = QrdLib.PREFS_NAME + ".s2p.description";

    /**
     * Request code for the profile wizard, equal to the length of the literal (14);
     * onActivityResult uses it to tell a wizard return from the terms screen, which uses 111.
     */
    private static final int WIZARD_REQUEST_CODE = "WIZARD_REQUEST".length();

    /**
     * Seven card fields that must all be non-blank in stored preferences for isCardComplete to
     * accept a card; the alias is not among them, so a card without one still counts as complete.
     */
    private static final QuestionEnum[] CREDIT_CARD_QUESTIONS = {
            QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH, QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR,
            QuestionEnum.CREDIT_CARD_CVC, QuestionEnum.CREDIT_CARD_NAME,
            QuestionEnum.CREDIT_CARD_NUMBER, QuestionEnum.CREDIT_CARD_TYPE,
            QuestionEnum.CREDIT_CARD_DEBIT };

    /**
     * Set in onStart and onResume and cleared in onStop, so it is non-null only while this screen
     * is started; retryProcessing relies on that.
     */
    public static Scan2Pay currentInstance;

    private EditText descriptionEdit;

    private EditText staticAmountEdit;

    private EditText staticInvoiceEdit;

    private EditText staticRefEdit;

    private View overlay;

    private TextView editLinkView;

    private Button payButton;

    private TextView restaurantNameView;

    private TextView restaurantAddressView;

    private TextView merchantNameView;

    private LinearLayout restaurantPanel;

    private LinearLayout standardPanel;

    private ViewGroup questionContainer;

    private LinearLayout formLayout;

    private LinearLayout cardsContainer;

    private LayoutInflater inflater;

    private ProgressDialog progressDialog;

    /**
     * Answers from the most recent collection in setSectionsVisible; they are assigned just before
     * pendingCallback runs, so the callback can read them.
     */
    List<QuestionAnswer> answers;

    List<CardOptionHolder> cards;

    /**
     * Stays null until a card is chosen; the pay button and validateForm refuse to submit while it
     * is null, and loadQuestions resets it.
     */
    CardOptionHolder selectedCard;

    private List<PickerOption> cardTypeOptions;

    List<PickerOption> countryOptions;

    List<PickerOption> expiryYearOptions;

    /**
     * Null until onKeyReceived gets a key; setSectionsVisible also checks its temporary flag to
     * decide whether a fresh key must be fetched.
     */
    Cipher cipher;

    /**
     * One-shot action that runs when answers are collected; setSectionsVisible clears it after
     * running it, so each assignment runs at most once.
     */
    private RefreshCallback pendingCallback;

    String pendingValue;

    /**
     * Currency, merchant name and owner address come from the scanned payload in parseQuestions
     * and are passed to QrCodeLookupTask.
     */
    private String currency;

    private String ownerAddress;

    /**
     * Details and currency shown on the screen come from this when it and its details are
     * non-null; updateDisplay and updateTotals check both before reading.
     */
    MerchantSite merchantSite;

    private List<View> questionViews;

    private List<QuestionGroupState> questionGroups;

    /**
     * Outer key is the question group code and inner key the question code, so a model is found as
     * questionModels.get(group).get(id).
     */
    SparseArray<SparseArray<QuestionModel>> questionModels;

    /**
     * Raw amount string from the scanned payload; parseAmount converts it, and updateDisplay
     * prefers it over the amount field when non-blank.
     */
    private String amountText;

    private String merchantName;

    /**
     * Set when the wizard returns or after a failed payment, so the next showNewQuestions restores
     * the saved static fields and then clears the flag.
     */
    private boolean returnedFromWizard = false;

    private Toast toast;

    /**
     * Percentage and fixed fee read from the scan; updateTotals applies them to amount plus card
     * fee plus service charge.
     */
    private double feePercentage = 0.0;

    private double feeFixed = 0.0;

    /**
     * Cent-truncated results of the last updateTotals call; they reset to zero when that call
     * fails to parse.
     */
    double serviceCharge = 0.0;

    private double serviceChargePercent = 0.0;

    double cardFee = 0.0;

    private List<View> cardViews = new ArrayList<View>();

    /**
     * Questions left out of answer collection; it is passed to ConfigHelper.collectAnswers only
     * when a cipher is present.
     */
    private Set<Integer> skippedQuestions = new HashSet<Integer>();

    /**
     * hasStoredValues records that some built-in questions were skipped because stored values
     * existed; useStoredValues turns that skipping off after a payment failure so those questions
     * are shown again.
     */
    private boolean hasStoredValues = false;

    private boolean useStoredValues = true;

    /**
     * Questions parsed from the scan; loadQuestions replaces null with an empty list, and
     * buildQuestionList may append built-in questions to it.
     */
    private List<MerchantSiteQuestionS2P> scannedQuestions = null;

    List<Integer> questionIds = new ArrayList<Integer>();

    /**
     * Once true, buildQuestionList returns at once; only its second, stored-values branch sets it.
     */
    private boolean questionsLoaded = false;

    InputPanel inputPanel = new InputPanel();

    int merchantId;

    int terminalId;

    /**
     * -1 means the intent supplied no mode, so parseScanData takes it from the first payload
     * field.
     */
    int scanMode = -1;

    double amount;

    double totalFee;

    /**
     * Stops handleNetError from reporting more than once; onResume resets it.
     */
    boolean netErrorHandled = false;

    /**
     * The pay button enables only when this is true and updateTotals found a positive amount.
     */
    boolean canPay = false;

    SharedPreferences prefs;

    private List<MerchantSiteQuestion> defaultQuestions;

    boolean restaurantMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Oversized layouts are avoided on small screens by locking them to portrait before any
        // content is set.
        super.onCreate(savedInstanceState);
        CommonUtil.lockPortraitIfSmall(this);

        String processedBar = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // The payload and mode are read only when the login extra is present; the scan task
            // type separately switches the restaurant layout on.
            if (extras.getString(PreferenceKeys.zoomLoginKey) != null) {
                processedBar = extras.getString(PreferenceKeys.zoomLoginKey);
                scanMode = extras.getInt(PreferenceKeys.taskKey, -1);
            }
            if (extras.getSerializable(PreferenceKeys.scanTaskTypeKey) != null) {
                TaskType taskType = (TaskType) extras.getSerializable(PreferenceKeys.scanTaskTypeKey);
                if (taskType == TaskType.RESTAURANT_SCAN2PAY) {
                    restaurantMode = true;
                }
            }
        }

        // Without a payload there is nothing to pay, so the screen returns to the camera with
        // CLEAR_TOP and closes without animation.
        if (processedBar == null) {
            CommonUtil.logMessage("S2P", "zoomLogin==null");
            CommonUtil.showToast(this, getString(StringIds2.s2p_error));
            Intent intent = QrdLib.createIntent(this, QrdLib.getCameraActivity(this));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // Views must exist before parsing, because parseScanData toggles the restaurant and
        // standard panels.
        initViews();

        try {
            // Any parse failure, such as a non-numeric merchant or terminal id, takes the same
            // route back to the camera as a missing payload.
            parseScanData(processedBar);
        } catch (Exception ex) {
            CommonUtil.logError("S2P", "processScan2PayData", ex);
            CommonUtil.showToast(this, getString(StringIds2.s2p_error));
            Intent intent = QrdLib.createIntent(this, QrdLib.getCameraActivity(this));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringIds2.s2p_processing));
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the progress dialog goes through Scan2PayCancelListener; touches outside it
        // do not cancel it.
        progressDialog.setOnCancelListener(new Scan2PayCancelListener(this));

        prefs = getSharedPreferences(QrdLib.PREFS_NAME, Context.MODE_PRIVATE);
        // Until the terms are accepted the terms screen is opened with request code 111; a non-OK
        // result is handled in onActivityResult by leaving this screen.
        if (!prefs.getBoolean(PreferenceKeys.tcAgreedKey, false)) {
            startActivityForResult(QrdLib.createIntent(this, ZlTerms.class), 111);
        }

        // The network check, question loading and version check all start in the background once
        // parsing has succeeded.
        CommonUtil.executeAsyncTask(new NetworkCheckTask(this));
        loadQuestions();
        CommonUtil.executeAsyncTask(new CheckVersionTask(this));
    }

    private void initViews()
    {
        setContentView(LayoutIds2.scan2pay);
        QrdLib.setupButtons(this);

        ((TextView) findViewById(ViewIds.title_text)).setText(StringIds2.s2p_title);
        setTitle(StringIds2.s2p_title);

        overlay = findViewById(ViewIds.overlay);
        overlay.setOnClickListener(new EmptyClickListener(this));
        questionContainer = (ViewGroup) findViewById(ViewIds.question_container);
        inflater = LayoutInflater.from(this);
        cardsContainer = (LinearLayout) findViewById(ViewIds.cards_container);

        editLinkView = (TextView) findViewById(ViewIds.edit_cards_link);
        // The edit-cards link is underlined by wrapping its text in an HTML underline tag.
        editLinkView
                .setText(Html.fromHtml("<u>" + getResources().getString(StringIds2.s2p_edit_cards) + "</u>"));
        editLinkView.setOnClickListener(this);

        payButton = (Button) findViewById(ViewIds.pay_button);
        // The pay button starts disabled; only updateTotals enables it, once a positive amount and
        // canPay are present.
        payButton.setEnabled(false);
        payButton.setOnClickListener(this);

        merchantNameView = (TextView) this.findViewById(ViewIds.merchant_name);

        formLayout = (LinearLayout) findViewById(ViewIds.form_layout);

        restaurantPanel = (LinearLayout) findViewById(ViewIds.restaurant_panel);
        standardPanel = (LinearLayout) findViewById(ViewIds.standard_panel);

        restaurantNameView = (TextView) findViewById(ViewIds.restaurant_name);
        restaurantAddressView = (TextView) findViewById(ViewIds.restaurant_address);
    }

    private void parseScanData(String processedBar)
    {
        int currentIndex = 0;
        CommonUtil.logFlurryEvent("ZT_Scan2Pay");
        // Fields are split on ':' with escaping, so the payload is laid out as
        // [mode:]merchant:terminal[:group...]; the mode field exists only when the intent gave no
        // mode.
        SparseArray<String> fields = CommonUtil.splitEscaped(processedBar, ':', false);

        if (-1 == scanMode) {
            // The mode is the first digit of the field after stripping non-digits; for example "
            // v12 " becomes "12" and then 1.
            scanMode = Integer.parseInt(fields.get(currentIndex++).trim()
                    .replaceAll("[^\\d]", "").substring(0, 1));
        }
        merchantId = Integer.parseInt(fields.get(currentIndex++));
        terminalId = Integer.parseInt(fields.get(currentIndex++));
        // Each remaining field is one question group, handed over as a list to parseQuestions.
        if (fields.size() > currentIndex) {
            List<String> questionList = new ArrayList<String>();
            for (int i = currentIndex; i < fields.size(); i++) {
                questionList.add(fields.get(i));
            }

            parseQuestions(questionList);
        }

        // Restaurant mode shows the name and address parsed from the scan instead of the standard
        // panel.
        if (restaurantMode) {
            restaurantPanel.setVisibility(View.VISIBLE);
            standardPanel.setVisibility(View.GONE);
            restaurantNameView.setText(merchantName);
            restaurantAddressView.setText(ownerAddress);
        } else {
            restaurantPanel.setVisibility(View.GONE);
            standardPanel.setVisibility(View.VISIBLE);
        }
    }

    private void parseQuestions(List<String> fields)
    {
        // Each field has the form group[item,item,...] and each item id|value|page|label, split on
        // '[', ',' and '|'. For example "1[12n|10.00|2|Total" gives group 1, question 12 not
        // editable, value "10.00", page 2 and label "Total".
        if (fields.size() > 0) {
            scannedQuestions = new ArrayList<MerchantSiteQuestionS2P>();
            for (String fieldString : fields) {
                SparseArray<String> values = CommonUtil.splitEscaped(fieldString, '[', false);
                // The group number is parsed outside the try, so a failure here leaves the method
                // and aborts the whole scan in onCreate.
                int group = CommonUtil.parseDigits(values.get(0));
                try {
                    SparseArray<String> qlist = CommonUtil.splitEscaped(values.get(1), ',', false);
                    for (int i = 0; i < qlist.size(); i++) {
                        SparseArray<String> parts = CommonUtil.splitEscaped(qlist.valueAt(i), '|', true);
                        MerchantSiteQuestionS2P msq = new MerchantSiteQuestionS2P();
                        msq.setGroup(group);
                        String idStr = parts.get(0).toLowerCase();
                        // An "n" anywhere in the id marks the question read-only and is stripped
                        // before the digits are parsed.
                        if (idStr.contains("n")) {
                            msq.setEditable(false);
                            idStr = idStr.replace("n", "");
                        } else {
                            msq.setEditable(true);
                        }
                        msq.setId(CommonUtil.parseDigits(idStr));
                        // The page must be a non-empty all-digit third part; anything else falls
                        // back to page 1.
                        if (parts.size() > 2 && parts.get(2).length() > 0
                                && CommonUtil.isDigits(parts.get(2))) {
                            msq.setPage(CommonUtil.parseDigits(parts.get(2)));
                        } else {
                            msq.setPage(1);
                        }
                        if (parts.size() > 1) {
                            msq.setValue(parts.get(1));
                            if (msq.getId() == QuestionEnum.AMOUNT.getCode()) {
                                amountText = msq.getValue();
                            }
                            if (parts.size() > 3) {
                                msq.setLabel(parts.get(3));
                            }
                        }
                        // Fee, service charge and merchant fields are taken into member state and
                        // never become form questions; commas become dots, so "2,5" reads as 2.5,
                        // and a missing or bad value gives 0.
                        if (msq.getId() == QuestionEnum.FEE_FIXED.getCode()) {
                            try {
                                feeFixed = Double.parseDouble(msq.getValue().replace(",", "."));
                            } catch (Exception ex) {
                                feeFixed = 0;
                            }
                        } else if (msq.getId() == QuestionEnum.FEE_PERCENTAGE.getCode()) {
                            try {
                                feePercentage = Double.parseDouble(msq.getValue().replace(",", "."));
                            } catch (Exception ex) {
                                feePercentage = 0;
                            }
                        } else if (msq.getId() == QuestionEnum.RESTAURANT_SERVICE_CHARGE.getCode()) {
                            try {
                                serviceChargePercent = Double.parseDouble(msq.getValue().replace(",", "."));
                            } catch (Exception ex) {
                                serviceChargePercent = 0;
                            }
                        } else if (msq.getId() == QuestionEnum.MERCHANT_NAME.getCode()) {
                            merchantName = msq.getValue();
                        } else if (msq.getId() == QuestionEnum.MERCHANT_CURRENCY.getCode()) {
                            currency = msq.getValue();
                        } else if (msq.getId() == QuestionEnum.OWNER_ADDRESS.getCode()) {
                            ownerAddress = msq.getValue();
                        } else {
                            // Only questions that are not metadata are kept for the form and have
                            // their ids recorded in questionIds.
                            scannedQuestions.add(msq);
                            questionIds.add(msq.getId());
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void loadQuestions()
    {
        // Models and groups are recreated empty because buildQuestionList fills both.
        questionModels = new SparseArray<SparseArray<QuestionModel>>();
        this.questionGroups = new ArrayList<QuestionGroupState>();

        // Scanned questions are merged with built-in ones and fetched; scannedQuestions starts
        // empty when the scan had no questions.
        if (scannedQuestions == null) {
            scannedQuestions = new ArrayList<MerchantSiteQuestionS2P>();
        }
        buildQuestionList(scannedQuestions, true);
        // The lookup uses the name and currency that parseQuestions took from the scan.
        CommonUtil.executeAsyncTask(new QrCodeLookupTask(this, merchantName, currency));
        selectedCard = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registers the instance for retryProcessing and allows a new network error to be
        // reported.
        currentInstance = this;
        netErrorHandled = false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // On pause, answers are collected or a key is requested without prompting for an email,
        // since noCached is false.
        setSectionsVisible(false, false, true, false);
    }

    private void createCardViews()
    {
        // Card type options load in showNewQuestions; until they exist no card rows are built.
        if (this.cardTypeOptions == null || this.cardTypeOptions.size() == 0) {
            return;
        }
        this.cards = new ArrayList<CardOptionHolder>();
        // Removing all views also removes the edit link, so it is added back first to stay at the
        // top.
        cardsContainer.removeAllViews();
        cardsContainer.addView(editLinkView);
        // The number of saved cards is the stored page count of the card group, defaulting to one.
        int cardCounter = prefs.getInt(
                PreferenceKeys.groupPagesKey(QuestionGroupEnum.CARD.getCode()), 1);
        int selectedIndex = this.prefs.getInt(PREF_CC_SELECTED, 0);

        for (int i = 0; i < cardCounter; i++) {
            int cardTypeIndex = -1;
            try {
                cardTypeIndex = CommonUtil.parseDigits(getCardValue(
                        QuestionEnum.CREDIT_CARD_TYPE, i, false));
            } catch (Exception ex) {
            }
            String cardAlias = getCardValue(QuestionEnum.CREDIT_CARD_ALIAS, i, false);
            if (cardAlias == null || cardAlias.trim().length() == 0) {
                cardAlias = getCardValue(QuestionEnum.CREDIT_CARD_NAME, i, false);
            }
            String cardNumber = getCardValue(QuestionEnum.CREDIT_CARD_NUMBER, i, false);
            // Only the last eight characters of the number are shown; for example
            // "1234567890123456" becomes "90123456".
            if (cardNumber.length() > 8) {
                cardNumber = cardNumber.substring(cardNumber.length() - 8);
            }

            String cardTypeStr = "";
            // An unreadable or out-of-range type index leaves the type label empty instead of
            // failing.
            if (cardTypeIndex >= 0 && this.cardTypeOptions.size() > cardTypeIndex) {
                cardTypeStr = this.cardTypeOptions.get(cardTypeIndex).getLabel();
            }
            RelativeLayout layoutItem = (RelativeLayout) inflater.inflate(LayoutIds2.scan2pay_card_item, null);
            this.cardsContainer.addView(layoutItem);
            CardOptionHolder card =
                    new CardOptionHolder(this, layoutItem, cardTypeStr, cardNumber, cardAlias,
                            i == selectedIndex, isCardComplete(i), i);
            // An incomplete card cannot stay selected, so the selection moves to the next one
            if (i == selectedIndex && !card.isComplete) {
                // The holder was built before the increment, so the next card is the one created
                // as selected; with the stored index 0 and card 0 incomplete, card 1 becomes
                // selected.
                selectedIndex++;
            }

            this.cards.add(card);
        }
    }

    private boolean isCardComplete(int process)
    {
        for (QuestionEnum question : CREDIT_CARD_QUESTIONS) {
            // getCardValue returns "" for missing data, so trim() here never meets null.
            String data = getCardValue(question, process, false);
            if (data.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    final String getCardValue(QuestionEnum question, int process, boolean currentList)
    {
        String data;
        if (currentList) {
            data = prefs.getString(PreferenceKeys.encryptedPageKey(question.getCode(),
                    QuestionGroupEnum.CARD.getCode(), process), null);
        } else {
            data = prefs.getString(PreferenceKeys.obfuscatedPageKey(question.getCode(),
                    QuestionGroupEnum.CARD.getCode(), process), null);
        }
        if (data == null) {
            data = prefs.getString(PreferenceKeys.pageKeyWithIndex(question.getCode(),
                    QuestionGroupEnum.CARD.getCode(), process), "");
        }
        return data;
    }

    private void parseAmount()
    {
        try {
            // A null or non-numeric amountText throws and is treated as an amount of 0.
            amount = Double.valueOf(amountText);
        } catch (Exception ex) {
            amount = 0;
        }
    }

    private void showStatusToast(int resourceId)
    {
        LayoutInflater inflater = getLayoutInflater();
        // The custom toast layout fills the screen for the long duration and also sets this
        // screen's title.
        View layout = inflater.inflate(LayoutIds2.status_toast, (ViewGroup) findViewById(ViewIds.toast_root));
        ((TextView) layout.findViewById(ViewIds.toast_text)).setText(resourceId);
        ((TextView) layout.findViewById(ViewIds.title_text)).setText(StringIds2.s2p_status_title);
        setTitle(StringIds2.s2p_status_title);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    final void goToMainScreen()
    {
        Intent intent = QrdLib.createIntent(this, QrdLib.getCameraActivity(this));
        // EXTRA_RETURN and CLEAR_TOP bring back the existing camera screen; this method does not
        // finish the current screen, so callers do that.
        intent.putExtra(DeCamara.EXTRA_RETURN, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void startPayment()
    {
        // The overlay blocks input while Scan2PayCheckTask runs.
        setBusy(true);
        CommonUtil.executeAsyncTask(new Scan2PayCheckTask(this));
    }

    public void prepareSubmit(boolean checkQuestions)
    {
        // checkQuestions chooses PaymentStartListener, otherwise PaymentCompleteListener; either
        // runs once answers are collected, at once or after a key arrives.
        CommonUtil.executeAsyncTask(new CheckVersionTask(this));
        if (checkQuestions) {
            this.pendingCallback = new PaymentStartListener(this);
        } else {
            this.pendingCallback = new PaymentCompleteListener(this);
        }
        // noCached is true here, so an invalid email triggers the email prompt before anything
        // else.
        setSectionsVisible(false, true, checkQuestions, false);
    }

    final void setBusy(boolean loading)
    {
        // Moving focus to the form takes it away from any input field before the keyboard is
        // hidden.
        formLayout.requestFocus();
        formLayout.setEnabled(!loading);
        if (loading) {
            try {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(payButton.getWindowToken(), 0);
            } catch (Exception ex) {
            }
        }
        // The overlay's empty click listener swallows taps while it is visible.
        overlay.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == ViewIds.edit_cards_link) {
            // Page 0 adds no start-page extra, so the wizard opens at its own first page.
            openWizard(0);
        } else if (id == ViewIds.pay_button) {
            if (selectedCard == null) {
                CommonUtil.showToast(this, getResources().getString(StringIds2.s2p_select_card));
            } else {
                startPayment();
            }
        }
    }

    void openWizard(int startPage)
    {
        // Typed static fields are saved first so showNewQuestions can restore them after the
        // wizard returns.
        saveFields();
        Intent intent = QrdLib.createIntent(this, MyProfileWizard.class);
        intent.putExtra(MyProfileWizard.EXTRA_MODE, 2);
        if (startPage > 0) {
            intent.putExtra(MyProfileWizard.EXTRA_START_PAGE, startPage);
        }
        startActivityForResult(intent, WIZARD_REQUEST_CODE);
    }

    private void saveFields()
    {
        SharedPreferences.Editor editor = prefs.edit();
        if (descriptionEdit != null) {
            editor.putString(PREF_DESCRIPTION, descriptionEdit.getText().toString());
        }
        if (this.staticAmountEdit != null) {
            editor.putString(PREF_STATIC_AMOUNT, staticAmountEdit.getText().toString());
        }
        if (this.staticInvoiceEdit != null) {
            editor.putString(PREF_STATIC_INVOICE, staticInvoiceEdit.getText().toString());
        }
        if (this.staticRefEdit != null) {
            editor.putString(PREF_STATIC_REF, staticRefEdit.getText().toString());
        }
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WIZARD_REQUEST_CODE) {
            returnedFromWizard = true;
            // Cards are rebuilt because the wizard may have added, edited or removed them.
            createCardViews();
            String email =
                    ConfigHelper.getEmail((SparseArray) null, this.prefs);
            if (CommonUtil.isValidEmail(email)) {
                if (questionModels != null
                        && questionModels.get(QuestionGroupEnum.PERSONAL.getCode()) != null) {
                    if (questionModels.get(QuestionGroupEnum.PERSONAL.getCode()).get(
                            QuestionEnum.EMAIL.getCode()) != null) {
                        questionModels.get(QuestionGroupEnum.PERSONAL.getCode())
                                .get(QuestionEnum.EMAIL.getCode()).setValue(email);
                        for (View view : this.questionViews) {
                            // The email row is the question view whose id modulo 100000 equals the
                            // email question code; its field is filled with the stored email and
                            // locked.
                            if (view.getId() % 100000 == QuestionEnum.EMAIL.getCode()) {
                                EditText emailEdit = (EditText) view.findViewById(ViewIds.question_edit);
                                emailEdit.setText(email);
                                emailEdit.setEnabled(false);
                                break;
                            }
                        }
                    }
                }
            }

            // Totals are recomputed because the card fee may depend on the newly edited cards.
            if (this.inputPanel.amountEdit != null) {
                updateTotals(inputPanel.amountEdit.getText().toString().trim());
            }
        } else if (requestCode == 111) {
            // Declining the terms closes this screen, cancels the progress dialog and returns to
            // the camera.
            if (resultCode != MyProfileBase.RESULT_OK) {
                CommonUtil.showToast(this, getString(StringIds2.s2p_terms_declined));
                try {
                    progressDialog.cancel();
                } catch (Exception ex) {
                }
                finish();
                goToMainScreen();
                return;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The base call finishes this screen; the camera screen is then brought back with the
        // return flag.
        goToMainScreen();
    }

    @Override
    public void loadData()
    {
    }

    @Override
    public void showFacebookResult(FacebookResponse facebookResponse, boolean needMain)
    {
    }

    @Override
    public void showMerchantQuestions(List<MerchantSiteQuestion> merchantSiteQuestions)
    {
    }

    @SuppressLint("NewApi")
    public void buildQuestionList(List<MerchantSiteQuestionS2P> merchantQuestions, boolean force)
    {
        // After the stored-values rebuild has run once, later calls do nothing.
        if (questionsLoaded) {
            return;
        }

        List<MerchantSiteQuestion> questionList = new ArrayList<MerchantSiteQuestion>();
        // First build: a built-in question with a usable stored value is kept aside in
        // defaultQuestions and not shown; otherwise it is appended to merchantQuestions unless a
        // question with the same id and group is already there.
        if (this.defaultQuestions == null) {
            this.defaultQuestions = new ArrayList<MerchantSiteQuestion>();
            for (MerchantSiteQuestionS2P localQuestion : MerchantQuestions.s2pQuestions) {
                if (useStoredValues) {
                    String value =
                            ConfigHelper.getStoredValue(localQuestion.getId(),
                                    localQuestion.getGroup(), 0, this.questionModels,
                                    this.prefs);
                    // A stored phone number counts only when longer than six characters; other
                    // values need at least one character.
                    if (value != null
                            && value.length() > (localQuestion.getId() == QuestionEnum.PHONE_NUMBER
                                    .getCode() ? 6 : 0)) {
                        hasStoredValues = true;
                        this.defaultQuestions.add(localQuestion);
                        continue;
                    }
                }
                boolean exists = false;
                for (MerchantSiteQuestion merchantQuestion : merchantQuestions) {
                    if (merchantQuestion.getId() == localQuestion.getId()
                            && merchantQuestion.getGroup() == localQuestion.getGroup()) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    // This appends to the caller's list, so scannedQuestions itself gains the
                    // built-in questions.
                    merchantQuestions.add(localQuestion);
                }
            }
            for (MerchantSiteQuestionS2P merchantQuestion : merchantQuestions) {
                questionList.add(merchantQuestion);
            }
        } else {
            // Later build, reached after a payment failure: only the questions that had stored
            // values are shown, so the user can check them; old group contents are cleared first.
            questionList.clear();
            questionList.addAll(this.defaultQuestions);
            for (QuestionGroupState questionGroup : this.questionGroups) {
                questionGroup.getQuestions().clear();
            }
            questionsLoaded = true;
        }

        // Groups and models are built from the final list, stored values are loaded into them, and
        // QuestionsTask is started with the same list.
        ConfigHelper.buildGroups(questionList, this.questionModels,
                this.questionGroups, false);

        ConfigHelper.loadStoredValues(this, this.questionGroups, prefs, this.questionModels, true);
        CommonUtil.executeAsyncTask(new QuestionsTask(this, questionList));
    }

    @Override
    public void showNewQuestions(List<NewQuestion> newQuestions)
    {
        try {
            ZapperDataStore helper = new ZapperDataStore(this);
            helper.open();
            // Picker ids come from preferences with fixed defaults; a database failure is ignored
            // and leaves the options null, so no card rows are built.
            this.cardTypeOptions =
                    helper.getOptions(prefs.getInt(PreferenceKeys.ccPickerIdKey, 4));
            this.countryOptions = helper.getOptions(prefs.getInt(PreferenceKeys.countryPickerIdKey, 2));
            this.expiryYearOptions = helper.getOptions(prefs.getInt(PreferenceKeys.expYearPickerIdKey, 6));
            helper.close();
        } catch (Exception ex) {
        }

        parseAmount();
        updateDisplay();

        createCardViews();

        // Server metadata is merged into every group's model with the same id: its title and type
        // are taken, the fallback type applies when the type is 1 or less, max length is applied
        // when positive, and the default title fills a blank title.
        for (NewQuestion newQuestion : newQuestions) {
            for (int i = 0; i < this.questionModels.size(); i++) {
                SparseArray<QuestionModel> oQuestions = this.questionModels.valueAt(i);

                if (oQuestions != null && oQuestions.get(newQuestion.getId()) != null) {
                    QuestionModel question = oQuestions.get(newQuestion.getId());
                    if (question != null) {
                        question.setTitle(newQuestion.getTitle());
                        question.setType(newQuestion.getType());
                        if (newQuestion.getFallbackType() > 0 && question.getType() <= 1) {
                            question.setType(newQuestion.getFallbackType());
                        }
                        if (newQuestion.getMaxLength() > 0) {
                            question.setMaxLength(newQuestion.getMaxLength());
                        }
                        if (question.getTitle() == null || question.getTitle().trim().length() == 0) {
                            question.setTitle(newQuestion.getDefaultTitle());
                        }
                    }
                }
            }
        }
        ConfigHelper.resetViews();
        questionContainer.removeAllViews();
        // The first two children of the form layout are kept; everything after them is replaced by
        // the new question views.
        if (formLayout.getChildCount() > 2) {
            formLayout.removeViews(2, formLayout.getChildCount() - 2);
        }
        this.questionViews =
                ConfigHelper.createQuestionViews(this.questionGroups, questionContainer,
                        cardViews, false, formLayout, this.inputPanel, true, new InputApplyRunnable(this));
        // The watcher keeps the totals in step with the amount field as the user types.
        watchAmountInput();

        if (this.inputPanel.amountEdit != null) {
            updateTotals(inputPanel.amountEdit.getText().toString().trim());
        }

        // Static fields saved before the wizard or a failed payment are restored once and then
        // removed from preferences.
        if (returnedFromWizard) {
            returnedFromWizard = false;
            if (this.staticAmountEdit != null) {
                staticAmountEdit.setText(this.prefs.getString(PREF_STATIC_AMOUNT, ""));
            }
            if (this.staticInvoiceEdit != null) {
                staticInvoiceEdit.setText(this.prefs.getString(PREF_STATIC_INVOICE, ""));
            }
            if (this.staticRefEdit != null) {
                staticRefEdit.setText(this.prefs.getString(PREF_STATIC_REF, ""));
            }
            if (descriptionEdit != null) {
                descriptionEdit.setText(this.prefs.getString(PREF_DESCRIPTION, ""));
            }
            this.prefs.edit().remove(PREF_STATIC_AMOUNT).remove(PREF_STATIC_INVOICE)
                    .remove(PREF_STATIC_REF).remove(PREF_DESCRIPTION).commit();
        }
    }

    @Override
    public Set<Integer> getSelectedIds()
    {
        return null;
    }

    final void updateDisplay()
    {
        // Nothing changes until merchant details are known; the name fades in only when it differs
        // from the one on screen.
        if (merchantSite != null && merchantSite.getDetails() != null) {
            if (merchantSite.getName() != null
                    && merchantSite.getName().equals(this.merchantNameView.getText().toString()) == false) {
                this.merchantNameView.setText(merchantSite.getName());

                this.merchantNameView.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_in));
            }
            // When both sources exist, the scanned amount is applied last and so wins over the
            // amount field.
            if (this.inputPanel.amountEdit != null) {
                updateTotals(inputPanel.amountEdit.getText().toString().trim());
            }
            if (amountText != null && amountText.trim().length() > 0) {
                updateTotals(amountText);
            }
        }
    }

    private void watchAmountInput()
    {
        if (inputPanel.amountEdit != null) {
            inputPanel.amountEdit.addTextChangedListener(new InputTextWatcher(this));
        }
    }

    void updateTotals(String amountString)
    {
        String total = "";
        try {
            // A blank amount counts as 0, which leaves the pay button disabled.
            if (amountString == null || amountString.trim().length() == 0) {
                amountString = "0";
            }
            amount = Double.valueOf(amountString);
            QuestionModel perc = null;
            if (this.inputPanel != null) {
                perc = this.inputPanel.cardFeeQuestion;
            }

            cardFee = 0;
            if (perc != null) {
                try {
                    // Each charge is truncated to cents with floor. For amount 100, card fee 2%,
                    // service charge 10%, fee 1.5% and fixed 0.5: card fee 2.00 and service 10.00;
                    // the fee is (112 × 1.5 / 100) + 0.5 = 2.18; total 114.18.
                    cardFee =
                            Math.floor(Double.valueOf(perc.getValue().length() == 0 ? "0" : perc.getValue())
                                    * amount / 100.0 * 100.0) / 100.0;
                } catch (Exception ex) {
                }
            }
            serviceCharge =
                    Math.floor((amount * serviceChargePercent) / 100.0 * 100.0) / 100.0;

            totalFee =
                    Math.floor((((amount + this.cardFee + serviceCharge) * this.feePercentage) / 100.0 + this.feeFixed) * 100.0) / 100.0;
            total = new DecimalFormat("#0.00").format(amount + cardFee + totalFee + serviceCharge);
        } catch (Exception ex) {
            total = "";
            amount = 0;
            totalFee = 0;
            serviceCharge = 0;
        }
        boolean enabled = total.length() > 0 && amount > 0;
        payButton.setEnabled(enabled && canPay);

        String currentCurrency = "";
        if (this.merchantSite != null && this.merchantSite.getDetails() != null
                && this.merchantSite.getDetails().getCurrency() != null) {
            currentCurrency = this.merchantSite.getDetails().getCurrency();
        }
        // The label's X and Y placeholders become format arguments for currency and total, for
        // example "X Y" with "USD" and "114.18" giving "USD 114.18".
        payButton.setText(String.format(getResources().getString(StringIds2.s2p_pay_button)
                .replace("X", "%1$s").replace("Y", "%2$s"), currentCurrency, total));

        if (inputPanel != null) {
            if (inputPanel.feeValue != null) {
                // The fee row is hidden when both fee parts are zero, and the service charge row
                // when its percentage is zero.
                if (feeFixed == 0 && feePercentage == 0) {
                    inputPanel.feeRow.setVisibility(View.GONE);
                } else {
                    inputPanel.feeValue.setText(currentCurrency + " "
                            + new DecimalFormat("#0.00").format(totalFee));
                }
            }
            if (inputPanel.serviceChargeValue != null) {
                if (serviceChargePercent == 0) {
                    inputPanel.serviceChargeRow.setVisibility(View.GONE);
                } else {
                    inputPanel.serviceChargeValue.setText(currentCurrency + " "
                            + new DecimalFormat("#0.00").format(serviceCharge));
                }
            }
        }
    }

    void handleResult(String errorMessage)
    {
        // The offline branch records a failed payment locally and posts a notification; "CC" shows
        // the cipher error pair; anything else is logged and shows the generic error. Every path
        // closes the screen without animation.
        if ("OFFLINE".endsWith(errorMessage)) {
            sendFailedPayment();
            showFailureNotification();
        } else if ("CC".equals(errorMessage)) {
            CommonUtil.showToast(this, getResources().getString(StringIds2.cipher_error));
            CommonUtil.showToast(this, getResources().getString(StringIds2.cipher_error_hint));
        } else {
            CommonUtil.logMessage("S2P", "Reason:" + errorMessage);
            CommonUtil.showToast(this, getResources().getString(StringIds2.s2p_error));
        }
        finish();
        overridePendingTransition(0, 0);
    }

    final void sendFailedPayment()
    {
        // The failed result is built locally with id 0, the FAILED status and the offline message,
        // so PaymentResultTask can store it without a server reply.
        ProcessPaymentResponseData response = new ProcessPaymentResponseData();
        response.setId(0);
        response.setStatusText(getString(PaymentStatusEnum.FAILED.getMessageRes()));
        response.setStatusCode(PaymentStatusEnum.FAILED.getCode());
        response.setMessage(getString(StringIds2.s2p_payment_offline));
        response.setDetails(null);
        CommonUtil.executeAsyncTask(new PaymentResultTask(this, response));
    }

    final void showFailureNotification()
    {
        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent =
                QrdLib.createIntent(getApplicationContext(), QrdLib.getCameraActivity(this));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The pending intent request code is the current millisecond count modulo 1000, in the
        // range 0 to 999.
        int random = (int) (System.currentTimeMillis() % 1000);
        PendingIntent contentIntent =
                PendingIntent.getActivity(getApplicationContext(), random, intent, 0);
        String title = getString(StringIds2.s2p_notification_title);
        // Without a merchant the title has no name; a null name throws.
        if (merchantSite != null && merchantSite.getName().length() > 0) {
            title += " - " + merchantSite.getName();
        }
        String message = getString(StringIds2.s2p_payment_offline);
        // The fixed id is cancelled and reused, so a new failure notice replaces an earlier one
        // instead of stacking; it clears itself when tapped.
        manager.cancel(10667);
        Notification notification =
                new Notification(DrawableIds.notification_icon, title, System.currentTimeMillis());
        notification.setLatestEventInfo(getApplicationContext(), title, message, contentIntent);
        notification.defaults = Notification.DEFAULT_ALL;
        notification.number = 1;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(10667, notification);
    }

    @Override
    public void onKeyReceived(EncryptionKeyResponse response, int destination)
    {
        if (response != null && response.getKey() != null) {
            // Any non-null key replaces the current cipher; without a key, destination 2 leaves
            // the screen at once.
            this.cipher = new Cipher(response.getKey(), this);
        } else {
            if (destination == 2) {
                finish();
                goToMainScreen();
            }
        }
        // Destination 1 collects answers; 2 collects and then leaves; 4 retries payment if a key
        // is set, else stops.
        switch (destination) {
        case 1:
            // checkKey is false here, so setSectionsVisible collects answers immediately and runs
            // any pending callback.
            setSectionsVisible(false, false, false, false);
            break;
        case 2:
            setSectionsVisible(true, false, false, false);
            break;
        case 4:
            if (cipher != null) {
                payOrSubmit(true);
            } else {
                setBusy(false);
                CommonUtil.showToast(this, getResources().getString(StringIds2.cipher_error));
            }
            break;
        }
    }

    @Override
    public void onError()
    {
        handleNetError(false);
    }

    public void handleNetError(boolean force)
    {
        CommonUtil.logMessage("S2P", "NetError, force: " + force);
        // Only the first error after a resume reports; an offline device or a forced call records
        // the failed payment, anything else shows a toast. The screen closes every time.
        if (!netErrorHandled) {
            if (force || BaseRemoteClient.isNetworkAvailable(this) == false) {
                sendFailedPayment();
                showFailureNotification();
            } else {
                CommonUtil.showToast(this, getString(StringIds2.s2p_error));
            }
            netErrorHandled = true;
        }
        finish();
        goToMainScreen();
    }

    @Override
    public void setLoading(boolean b)
    {
    }

    public static void retryProcessing()
    {
        if (currentInstance != null) {
            // The static entry point does nothing unless a started instance exists; it runs the
            // lookup with that instance's scanned name and currency.
            new QrCodeLookupTask(Objects.requireNonNull(currentInstance),
                    currentInstance.merchantName, currentInstance.currency).execute();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void setSectionsVisible(boolean forceCCheck, boolean noCached, boolean checkKey,
            boolean pay)
    {
        String email = ConfigHelper.getEmail(this.questionModels, this.prefs);
        List<QuestionAnswer> ccList = null;

        // The branches run in order: ask for an email when it is invalid and noCached is set;
        // otherwise collect answers when ((cipher set and either permanent or offline) or checkKey
        // is false); otherwise fetch a key if an email exists; otherwise collect without a cipher.
        if (!CommonUtil.isValidEmail(email) && noCached) {
            ConfigHelper.askForEmail(forceCCheck, email, this,
                    this.questionGroups, null, this.questionModels);
        } else if (cipher != null && (!cipher.temporary
                || BaseRemoteClient.isNetworkAvailable(this) == false) || !checkKey) {
            if (cipher != null) {
                ccList = ConfigHelper.collectAnswers(this, this.questionGroups,
                        this.prefs, cipher, this.skippedQuestions, true, false);
                if (forceCCheck) {
                    finish();
                    goToMainScreen();
                }
            } else {
                ccList = ConfigHelper.collectAnswers(this, this.questionGroups,
                        this.prefs, null, null, true, false);
                if (forceCCheck) {
                    finish();
                    goToMainScreen();
                }
            }
        } else if (email != null) {
            // No answers are collected here; the key request resumes the flow in onKeyReceived,
            // with destination 2 when forceCCheck is set and 1 otherwise.
            CommonUtil.executeAsyncTask(new EncryptionKeyTask(this, forceCCheck ? 2
                    : 1, true), email);
        } else {
            ccList = ConfigHelper.collectAnswers(this, this.questionGroups,
                    this.prefs, null, this.skippedQuestions, true, false);
            if (forceCCheck) {
                finish();
                goToMainScreen();
            }
        }
        // The callback runs only when this call produced answers; it is cleared afterwards so it
        // cannot run twice.
        if (ccList != null && pendingCallback != null) {
            this.answers = ccList;
            pendingCallback.onRefresh();
            pendingCallback = null;
        }
    }

    @SuppressLint("NewApi")
    final void payOrSubmit(boolean pay)
    {
        // Without a cipher a valid email requests a key with destination 4, and onKeyReceived then
        // calls this method again; an invalid email opens the prompt instead.
        if (cipher == null) {
            String email = ConfigHelper.getEmail(this.questionModels, this.prefs);
            if (CommonUtil.isValidEmail(email)) {
                CommonUtil.executeAsyncTask(new EncryptionKeyTask(this, 4, true), email);
            } else {
                ConfigHelper.askForEmail(false, email, this,
                        this.questionGroups, this.questionViews, this.questionModels);
            }
        } else {
            // pay is passed as validateForm's submit flag, so a card is required and errors are
            // shown only when paying.
            if (validateForm(pay, true)) {
                confirmAndPay();
            }
        }
    }

    private void confirmAndPay()
    {
        // A PIN opens the email dialog, the credit confirmation opens a pay/cancel dialog, and
        // otherwise the payment is submitted with no prompt.
        if (MyProfilePrivacy.isPinEnabled(this)) {
            MyProfile.showEmailDialog(this, new RefreshRunnable(this),
                    new DismissRunnable(this));
        } else {
            if (MyProfilePrivacy.isCreditEnabled(this)) {
                AlertDialog.Builder dialog = CommonUtil.createAlertBuilder(this);
                dialog.setTitle(StringIds2.confirm_payment_title);
                // The amount is bolded with spaces made non-breaking, and the merchant name is
                // bolded; a null amountText gives an empty first argument.
                dialog.setMessage(Html.fromHtml(String.format(
                        getString(StringIds2.confirm_payment_message).replace("X", "%1$s").replace("Y", "%2$s"),
                        amountText == null ? "" : ("<b>" + amountText.replace(" ", "&nbsp;") + "</b>"),
                        "<b>" + merchantSite.getName() + "</b>")));
                dialog.setPositiveButton(StringIds2.pay, new RetryClickListener(this));
                dialog.setNegativeButton(StringIds2.cancel, new Scan2PayCancelClickListener(this));
                dialog.setOnCancelListener(new Scan2PayDismissListener(this));
                dialog.show();
            } else {
                submitDirect();
            }
        }
    }

    final void submitDirect()
    {
        CommonUtil.logFlurryEvent("S2P_Submit");
        showStatusToast(StringIds2.s2p_payment_sent);
        pendingCallback = new PaymentRequestCallback(this);
        // Collected answers go to PaymentRequestCallback, and the camera screen is brought to the front
        // while that runs.
        setSectionsVisible(false, true, true, false);

        Intent intent = QrdLib.createIntent(this, QrdLib.getCameraActivity(this));
        intent.putExtra(DeCamara.EXTRA_RETURN, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    public void onPaymentCompleted(ProcessPaymentResponse response)
    {
        ProcessPaymentResponseData paymentResponse = null;
        // Status 1 with a retryable first payment entry hands it to PaymentResultTask, clears the
        // saved static fields, starts the updater and closes this screen.
        if (1 == response.getStatus() && response.getData() != null && response.getData().size() > 0) {
            paymentResponse = (ProcessPaymentResponseData) response.getData().get(0);
            if (paymentResponse != null && PaymentStatusEnum.fromCode(paymentResponse.getStatusCode()).isRetryable()) {
                CommonUtil.executeAsyncTask(new PaymentResultTask(this, paymentResponse));
                prefs.edit().remove(PREF_STATIC_AMOUNT).remove(PREF_STATIC_INVOICE).remove(PREF_STATIC_REF)
                        .remove(PREF_DESCRIPTION).commit();
                // The updater's push flag follows whether the response was cached, and it is
                // scheduled to run at once.
                Scan2PayUpdater.pushEnabled = response.cached;
                Scan2PayUpdater.scheduleImmediate(this);
                finish();
                return;
            }
        }

        setBusy(false);

        // The error text comes from the payment entry first, then the response, then the generic
        // string.
        String errorMessage = null;
        if (paymentResponse != null && paymentResponse.getMessage() != null) {
            errorMessage = paymentResponse.getMessage();
        } else if (response.getMessage() != null) {
            errorMessage = response.getMessage();
        } else {
            CommonUtil.logMessage("S2P", "onPaymentCompleted, else");
            errorMessage = getResources().getString(StringIds2.s2p_error);
        }
        CommonUtil.showToast(this, errorMessage);

        // If stored values were used, the form is rebuilt showing those questions so the user can
        // correct them; the typed fields are saved and flagged for restoring.
        if (hasStoredValues) {
            useStoredValues = false;
            hasStoredValues = false;
            this.saveFields();
            returnedFromWizard = true;
            buildQuestionList(scannedQuestions, true);
        }

        // The screen's own intent is restarted with REORDER_TO_FRONT to bring it back in front
        // after the camera screen.
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private boolean validateForm(boolean submit, boolean focus)
    {
        // A selected card is required only when submitting; with submit false no toasts are shown,
        // but the overlay is still cleared on failure.
        if (selectedCard == null && submit) {
            CommonUtil.showToast(this, getText(StringIds2.s2p_select_card));
            return false;
        }

        for (QuestionGroupState questionGroup : this.questionGroups) {
            for (QuestionModel question : questionGroup.getQuestions()) {
                // Encrypted values are reloaded from preferences and decrypted with the current
                // cipher, which payOrSubmit ensures exists; a missing entry clears the value.
                if (question.isEncrypted()) {
                    // Already filled encrypted fields are skipped unless a reload is forced
                    if (!focus && question.getValue() != null && question.getValue().trim().length() > 0) {
                        continue;
                    }
                    String key =
                        PreferenceKeys.encryptedPageKey(question.getId(), question.getGroup(),
                                questionGroup.getIndex());
                    // If no key can be formed for the question's group, the key for group 0 is
                    // used instead.
                    if (key == null) {
                        key =
                            PreferenceKeys.encryptedPageKey(question.getId(), 0,
                                    questionGroup.getIndex());
                    }
                    String encoded = prefs.getString(key, null);
                    if (encoded != null && encoded.trim().length() > 0) {
                        try {
                            String decoded = cipher.decrypt(encoded);
                            if (decoded != null) {
                                question.setValue(decoded);
                            }
                        } catch (Exception ex) {
                            // A decryption failure always fails validation; the error toasts
                            // appear only when submitting.
                            if (submit) {
                                CommonUtil.showToast(this, getText(StringIds2.cipher_error));
                                CommonUtil.showToast(this, getText(StringIds2.cipher_error_hint));
                            }
                            return false;
                        }
                    } else {
                        question.setValue(null);
                    }
                }
                QuestionTypeEnum qType = QuestionTypeEnum.fromCode(question.getType());
                if (question.isRequired()) {
                    // Required values must be non-empty, and a phone number must be longer than
                    // five characters, so "12345" fails and "123456" passes; questions in the
                    // terms group skip this emptiness check.
                    if ((question.getValue() == null || question.getValue().length() <= (question.getId() == QuestionEnum.PHONE_NUMBER
                            .getCode()
                            ? 5 : 0)) && question.getGroup() != QuestionGroupEnum.TERMS.getCode()) {
                        if (submit) {
                            CommonUtil.showToast(this, getString(StringIds2.required_fields_missing));
                        }
                        setBusy(false);
                        return false;
                    } else {
                        if (question.getId() == QuestionEnum.CREDIT_CARD_NUMBER.getCode()
                                && !CommonUtil.isValidCardNumber(question.getValue())) {
                            if (submit) {
                                CommonUtil.showToast(this, getString(StringIds2.invalid_card_number));
                            }
                            setBusy(false);
                            return false;
                        } else if (question.getId() == QuestionEnum.CREDIT_CARD_CVC.getCode()
                                && (question.getValue().length() < 3 || question.getValue().length() > 6)) {
                            if (submit) {
                                CommonUtil.showToast(this, getString(StringIds2.invalid_cvc));
                            }
                            setBusy(false);
                            return false;
                        } else if (qType == QuestionTypeEnum.CLICKTHROUGH
                                && !Boolean.parseBoolean(question.getValue())) {
                            if (submit) {
                                CommonUtil.showToast(this, String.format(getString(StringIds2.accept_terms_format),
                                        question.getTitle()));
                            }
                            setBusy(false);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public List<QuestionGroupState> getItems()
    {
        // Returns the live group list, so callers see later rebuilds.
        return questionGroups;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        currentInstance = this;
        CommonUtil.startFlurrySession(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Clearing the static reference makes retryProcessing do nothing while the screen is
        // stopped.
        currentInstance = null;
        CommonUtil.endFlurrySession(this);
    }

    /**
     * Shows or hides the busy overlay; the dialogs' listeners call it under this name.
     */
    final void setLoading2(boolean loading)
    {
        setBusy(loading);
    }
}
