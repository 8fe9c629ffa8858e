/*
 * Tests how a reset picks the current world from the selected set, the cycle duration and the
 * saved last world and cycle time. Each test starts from a running wallpaper built by
 * WallpaperTest.start. pick writes the state, reloads the preferences and idles so the reset runs,
 * then checks that the choice is one of the selected worlds and was saved under last_world. Times
 * are whole seconds since the epoch.
 */
package scene;

import static org.junit.Assert.*;
import static scene.WallpaperTest.put;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WorldSelectionTest {
	static final Set<String> THREE = Set.of("Grassland-lite", "Desert", "Snowfield");
	ScrollingWallpaper s;
	SharedPreferences prefs;
	int now;

	@Before
	public void setUp() {
		s = WallpaperTest.start("Grassland-lite");
		now = (int) (System.currentTimeMillis() / 1000);
	}

	/** Lets one reset choose the world from this state; checks it is the one saved and returns it. */
	String pick(Set<String> selected, String duration, String last, int lastCycle) {
		// last_cycle is stored as int seconds, matching now.
		prefs = put("pref_multiworld", selected, "pref_multiworld_duration", duration, "last_world", last, "last_cycle", lastCycle);
		s.loadPreferences(prefs);
		WallpaperTest.idle(100);
		assertEquals(s.currentWorld.getName(), prefs.getString("last_world", null));
		assertTrue(s.currentWorld.getName(), selected.contains(s.currentWorld.getName()));
		return s.currentWorld.getName();
	}

	@Test
	public void oneSelectedWorldIsAlwaysShown() {
		assertEquals("Desert", pick(Set.of("Desert"), "ALWAYS", "Snowfield", now));
	}

	@Test
	public void noSavedStatePicksOneAndSavesIt() {
		pick(THREE, "DAILY", "", 0);
		// The saved cycle time must be within 60 s of now.
		assertTrue(Math.abs(prefs.getInt("last_cycle", 0) - now) < 60);
	}

	@Test
	public void alwaysRollsOnEveryReset() {
		String last = "Desert";
		for (int i = 0; i < 5; i++) {
			// The old last is read before the assignment, so each of five resets must differ from
			// the one before.
			assertNotEquals(last, last = pick(THREE, "ALWAYS", last, now));
		}
	}

	@Test
	public void hourlyKeepsWithinTheHourAndRollsInTheNext() {
		// Integer division floors to the start of the current UTC hour; a save at that instant
		// keeps the world, and one second earlier rolls a new one.
		int hourStart = now / 3600 * 3600;
		assertEquals("Desert", pick(THREE, "HOURLY", "Desert", hourStart));
		assertNotEquals("Desert", pick(THREE, "HOURLY", "Desert", hourStart - 1));
	}

	@Test
	public void dailyKeepsWithinTheDayAndRollsWhenItChanged() {
		int dayStart = now / 86400 * 86400;
		// The save time is at most three hours ago but not before the day's start, so it lies
		// within the current day.
		assertEquals("Snowfield", pick(THREE, "DAILY", "Snowfield", Math.max(dayStart, now - 3 * 3600)));
		assertNotEquals("Snowfield", pick(THREE, "DAILY", "Snowfield", dayStart - 1));
	}

	@Test
	public void deselectedSavedWorldGivesASelectedOne() {
		// The saved world is not selected; pick's own checks require a selected world to be chosen
		// and saved.
		pick(Set.of("Desert", "Snowfield"), "DAILY", "Grassland-lite", now);
	}
}
