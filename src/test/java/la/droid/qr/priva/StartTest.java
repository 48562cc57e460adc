package la.droid.qr.priva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.droid.lib.DeCamara;
import app.droid.lib.QrdLibApplication;

/** The program's start: the application and the manifest's launcher, as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheCameraScreen() throws Exception {
		assertEquals(QrDroidApplication.class, RuntimeEnvironment.getApplication().getClass());
		assertEquals("la.droid.qr.priva", QrdLibApplication.getBasePackage());

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		String launcher = launchers.get(0).activityInfo.name;
		assertEquals("la.droid.qr.priva.Menu", launcher);

		Activity menu = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
				launch).setup().get();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertNotNull(next);
		assertEquals("la.droid.qr.priva.DeCamara", next.getComponent().getClassName());

		Activity camera = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		assertEquals(true, camera instanceof DeCamara);
		assertEquals(false, camera.isFinishing());
	}
}
