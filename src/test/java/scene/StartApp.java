/*
 * Drives the app's components under Robolectric in the order a user meets them and prints what
 * each one shows instead of asserting. Preferences from the prefs system property are written and
 * committed first, so every later component reads them. Next, both launchers are built and the
 * intent and toast each produced are printed, and then the settings screen's preference tree is
 * printed with its stored values. Last, the wallpaper engine is taken through creation, a 1080 by
 * 2340 surface and visibility, and its scene is dumped twice, three seconds apart, before it is
 * hidden and destroyed.
 */
package scene;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceFragmentCompat;

import com.pritera.android.ebsw.obsolete.SetWallpaper;
import com.pritera.android.eightbitlivewallpaper.EightBitScrollingWallpaper;
import com.pritera.android.eightbitlivewallpaper.Main;
import com.pritera.android.eightbitlivewallpaper.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Arrays;

import body.Shape;
import node.ChildNode;
import node.Node;

/**
 * The README's start example: Robolectric plays the device, each component is started the way
 * Android starts it, and what it shows is printed. It asserts nothing and runs only when named
 * with -Dtest=StartApp. -Dprefs="key=value;..." is written to the default preferences first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Without a prefs property the spec is empty; its only piece has no '=', so nothing is
		// written.
		writePrefs(System.getProperty("prefs", ""));

		// Each launcher is built through its full lifecycle and inspected on its own.
		launcher("Main", Main.class);
		launcher("SetWallpaper", SetWallpaper.class);
		settings();
		wallpaper();
	}

	private static void writePrefs(String spec) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		// Pairs are separated by semicolons, and a piece without '=' is skipped, e.g. an empty
		// trailing piece.
		for (String pair : spec.split(";")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1).trim();
			// The type is chosen from the text: true or false becomes a boolean, pref_multiworld a
			// comma-separated string set, all digits an int, and anything else a string.
			if (value.equals("true") || value.equals("false")) {
				editor.putBoolean(key, Boolean.parseBoolean(value));
			} else if (key.equals("pref_multiworld")) {
				// An empty value stores an empty set rather than a set holding one empty string.
				editor.putStringSet(key, value.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(value.split(","))));
			} else if (value.matches("\\d+") && !key.equals("pref_todChange")) {
				editor.putInt(key, Integer.parseInt(value));
			} else {
				editor.putString(key, value);
			}
		}
		// A world choice given here is the user's own: the one-time migration to pref_multiworld is over.
		if (spec.contains("pref_multiworld=") && !spec.contains("worlds_loaded=")) {
			editor.putBoolean("worlds_loaded", true);
		}
		// commit() writes at once, so the print below and every component started later see these
		// values.
		editor.commit();
		System.out.println("== preferences: " + PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll());
	}

	private static void launcher(String name, Class<? extends Activity> type) {
		Activity activity = Robolectric.buildActivity(type).setup().get();
		// Null when the launcher started nothing.
		Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		System.out.println("== " + name + ": started "
				+ (started == null ? "nothing" : started.getAction() + " component=" + started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
				+ ", toast=" + ShadowToast.getTextOfLatestToast() + ", finishing=" + activity.isFinishing());
	}

	private static void settings() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
				.findFragmentById(com.pritera.android.eightbitlivewallpaper.R.id.wallpaper_settings_container);
		System.out.println("== SettingsActivity: " + fragment.getClass().getSimpleName());
		// The values come from the fragment's own SharedPreferences; a key that was never stored
		// prints as null.
		printPreferences(fragment.getPreferenceScreen(), fragment.getPreferenceManager().getSharedPreferences());
	}

	private static void printPreferences(PreferenceGroup group, SharedPreferences prefs) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			System.out.println("  " + p.getKey() + " \"" + p.getTitle() + "\" value=" + prefs.getAll().get(p.getKey()) + " enabled=" + p.isEnabled());
			if (p instanceof PreferenceGroup) {
				// Groups are printed and then walked into at the same indent.
				printPreferences((PreferenceGroup) p, prefs);
			}
		}
	}

	private static void wallpaper() throws Exception {
		EightBitScrollingWallpaper service = Robolectric.setupService(EightBitScrollingWallpaper.class);
		// The engine callbacks are called directly in the order Android uses, with null wherever a
		// SurfaceHolder is expected.
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, 1080, 2340);
		engine.onVisibilityChanged(true);
		for (int round = 1; round <= 2; round++) {
			// Runs the main looper's queued and delayed work for three simulated seconds before
			// each dump.
			ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
			// currentTod is private in Sky, so it is read through reflection from the service's
			// background.
			java.lang.reflect.Field tod = sky.Sky.class.getDeclaredField("currentTod");
			tod.setAccessible(true);
			// The world and the background may still be null, and then they print as null rather
			// than failing.
			System.out.println("== wallpaper after " + (3 * round) + " s: world=" + (service.currentWorld == null ? null : service.currentWorld.getName())
					+ " timeOfDay=" + (service.background == null ? null : tod.get(service.background))
					+ " camera=" + ScrollingWallpaper.getCameraWidth() + "x" + ScrollingWallpaper.getCameraHeight());
			printNode(service.mScene, "  ");
		}
		// Hidden and destroyed last, as at teardown.
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}

	/**
	 * Treats every child as a Node, prints its position, layer, colour and visibility, adds the
	 * size for a Shape, then recurses with two more spaces of indent.
	 */
	private static void printNode(ChildNode child, String indent) {
		Node node = (Node) child;
		String size = node instanceof Shape ? " " + ((Shape) node).getWidth() + "x" + ((Shape) node).getHeight() : "";
		System.out.println(indent + node.getClass().getSimpleName() + " at (" + node.getX() + "," + node.getY() + ")" + size
				+ " layer=" + node.getLayer() + " color=" + node.getColor() + " visible=" + node.isVisible());
		// A Scene whose background is a Sky also prints the background's colour.
		if (node instanceof stage.Scene && ((stage.Scene) node).getBackground() instanceof sky.Sky) {
			System.out.println(indent + "  background " + ((stage.Scene) node).getBackground().getColor());
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			printNode(node.getChild(i), indent + "  ");
		}
	}
}
