package la.droid.qr.priva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.droid.lib.MyProfilePrivacy;
import app.droid.lib.QrdLib;
import app.droid.lib.ViewIds;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.database.ZapperDbHelper;
import la.droid.lib.zapper.remote.BaseRemoteClient;
import la.droid.lib.zapper.remote.tasks.CheckVersionTask;
import la.droid.lib.zapper.remote.objects.GetQuestionsResponse;
import la.droid.lib.zapper.remote.objects.NewQuestion;
import la.droid.lib.zapper.remote.objects.PickerOption;
import la.droid.lib.zapper.remote.objects.PickerOptionList;
import profile.ProfileServer;

/**
 * What the profile and payment tests share: the profile server's stand-in and the data a device
 * keeps from it (its question definitions and picker lists, a merchant site, the currencies), the
 * starts of screens and services, and reading what a screen shows.
 */
final class ProfileFixture {
	private ProfileFixture() {
	}

	/** The app keeps its database helper and cached lists in static fields: the next test is a new process. */
	static void reset() throws Exception {
		for (String name : new String[] { "instance", "openDatabase" }) {
			Field field = ZapperDbHelper.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		Field prefs = MyProfilePrivacy.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
		ZapperDataStore.cachedLogins = null;
		app.droid.lib.TDSecure.visible = false;
		CheckVersionTask.cachedResponse = null;
		Field dialogShown = CheckVersionTask.class.getDeclaredField("dialogShown");
		dialogShown.setAccessible(true);
		dialogShown.set(null, false);
	}

	/**
	 * The question definitions as the server's questions reply gives them, kept as fetched today: the
	 * card number and CVC are stored encrypted, the tip is a tip list; picker lists 4 (card types) and
	 * 10 (tips).
	 */
	static void storeQuestions(Context context) {
		List<NewQuestion> questions = new ArrayList<NewQuestion>();
		for (QuestionEnum q : QuestionEnum.values()) {
			NewQuestion question = new NewQuestion();
			question.setQuestionId(q.getCode());
			question.setText(q.name());
			question.setDataTypeId(q == QuestionEnum.RESTAURANT_TIP ? 13 : 1);
			question.setStoreEncrypted(q == QuestionEnum.CREDIT_CARD_NUMBER || q == QuestionEnum.CREDIT_CARD_CVC);
			questions.add(question);
		}
		GetQuestionsResponse reply = new GetQuestionsResponse();
		reply.setSuccess(true);
		reply.setQuestions(questions);
		reply.setPickerLists(Arrays.asList(list(4, "Visa"), list(10, "10", "15")));
		new ZapperDataStore(context).saveQuestions(reply);
		prefs(context).edit().putLong(PreferenceKeys.questionsKey, System.currentTimeMillis()).commit();
	}

	private static PickerOptionList list(int id, String... values) {
		PickerOptionList list = new PickerOptionList();
		list.setListId(id);
		List<PickerOption> options = new ArrayList<PickerOption>();
		for (String value : values) {
			options.add(new PickerOption(options.size() + 1, value));
		}
		list.setValues(options);
		return list;
	}

	/** Merchant 12, site 40 ("Cafe Uno", in currency 7 = EUR "E"), as a lookup of its code kept it. */
	static void storeMerchant(Context context) {
		new ZapperDataStore(context).saveMerchantData(12, 40, "Cafe Uno", null, 7);
		prefs(context).edit()
				.putString(PreferenceKeys.currenciesKey + ".data", "{\"Currencies\":[{\"Id\":7,\"Code\":\"EUR\",\"Symbol\":\"E\"}]}")
				.putLong(PreferenceKeys.currenciesKey, System.currentTimeMillis()).commit();
	}

	static android.content.SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(QrdLib.prefsName, 0);
	}

	/**
	 * The profile and payment server with what the merchant sites and the device ask of it: every
	 * question (card number and CVC stored encrypted, the tip a tip list), picker lists 2 (countries),
	 * 4 (card types) and 10 (tips), currency 7 (EUR "E"), country Spain, and site 40 of merchant 12,
	 * "Cafe Uno".
	 * The app reaches it through its port property.
	 */
	static ProfileServer startServer() throws Exception {
		ProfileServer server = new ProfileServer();
		for (QuestionEnum q : QuestionEnum.values()) {
			server.question(q.getCode(), q.name(), q == QuestionEnum.RESTAURANT_TIP ? 13 : 1,
					q == QuestionEnum.CREDIT_CARD_NUMBER || q == QuestionEnum.CREDIT_CARD_CVC,
					q == QuestionEnum.ADDRESS_COUNTRY ? 2 : q == QuestionEnum.CREDIT_CARD_TYPE ? 4 : q == QuestionEnum.RESTAURANT_TIP ? 10 : 0);
		}
		server.pickerList(2, "Countries", "Spain");
		server.pickerList(4, "Card types", "Visa");
		server.pickerList(10, "Tips", "10", "15");
		server.currency(7, "EUR", "E");
		server.country(1, "Spain", "ES");
		server.site(12, 40, "Cafe Uno", 7);
		server.start();
		System.setProperty(BaseRemoteClient.PORT_PROPERTY, String.valueOf(server.port()));
		return server;
	}

	static void stopServer(ProfileServer server) {
		// Later tests start the camera screen without a version reply to show
		CheckVersionTask.cachedResponse = null;
		System.clearProperty(BaseRemoteClient.PORT_PROPERTY);
		server.stop();
	}

	/** Starts the screen an intent of the app names, as the system would. */
	static Activity start(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The screen the result screen opens for a code the camera read. */
	static Activity scan(Context context, String text) throws Exception {
		Activity result = start(QrdLib.createIntent(context, app.droid.lib.LeerQr.class)
				.putExtra(app.droid.lib.LeerQr.DATA_READ_KEY, text).putExtra(app.droid.lib.LeerQr.CODE_TYPE_KEY, "QR_CODE"));
		return start(nextStarted(result));
	}

	/** Runs the service an intent names, as the system does for startService or an alarm. */
	static void run(Intent intent) throws Exception {
		Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
				.create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
	}

	/** The intent of the next alarm set, as it goes off. */
	static Intent alarm(Context context) {
		PendingIntent operation = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
		return shadowOf(operation).getSavedIntent();
	}

	/** The intent the options screen sends for one of its buttons (Options.launchActivity). */
	static Intent fromOptions(Context context, Class<? extends Activity> screen) {
		Intent intent = QrdLib.createIntent(context, screen);
		intent.putExtra(app.droid.lib.DeCamara.fromMenuExtra, true);
		return intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/** The answer field of a question in a profile form (a row's id is group * 100000 + question). */
	static TextView field(Activity activity, int group, QuestionEnum question) {
		return (TextView) activity.findViewById(group * 100000 + question.getCode()).findViewById(ViewIds.question_edit);
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toastText)).getText().toString();
	}

	/** The texts a view shows, in order: visible views only. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
