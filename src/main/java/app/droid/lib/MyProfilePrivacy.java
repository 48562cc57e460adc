/*
 * Lets the user choose which profile sections ask before use and whether a PIN is required,
 * storing each choice as a boolean in shared preferences. onResume loads the five checkbox states
 * with change handling muted. onCheckedChanged links the master prompt box to its three section
 * boxes and routes the PIN box through email and PIN dialogs. onPause writes the boxes and the
 * email back. Static is...Enabled helpers read the same keys for other code, and on entry the
 * terms screen is launched if not yet agreed, closing this screen when it is refused.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.constant.PreferenceKeys;

public class MyProfilePrivacy extends SherlockActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Every key starts with the preference file name plus ".zt_privacy.". The section keys extend
	 * KEY_PROMPT, so KEY_CREDIT is PREFIX + "prompt.credit".
	 */
	private static final String PREFIX = QrdLib.prefsName + ".zt_privacy.";

	private static final String KEY_PROMPT = PREFIX + "prompt";

	private static final String KEY_PERSONAL = KEY_PROMPT + ".personal";
	private static final String KEY_CREDIT = KEY_PROMPT + ".credit";
	private static final String KEY_ADDRESS = KEY_PROMPT + ".address";
	private static final String KEY_PIN = PREFIX + "pin";
	public static final String KEY_TEST = PREFIX + "test";

	/**
	 * Shared by the instance and the static helpers. It is set once by initPreferences from
	 * whichever Context calls first and reused afterwards.
	 */
	static SharedPreferences prefs = null;

	private RelativeLayout promptRow;
	private RelativeLayout personalRow;
	private RelativeLayout cardsRow;
	private RelativeLayout addressRow;
	private RelativeLayout pinRow;

	private CheckBox promptBox;
	private CheckBox personalBox;
	private CheckBox cardsBox;
	private CheckBox addressBox;
	CheckBox pinBox;

	/**
	 * False while onResume restores saved states, so those setChecked calls skip the logic in
	 * onCheckedChanged.
	 */
	boolean listening = true;
	/**
	 * Read from the personal-email preference in onCreate and written back under the same key in
	 * onPause. It decides whether toggling the PIN box asks for an email first.
	 */
	String email = null;
	/**
	 * Holds the PIN dialog most recently built by showPinDialog.
	 */
	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("ZT_Privacy");
		setContentView(LayoutIds2.myProfilePrivacy);
		CommonUtil.lockPortraitIfSmall(this);
		QrdLib.setupButtons(this);
		TextView title = (TextView) findViewById(ViewIds.title);
		title.setText(StringIds2.privacyTitle);
		setTitle(StringIds2.privacyTitle);
		findViews();
		setupListeners();
		// Must run before prefs is read just below, since prefs stays null until the first
		// initPreferences call.
		initPreferences(this);
		email = prefs.getString(PreferenceKeys.pageKey(QuestionEnum.EMAIL.getCode(),
				QuestionGroupEnum.PERSONAL.getCode()), null);
		// Request code 111 ties this launch to the check in onActivityResult.
		if (!prefs.getBoolean(PreferenceKeys.tcAgreedKey, false)) {
			startActivityForResult(QrdLib.createIntent(this, ZlTerms.class), 111);
		}
	}

	private void findViews() {
		promptRow = (RelativeLayout) findViewById(ViewIds.privacyPromptRow);
		personalRow = (RelativeLayout) findViewById(ViewIds.privacyPersonalRow);
		cardsRow = (RelativeLayout) findViewById(ViewIds.privacyCardsRow);
		addressRow = (RelativeLayout) findViewById(ViewIds.privacyAddressRow);
		pinRow = (RelativeLayout) findViewById(ViewIds.privacyPinRow);

		// Every row reuses the same child ids, so each lookup is scoped to its own row to get that
		// row's checkbox.
		promptBox = (CheckBox) promptRow.findViewById(ViewIds.rowCheckBox);
		personalBox = (CheckBox) personalRow.findViewById(ViewIds.rowCheckBox);
		cardsBox = (CheckBox) cardsRow.findViewById(ViewIds.rowCheckBox);
		addressBox = (CheckBox) addressRow.findViewById(ViewIds.rowCheckBox);
		pinBox = (CheckBox) pinRow.findViewById(ViewIds.rowCheckBox);
	}

	private void setupListeners() {
		TextView promptText = (TextView) promptRow.findViewById(ViewIds.rowLabel);
		promptText.setText(StringIds2.privacyPrompt);
		TextView pinText = (TextView) pinRow.findViewById(ViewIds.rowLabel);
		pinText.setText(StringIds2.privacyPin);

		setRowLabel(personalRow, StringIds2.privacyPersonal);
		setRowLabel(cardsRow, StringIds2.privacyCards);
		setRowLabel(addressRow, StringIds2.privacyAddress);

		// Rows and checkboxes both get listeners: a row tap flips its box in onClick, and that
		// state change then reaches onCheckedChanged.
		promptRow.setOnClickListener(this);
		personalRow.setOnClickListener(this);
		cardsRow.setOnClickListener(this);
		addressRow.setOnClickListener(this);
		pinRow.setOnClickListener(this);

		promptBox.setOnCheckedChangeListener(this);
		personalBox.setOnCheckedChangeListener(this);
		cardsBox.setOnCheckedChangeListener(this);
		addressBox.setOnCheckedChangeListener(this);
		pinBox.setOnCheckedChangeListener(this);
	}
		
	/**
	 * Used only for the three section rows, which alone show the row icon and grey label text.
	 */
	private void setRowLabel(RelativeLayout row, int label){
		TextView text = (TextView) row.findViewById(ViewIds.rowLabel);
		text.setText(label);
		View check = row.findViewById(ViewIds.rowIcon);
		check.setVisibility(View.VISIBLE);
		text.setTextColor(Color.parseColor("#666666"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key goes to QrdLib.handleMenuKey first; only keys it does not consume reach the
		// default handling.
		return QrdLib.handleMenuKey(this, keyCode, event) ? true :
			super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		CheckBox box = null;
		int id = v.getId();
		if (id == ViewIds.privacyPromptRow) {
			box = promptBox;
		} else if (id == ViewIds.privacyPersonalRow) {
			box = personalBox;
		} else if (id == ViewIds.privacyCardsRow) {
			box = cardsBox;
		} else if (id == ViewIds.privacyAddressRow) {
			box = addressBox;
		} else if (id == ViewIds.privacyPinRow) {
			box = pinBox;
		}
		// A view id other than the five rows leaves box null and is ignored.
		if (box != null) {
			box.setChecked(!box.isChecked());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// commit() writes synchronously, so the stored values are current once onPause returns;
		// the static helpers read these same keys.
		prefs.edit().putBoolean(KEY_PROMPT, promptBox.isChecked())
		.putBoolean(KEY_PERSONAL, personalBox.isChecked())
		.putBoolean(KEY_CREDIT, cardsBox.isChecked())
		.putBoolean(KEY_ADDRESS, addressBox.isChecked())
		.putBoolean(KEY_PIN, pinBox.isChecked())
		.putString(PreferenceKeys.pageKey(QuestionEnum.EMAIL.getCode(),
				QuestionGroupEnum.PERSONAL.getCode()), email)
		.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Muting the listener here stops the restored states from cascading into the section
		// boxes, opening PIN dialogs or logging events.
		listening = false;
		initPreferences(this);
		promptBox.setChecked(prefs.getBoolean(KEY_PROMPT, false));
		personalBox.setChecked(prefs.getBoolean(KEY_PERSONAL, false));
		cardsBox.setChecked(prefs.getBoolean(KEY_CREDIT, false));
		addressBox.setChecked(prefs.getBoolean(KEY_ADDRESS, false));
		pinBox.setChecked(prefs.getBoolean(KEY_PIN, false));
		// When prompting is off, the section rows are hidden; they reappear only when the prompt
		// box is checked in onCheckedChanged.
		if (!prefs.getBoolean(KEY_PROMPT, false)) {
			personalRow.setVisibility(View.GONE);
			cardsRow.setVisibility(View.GONE);
			addressRow.setVisibility(View.GONE);
		}
		listening = true;
		QrdLib.applyLanguage(this, false);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!listening) {
			return;
		}
		String flurryName = null;
		// Checking or clearing the prompt box sets all three section boxes the same way. Each of
		// those setChecked calls re-enters this method through the else branch, which logs its own
		// event.
		if (promptBox.equals(buttonView)) {
			personalBox.setChecked(isChecked);
			cardsBox.setChecked(isChecked);
			addressBox.setChecked(isChecked);
			personalRow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			cardsRow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			addressRow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			flurryName = "Promt";
		} else if (pinBox.equals(buttonView)) {
			flurryName = "Pin";
			// Without a valid email, the PIN step waits for an email dialog, prefilled with any
			// stored value. Its OK handler receives the field, the PIN box and the requested
			// state.
			if (CommonUtil.isValidEmail(email)) {
				showPinDialog(isChecked);
			} else {
				Builder builder = CommonUtil.createAlertBuilder(this);
				LayoutInflater inflater = LayoutInflater.from(this);
				View custom = inflater.inflate(LayoutIds2.emailDialog, null);
				builder.setTitle(StringIds2.emailTitle);
				builder.setView(custom);
				final TextView emailText = (TextView) custom.findViewById(ViewIds.emailInput);
				if (email != null) {
					emailText.setText(email);
				}
				TextView description = (TextView) custom.findViewById(ViewIds.dialogDescription);
				description.setText(StringIds2.pinEmailDescription);
				builder.setPositiveButton(StringIds2.ok, 
						new PrivacyDialogListener(this, emailText, buttonView, isChecked));
				builder.setNegativeButton(StringIds2.cancel, new PrivacyCancelClick(this));
				builder.setOnCancelListener(new PrivacyCancelListener(this, isChecked));
				builder.show();
			}
		} else {
			if (personalBox.equals(buttonView)) {
				flurryName = "PromtPersonal";
			} else if (cardsBox.equals(buttonView)) {
				flurryName = "PromtCards";
			} else if (addressBox.equals(buttonView)) {
				flurryName = "PromtAddress";
			}
			// Clearing the last checked section box clears the prompt box too, which hides the
			// three rows. Example: unchecking the prompt box clears personal, cards and address in
			// turn; only after address is cleared are all three false, and setChecked(false) on
			// the already unchecked prompt box raises no further change. Checking a section box
			// never re-checks the prompt box.
			if (!personalBox.isChecked() && !cardsBox.isChecked() && 
					!addressBox.isChecked()){
				promptBox.setChecked(false);
			}
		}
		// Event names join the parts; for example, clearing the PIN box logs "ZT_PrivacyPinUnset".
		if (flurryName != null) {
			CommonUtil.logFlurryEvent("ZT_Privacy" + flurryName + 
					(isChecked ? "Set" : "Unset"));
		}
	}

	/**
	 * isChecked picks the mode. True builds a set-PIN dialog with a repeat field, and false builds
	 * an enter-PIN dialog with a reset link. Each mode gets its own OK handler, while the cancel
	 * and dismiss handlers are shared.
	 */
	void showPinDialog(final boolean isChecked) {
		// Cleared before building, so the field does not point at an earlier dialog while the new
		// one is assembled.
		dialog = null;
		Builder builder = CommonUtil.createAlertBuilder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View custom = inflater.inflate(LayoutIds2.pinDialog, null);
		TextView pinText = (TextView) custom.findViewById(ViewIds.pinInput);
		TextView repinText = (TextView) custom.findViewById(ViewIds.pinRepeatInput);
		View description = custom.findViewById(ViewIds.dialogDescription);
		TextView resetText = (TextView) custom.findViewById(ViewIds.pinResetLink);
		description.setVisibility(View.GONE);
		if (isChecked) {
			builder.setTitle(StringIds2.pinSetTitle);
			repinText.setVisibility(View.VISIBLE);
			builder.setPositiveButton(StringIds2.ok, 
					new PrivacySetPasswordClick(this, pinText, repinText, isChecked));
		} else {
			builder.setTitle(StringIds2.pinEnterTitle);
			// The reset label is underlined through HTML and followed by " >>" so that it reads as
			// a link.
			resetText.setText(Html.fromHtml("<u>" + getString(StringIds2.pinResetLink) + 
					" >></u>"));
			resetText.setOnClickListener(new PrivacyToggleClick(this, 
					isChecked));
			resetText.setVisibility(View.VISIBLE);
			builder.setPositiveButton(StringIds2.ok, 
					new PrivacyClearPasswordClick(this, pinText, isChecked));
		}
		builder.setNegativeButton(StringIds2.cancel, new PrivacyDismissClick(this));
		builder.setOnCancelListener(new PrivacyDismissListener(this, isChecked));
		builder.setView(custom);
		dialog = builder.show();
	}

	/**
	 * Shows a reset toast, then an email dialog whose OK button, labelled with the reset text,
	 * passes the typed email field to PrivacyResetConfirmClick.
	 */
	final void showNoticeDialog() {
		CommonUtil.showActivityToast(this, 
				getString(StringIds2.pinReset));
		Builder builder = CommonUtil.createAlertBuilder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View custom = inflater.inflate(LayoutIds2.emailDialog, null);
		final TextView emailText = (TextView) custom.findViewById(ViewIds.emailInput);
		TextView description = (TextView) custom.findViewById(ViewIds.dialogDescription);
		description.setText(StringIds2.pinResetDescription);
		builder.setPositiveButton(StringIds2.pinReset,
				new PrivacyResetConfirmClick(this, emailText));
		builder.setNegativeButton(StringIds2.cancel, 
				new PrivacyDialogCancelListener(this));
		builder.setView(custom);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK from the terms screen, including backing out of it,
		// shows a toast and closes this screen.
		if (requestCode == 111 && resultCode != RESULT_OK) {
			CommonUtil.showShortToast(MyProfilePrivacy.this, 
					getString(StringIds2.termsRequired));
			finish();
		}
	}

	/**
	 * Opens the preference file named by QrdLib.prefsName in private mode; later calls with any
	 * Context reuse that first instance.
	 */
	private static void initPreferences(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Each helper returns false when its key has never been written.
	 */
	public static boolean isPersonalEnabled(Context context) {
		initPreferences(context);
		return prefs.getBoolean(KEY_PERSONAL, false);
	}

	public static boolean isCreditEnabled(Context context) {
		initPreferences(context);
		return prefs.getBoolean(KEY_CREDIT, false);
	}

	public static boolean isAddressEnabled(Context context) {
		initPreferences(context);
		return prefs.getBoolean(KEY_ADDRESS, false);
	}

	public static boolean isPinEnabled(Context context) {
		initPreferences(context);
		// The PIN counts as enabled only if its box was saved as checked and some string is stored
		// under KEY_TEST.
		return prefs.getBoolean(KEY_PIN, false) &&
		prefs.getString(KEY_TEST, null) != null;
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
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// Same home-as-back handling as MyProfileBase, since this class extends SherlockActivity
		// directly.
		case android.R.id.home:
			onBackPressed();
			result = true;

			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}
}
