package la.droid.qr.priva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.droid.lib.DeCamara;
import app.droid.lib.QrdLib;

/** Navigation: the options menu, the "more" and "create" lists and the home-screen shortcut picker. */
@RunWith(RobolectricTestRunner.class)
public class NavigationMenusTest {

	private static final int[] SLOTS = { R.id.mmr_more_option1, R.id.mmr_more_option2, R.id.mmr_more_option3,
			R.id.mmr_more_option4, R.id.mmr_more_option5, R.id.mmr_more_option6, R.id.mmr_more_option7,
			R.id.mmr_more_option8, R.id.mmr_more_option9, R.id.mmr_more_option10 };

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The screen the activity opened last, which the manifest must declare. */
	static String target(Activity from) {
		return declared(shadowOf(from).getNextStartedActivity());
	}

	static String declared(Intent next) {
		assertNotNull(next.getComponent() + " is declared",
				org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
		return next.getComponent().getShortClassName();
	}

	/** The menu key on the camera opens Options; each of its buttons opens the screen it names. */
	@Test
	public void optionsButtonsOpenTheirScreens() throws Exception {
		Activity camera = start(QrdLib.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), DeCamara.class));
		camera.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent toOptions = shadowOf(camera).getNextStartedActivity();
		assertEquals("la.droid.qr.priva.Options", toOptions.getComponent().getClassName());

		Activity options = start(toOptions);
		Map<String, String> shown = new LinkedHashMap<>();
		for (int slot : SLOTS) {
			View button = options.findViewById(slot);
			if (button == null || !button.hasOnClickListeners()) {
				continue;
			}
			button.performClick();
			shown.put(((TextView) button.findViewById(R.id.mmr_more_item_label)).getText().toString(), target(options));
		}
		Map<String, String> expected = new LinkedHashMap<>();
		expected.put("Scan", ".DeCamara");
		expected.put("My profile", ".MyProfileWizard");
		expected.put("History", ".Historial");
		expected.put("Settings", ".Preferencias");
		expected.put("About", ".About");
		expected.put("Create", ".MenuCreate");
		expected.put("More", ".MenuMore");
		assertEquals(expected, shown);
	}

	/** The restaurant entry shows only while the waiter mode is on. */
	@Test
	public void restaurantEntryFollowsWaiterMode() throws Exception {
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(QrdLib.prefsName, 0).edit()
				.putBoolean(QrdLib.waiterActiveKey, true).commit();
		Activity options = start(QrdLib.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), Options.class));
		View restaurant = options.findViewById(SLOTS[3]);
		assertEquals("Restaurant payments", ((TextView) restaurant.findViewById(R.id.mmr_more_item_label)).getText().toString());
		restaurant.performClick();
		assertEquals(".RestaurantPayments", target(options));
	}

	/** Each row of "More" opens its screen; rate and share hand over to the store and the share chooser. */
	@Test
	public void moreRowsOpenTheirScreens() throws Exception {
		Intent intent = new Intent("la.droid.qr.priva.more");
		intent.setPackage("la.droid.qr.priva");
		Activity more = start(resolve(intent));
		assertEquals("More", ((TextView) more.findViewById(R.id.titleText)).getText().toString());
		ListView list = ((android.app.ListActivity) more).getListView();
		List<String> opened = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			list.performItemClick(row, i, i);
			Intent next = shadowOf(more).getNextStartedActivity();
			opened.add(((TextView) row.findViewById(app.droid.lib.ViewIds.resultTitle)).getText() + ">"
					+ (next.getComponent() != null ? declared(next)
							: next.getAction() + " " + next.getDataString()));
		}
		assertEquals("[Partners>.PreferredPartners, Decode an image>.LeerQr, Type a barcode>.ManualKeyIn, "
				+ "Decode from URL>.LeerImagenUrl, Short URLs>.EstadisticasShort, XQR codes>.XqrCodesActivity, "
				+ "Rate the app>android.intent.action.VIEW market://details?id=la.droid.qr.priva, "
				+ "Share the app>android.intent.action.CHOOSER null]", opened.toString());
	}

	/** Each row of "Create" opens its form in create mode (phone, SMS and e-mail through the contact picker). */
	@Test
	public void createRowsOpenTheirForms() throws Exception {
		Intent intent = new Intent("la.droid.qr.priva.create");
		intent.setPackage("la.droid.qr.priva");
		Activity create = start(resolve(intent));
		ListView list = ((android.app.ListActivity) create).getListView();
		List<String> opened = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			list.performItemClick(row, i, i);
			Intent next = shadowOf(create).getNextStartedActivity();
			assertTrue(next.getBooleanExtra(DeCamara.EXTRA_CREATE_MODE, false));
			opened.add(((TextView) row.findViewById(app.droid.lib.ViewIds.resultTitle)).getText() + ">" + declared(next));
		}
		assertEquals("[In case of emergency>.ShowQrBizCard, My business card>.ShowQrBizCard, Web address>.Favoritos, "
				+ "Contact>.Contactos, Text>.TextoLibre, Waze>.Geo, Payment>.Payments, Calendar event>.CalendarActivity, "
				+ "Image>.DeImagen, Wi-Fi network>.WiFi, Phone number>.Contactos, SMS>.Contactos, "
				+ "Application>.Applications, Location>.Geo, Email>.Contactos]", opened.toString());
	}

	/** A launcher asks for a shortcut: the chosen row comes back as the shortcut's intent, name and icon. */
	@Test
	public void shortcutPickerReturnsTheShortcut() throws Exception {
		Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		intent.setPackage("la.droid.qr.priva");
		Activity picker = start(resolve(intent));
		ListView list = ((android.app.ListActivity) picker).getListView();
		list.performItemClick(null, 6, 6);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		Intent launch = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(".Historial", declared(launch));
		assertEquals(picker.getString(app.droid.lib.StringIds2.historial) + " QR",
				result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNotNull((Bitmap) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
	}

	static Intent resolve(Intent intent) {
		android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0);
		return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}
}
