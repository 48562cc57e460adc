package la.droid.qr.priva.wid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import la.droid.lib.view.FolderPicker;
import la.droid.qr.priva.R;
import la.droid.qr.priva.wid.clock.ClockSetup;
import la.droid.qr.priva.wid.clock.ClockUpdater;
import la.droid.qr.priva.wid.clock.ClockWidget;

/** Home-screen widgets: placed on the (Robolectric) home screen, drawn by their providers and services. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Application app;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	/** Taps a widget's view and gives the screen the intent it started resolves to. */
	private String tap(int widgetId, int viewId) {
		widgets.getViewFor(widgetId).findViewById(viewId).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		return app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
	}

	/** Runs the service that the widget code last asked for, as the system would. */
	private void runStartedService(Class<? extends Service> expected) {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(expected, intent).create().startCommand(0, 1);
	}

	private static Intent configure(int widgetId) {
		return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	}

	@Test
	public void shortcutButtonsOpenTheirScreens() {
		int four = widgets.createWidget(Shortcut4in1WidgetProvider.class, R.layout.shortcut_4in1);
		assertEquals("la.droid.qr.priva.DeCamara", tap(four, R.id.btn_4in1_scan));
		assertEquals("la.droid.qr.priva.Historial", tap(four, R.id.btn_4in1_history));
		assertEquals("la.droid.qr.priva.MenuCreate", tap(four, R.id.btn_4in1_create));
		assertEquals("la.droid.qr.priva.MenuMore", tap(four, R.id.btn_4in1_more));

		int one = widgets.createWidget(Shortcut1WidgetProvider.class, R.layout.bsw1_scan);
		Activity setup = Robolectric.buildActivity(Short1Setup.class, configure(one)).setup().get();
		((Spinner) setup.findViewById(R.id.spinner_shortcut)).setSelection(1);
		setup.findViewById(R.id.btn_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertEquals("la.droid.qr.priva.Historial", tap(one, R.id.btn_shortcut));
	}

	@Test
	public void clockShowsTheTimeInTheChosenFormat() {
		int clock = widgets.createWidget(ClockWidget.class, R.layout.clock);
		shadowOf(app).clearStartedServices();
		Activity setup = Robolectric.buildActivity(ClockSetup.class, configure(clock)).setup().get();
		((Spinner) setup.findViewById(R.id.hourSpinner)).setSelection(1);
		((Spinner) setup.findViewById(R.id.dateSpinner)).setSelection(6);
		String before = new SimpleDateFormat("HH:mm").format(new Date());
		setup.findViewById(R.id.okButton).performClick();
		runStartedService(ClockUpdater.class);

		View view = widgets.getViewFor(clock);
		String time = ((TextView) view.findViewById(R.id.txt_time)).getText().toString();
		String after = new SimpleDateFormat("HH:mm").format(new Date());
		assertEquals(true, time.equals(before) || time.equals(after));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				((TextView) view.findViewById(R.id.txt_date)).getText().toString());
		assertEquals("la.droid.qr.priva.Historial", tap(clock, R.id.btn_history));
	}

	/** The photo frame: set up on a folder of pictures, it shows the first one and a tap steps on. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoFrameShowsThePicturesOfItsFolder() throws Exception {
		File folder = new File(app.getFilesDir(), "pictures");
		folder.mkdirs();
		for (int width : new int[] { 30, 40 }) {
			try (FileOutputStream out = new FileOutputStream(new File(folder, width + ".png"))) {
				Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		int frame = widgets.createWidget(FrameWidget.class, R.layout.bfw1_arr_bot);
		Activity setup = Robolectric.buildActivity(FrameSetup.class, configure(frame)).setup().get();
		setup.findViewById(R.id.btn_folder).performClick();
		FolderPicker picker = (FolderPicker) ShadowDialog.getLatestDialog();
		picker.setCurrentPath(folder.getPath());
		picker.findViewById(R.id.folderPickerOk).performClick();
		shadowOf(app).clearStartedServices();
		setup.findViewById(R.id.btn_save).performClick();
		runStartedService(FrameUpdater.class);
		assertEquals(30, shownPicture(frame).getWidth());

		widgets.getViewFor(frame).findViewById(R.id.img_frame).performClick();
		runStartedService(FrameUpdater.class);
		assertEquals(40, shownPicture(frame).getWidth());
	}

	private Bitmap shownPicture(int widgetId) {
		return ((BitmapDrawable) ((ImageView) widgets.getViewFor(widgetId).findViewById(R.id.img_frame)).getDrawable()).getBitmap();
	}

	@Test
	public void bizCardWidgetWithoutCardsOffersToMakeOne() {
		int card = widgets.createWidget(BizCardWidgetProvider.class, R.layout.widget_bizcard);
		runStartedService(UpdateBizCardWidgetService.class);

		View view = widgets.getViewFor(card);
		assertEquals(true, ((TextView) view.findViewById(R.id.message_text)).getText().toString()
				.contains(app.getString(R.string.no_bizcards)));
		assertEquals(View.VISIBLE, view.findViewById(R.id.bizcards_button).getVisibility());
		assertEquals("la.droid.qr.priva.ShowQrBizCard", tap(card, R.id.bizcards_button));
	}
}
