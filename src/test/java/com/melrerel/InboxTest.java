package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.melrerel.gcm.GCMIntentService;
import com.melrerel.inbox.Message;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.droid.lib.QrdLib;
import inbox.InboxServer;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
	private static final InboxServer server = new InboxServer("sdk-key", "sdk-secret", 7, "News", "sender-1");
	@Rule
	public final TestName name = new TestName();
	private Application app;
	private String key;

	@BeforeClass
	public static void startServer() throws Exception {
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		key = name.getMethodName();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, key);
		server.feedbackEnabled = server.moreAppsEnabled = false;
	}

	/** The SDK keeps its database helper and ready flag in static fields: the next test is a new process. */
	@After
	public void tearDown() throws Exception {
		OpenHelperManager.releaseHelper();
		Field helper = MelrerelManager.class.getDeclaredField("databaseHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		MelrerelManager.setReady(false);
	}

	/** What the app's start does: its keys, the server setting, then Setup. */
	private void startSdk() throws Exception {
		Configuration.SetAppSDKKey("sdk-key");
		Configuration.SetAppSecretKey("sdk-secret");
		Configuration.SetServerUrl(server.url());
		Melrerel.Setup(app, new Configuration() { });
		waitFor(Melrerel::isReady);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Hands the intent the GCM receiver started for the app's GCMIntentService to the SDK's service. */
	private void runPushService(String action) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (!action.equals(intent.getAction()));
		assertEquals(app.getPackageName() + ".GCMIntentService", intent.getComponent().getClassName());
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	private ListView openInbox(Inbox inbox, int rows) throws Exception {
		ListView list = inbox.findViewById(MelrerelManager.getResourceId("inbox_list"));
		waitFor(() -> list.getCount() == rows + 1);
		shadowOf(list).populateItems();
		return list;
	}

	private static String rowTitle(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(MelrerelManager.getResourceId("inbox_message_title"))).getText().toString();
	}

	private static String shownUrl(android.app.Activity screen, String webView) {
		return shadowOf((WebView) screen.findViewById(MelrerelManager.getResourceId(webView))).getLastLoadedUrl();
	}

	@Test
	public void deviceRegistersAndFetchesItsMessagesIntoTheStore() throws Exception {
		server.post(key, "Welcome", "Thanks for installing", server.url() + "welcome");
		startSdk();

		runPushService("com.google.android.c2dm.intent.REGISTRATION");
		waitFor(() -> server.device(key) != null && server.device(key).registration != null);

		assertEquals(GCMRegistrar.getRegistrationId(app), server.device(key).registration.get("pt").getAsString());
		assertEquals("Persistent", server.requests("getDeviceMessages").get(0).getAsJsonObject("getDeviceMessages").get("queryType").getAsString());
		Message stored = MelrerelManager.getHelper().getMessageDao().queryForAll().get(0);
		assertEquals("Welcome", stored.getTitle());
		assertEquals(server.url() + "welcome", stored.getLink());
	}

	/** Options → Messages: the app-package screen that createIntent reaches is the SDK's inbox. */
	private Inbox openFromOptions() throws Exception {
		Activity options = Robolectric.buildActivity(la.droid.qr.priva.Options.class,
				QrdLib.createIntent(app, la.droid.qr.priva.Options.class)).setup().get();
		for (int slot = 0; slot < 10; slot++) {
			View button = options.findViewById(app.getResources().getIdentifier("mmr_more_option" + (slot + 1), "id", app.getPackageName()));
			if ("Messages".equals(((TextView) button.findViewById(la.droid.qr.priva.R.id.mmr_more_item_label)).getText().toString())) {
				button.performClick();
				Intent open = shadowOf(options).getNextStartedActivity();
				assertEquals("la.droid.qr.priva.Inbox", open.getComponent().getClassName());
				return Robolectric.buildActivity(la.droid.qr.priva.Inbox.class, open).setup().get();
			}
		}
		throw new AssertionError("Options shows no Messages entry");
	}

	@Test
	public void inboxListsMessagesAndOpensOneWhichIsMarkedRead() throws Exception {
		server.post(key, "First", "one", server.url() + "first");
		long second = server.post(key, "Second", "two", server.url() + "second");
		startSdk();
		assertEquals(2, Melrerel.getUnreadMessages());
		Inbox inbox = openFromOptions();
		ListView list = openInbox(inbox, 2);
		assertEquals("Second", rowTitle(list, 1));
		assertEquals("First", rowTitle(list, 2));

		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(inbox).getNextStartedActivity();
		assertEquals(InboxMessage.class.getName(), open.getComponent().getClassName());
		InboxMessage message = Robolectric.buildActivity(InboxMessage.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MelrerelManager.getAppInboxMessageTimeout()));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(server.url() + "second", shownUrl(message, "inbox_message_webview"));
		assertEquals(1, Melrerel.getUnreadMessages());
		assertTrue(MelrerelManager.getHelper().getMessageDao().queryForId(second).isRead());
		assertEquals(Long.valueOf(server.message(second).groupId), server.device(key).openedGroups.get(0));
	}

	@Test
	public void deletedMessageLeavesTheListAndIsMarkedDeletedInTheStore() throws Exception {
		long first = server.post(key, "First", "one", server.url() + "first");
		server.post(key, "Second", "two", server.url() + "second");
		startSdk();
		Inbox inbox = Robolectric.buildActivity(Inbox.class, new Intent(app, Inbox.class)).setup().get();
		ListView list = openInbox(inbox, 2);

		View row = list.getChildAt(2);
		list.getOnItemLongClickListener().onItemLongClick(list, row, 2, list.getItemIdAtPosition(2));
		View delete = row.findViewById(MelrerelManager.getResourceId("delete_button"));
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();

		openInbox(inbox, 1);
		assertEquals("Second", rowTitle(list, 1));
		assertTrue(MelrerelManager.getHelper().getMessageDao().queryForId(first).isDeleted());
	}

	@Test
	public void pushPostsNotificationThatOpensTheFetchedMessage() throws Exception {
		startSdk();
		long id = server.post(key, "Sale", "Half price today", server.url() + "sale");
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("apbcd", String.valueOf(id)).putExtra("alert", "Half price").putExtra("push_title", "Sale"));
		runPushService("com.google.android.c2dm.intent.RECEIVE");

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notifications).getNotification((int) id) != null);
		Notification notification = shadowOf(notifications).getNotification((int) id);
		assertEquals("Sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Half price", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(InboxMessage.class.getName(), open.getComponent().getClassName());
		InboxMessage message = Robolectric.buildActivity(InboxMessage.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MelrerelManager.getAppInboxMessageTimeout()));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(server.url() + "sale", shownUrl(message, "inbox_message_webview"));
		assertTrue(MelrerelManager.getHelper().getMessageDao().queryForId(id).isRead());
	}

	@Test
	public void feedbackAndMoreAppsOpenTheirPages() throws Exception {
		server.feedbackEnabled = server.moreAppsEnabled = true;
		startSdk();
		Inbox inbox = Robolectric.buildActivity(Inbox.class, new Intent(app, Inbox.class)).setup().get();

		inbox.findViewById(MelrerelManager.getResourceId("feedback_button")).performClick();
		Feedback feedback = Robolectric.buildActivity(Feedback.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
		assertEquals(server.url() + "AppBoxWebClient/feedback/feedback.aspx?appID=7&key=" + key, shownUrl(feedback, "feedback_webview"));

		inbox.findViewById(MelrerelManager.getResourceId("moreapps_button")).performClick();
		MoreApps moreApps = Robolectric.buildActivity(MoreApps.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
		assertEquals(server.url() + "/MoreApps/7", shownUrl(moreApps, "moreapps_webview"));
	}
}
