/*
 * Robolectric tests that starting the wallpaper service, or calling its loadPreferences, rewrites
 * old preference keys and values into their current form. Each test writes old entries into the
 * default SharedPreferences and triggers a load. It then reads back the new keys, checks that the
 * old keys are gone and, in one case, checks the scroll velocity the service derives from the
 * migrated values.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pritera.android.eightbitlivewallpaper.EightBitScrollingWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import scene.ScrollingWallpaper;

/** Old preferences are migrated when the service loads its preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMigratorTest {
	/**
	 * The default preferences the service reads, so whatever is written here is what gets
	 * migrated.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void serviceStartMigratesEveryOldSetting() {
		// One old entry of each kind: a string speed, a numeric direction, the hi-res flag and a
		// single world.
		prefs.edit().putString("pref_scrollSpeed", "2.2").putString("pref_scrollDir", "-1")
				.putBoolean("pref_hiresScale", false).putString("pref_world", "Snowfield").commit();
		Robolectric.setupService(EightBitScrollingWallpaper.class);
		// The old speed string 2.2 becomes 100 on the new integer scale.
		assertEquals(100, prefs.getInt("pref_scrollSpeed2", -1));
		assertEquals("LEFT", prefs.getString("pref_scrollDir", null));
		// A false hi-res flag maps to graphics scale 20; the next test shows that true maps to 85.
		assertEquals(20, prefs.getInt("pref_gfxScale", -1));
		assertEquals(Set.of("Snowfield"), prefs.getStringSet("pref_multiworld", null));
		for (String old : new String[] {"pref_scrollSpeed", "pref_hiresScale", "pref_world"}) {
			assertFalse(old, prefs.contains(old));
		}
		// The service reads the migrated values: speed 100 to the left.
		assertEquals(-0.5f, ScrollingWallpaper.scrollVelocity, 1e-4f);
	}

	@Test
	public void oldValuesMapToTheirNewOnes() {
		// One service is reused, and loadPreferences is called directly after each write.
		EightBitScrollingWallpaper service = Robolectric.setupService(EightBitScrollingWallpaper.class);
		for (String[] row : new String[][] {{"0.4", "0"}, {"1.3", "40"}}) {
			// pref_scrollSpeed2 is preset to 70 to show that the old value overrides it: 0.4
			// becomes 0 and 1.3 becomes 40.
			prefs.edit().putString("pref_scrollSpeed", row[0]).putInt("pref_scrollSpeed2", 70).commit();
			service.loadPreferences(prefs);
			assertEquals(row[0], Integer.parseInt(row[1]), prefs.getInt("pref_scrollSpeed2", -1));
		}
		// The numeric directions 1 and 3 both become RIGHT, while the named values pass through
		// unchanged.
		for (String[] row : new String[][] {{"1", "RIGHT"}, {"3", "RIGHT"}, {"LEFT", "LEFT"}, {"RIGHT", "RIGHT"}, {"NONE", "NONE"}}) {
			prefs.edit().putString("pref_scrollDir", row[0]).commit();
			service.loadPreferences(prefs);
			assertEquals(row[0], row[1], prefs.getString("pref_scrollDir", null));
		}
		// With the flag true, the stored gfxScale of 50 is replaced by 85 and the flag is removed.
		prefs.edit().putBoolean("pref_hiresScale", true).putInt("pref_gfxScale", 50).commit();
		service.loadPreferences(prefs);
		assertEquals(85, prefs.getInt("pref_gfxScale", -1));
		assertFalse(prefs.contains("pref_hiresScale"));
	}

	@Test
	public void noSingleWorldSelectsEveryVisibleWorldOnce() {
		EightBitScrollingWallpaper service = Robolectric.setupService(EightBitScrollingWallpaper.class);
		// With no single world stored, a fresh start selects each visible world by name, once.
		assertEquals(Set.of("Grassland-lite", "Desert", "Snowfield"), prefs.getStringSet("pref_multiworld", null));
		prefs.edit().putStringSet("pref_multiworld", Set.of("Desert")).commit();
		// A later load keeps a choice the user has already stored.
		service.loadPreferences(prefs);
		assertEquals(Set.of("Desert"), prefs.getStringSet("pref_multiworld", null));
	}
}
