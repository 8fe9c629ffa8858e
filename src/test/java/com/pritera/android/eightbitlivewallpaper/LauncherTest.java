/*
 * Robolectric tests for the two launcher activities, run over both from one list. When the package
 * manager has an activity registered for the change-live-wallpaper action, each launcher must
 * start that action with this app's wallpaper service as the component extra and then finish, with
 * no toast. When nothing is registered, it must start nothing, show the chooser error toast and
 * still finish.
 */
package com.pritera.android.eightbitlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritera.android.ebsw.obsolete.SetWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Main and SetWallpaper open the chooser on the wallpaper, or toast, and finish. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * The tests run their checks for each launcher, and every failure message carries the class
	 * name.
	 */
	private static final List<Class<? extends Activity>> LAUNCHERS = List.of(Main.class, SetWallpaper.class);

	@Test
	public void opensTheChooserOnTheWallpaperServiceAndFinishes() {
		// The live wallpaper picker's component, registered so that the launch intent resolves.
		ComponentName chooser = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(chooser);
		// The filter needs CATEGORY_DEFAULT as well as the action, because implicit activity
		// starts only match filters that carry that category.
		IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(chooser, filter);
		for (Class<? extends Activity> type : LAUNCHERS) {
			Activity activity = Robolectric.buildActivity(type).setup().get();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(type.getName(), WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
			assertEquals(type.getName(), new ComponentName("com.pritera.android.eightbitlivewallpaper",
					"com.pritera.android.eightbitlivewallpaper.EightBitScrollingWallpaper"),
					started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
			assertTrue(type.getName(), activity.isFinishing());
		}
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void withoutAChooserToastsAndFinishes() {
		for (Class<? extends Activity> type : LAUNCHERS) {
			// Toasts add up across the loop, so the count is reset before each launcher to read
			// only that launcher's toast.
			ShadowToast.reset();
			Activity activity = Robolectric.buildActivity(type).setup().get();
			assertNull(type.getName(), shadowOf(activity).getNextStartedActivity());
			assertEquals(type.getName(), "Unable to launch Live Wallpaper Chooser", ShadowToast.getTextOfLatestToast());
			assertTrue(type.getName(), activity.isFinishing());
		}
	}
}
