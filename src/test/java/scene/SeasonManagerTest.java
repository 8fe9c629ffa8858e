/*
 * Robolectric tests for season ranges and for seasonal spawning. They fix the app's calendar by
 * writing ScrollingWallpaper's private static cachedCalendar, and a very long
 * calendarExpiryPeriod, through reflection; the @After method sets that period back to -1 after
 * each test. Seasons are loaded from inline JSON with month-day start and end strings.
 */
package scene;

import static org.junit.Assert.*;

import app.obstacles.GroundedObjectSpawner;
import app.obstacles.SpriteDefinition;
import app.obstacles.UnlitBody;
import buffer.GameContext;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import math.Vector2;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import render.SpriteSheet;
import render.Texture;
import render.Texture2;

@RunWith(RobolectricTestRunner.class)
public class SeasonManagerTest {
	/**
	 * Writes a private static field of ScrollingWallpaper by name; the target is null because the
	 * field is static.
	 */
	static void set(String field, Object value) throws Exception {
		java.lang.reflect.Field f = ScrollingWallpaper.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Makes the app's calendar read the given day. */
	static void today(int month, int day) throws Exception {
		// Only month and day matter here, and the month is shifted by one because Calendar months
		// start at 0.
		Calendar c = Calendar.getInstance();
		c.set(2001, month - 1, day);
		set("cachedCalendar", c);
		set("calendarExpiryPeriod", Integer.MAX_VALUE);
	}

	@After
	public void realClock() throws Exception {
		set("calendarExpiryPeriod", -1);
	}

	@Test
	public void inclusiveRangesThatMayWrapPastTheYearEnd() throws Exception {
		SeasonManager.loadSeasons(new JSONObject("{cold:{start:'12-1',end:'2-28'},fall:{start:'9-22',end:'11-30'}}"));
		// Each day is checked against the season at the same index; the cold range wraps from
		// December to February, and both of its ends count.
		int[][] days = {{11, 30}, {12, 1}, {1, 15}, {2, 28}, {3, 1}, {7, 15}, {9, 21}, {9, 22}, {10, 15}, {11, 30}, {12, 1}};
		String[] season = {"cold", "cold", "cold", "cold", "cold", "cold", "fall", "fall", "fall", "fall", "fall"};
		// E.g. 12-1 and 2-28 fall in cold but 3-1 does not; 11-30 falls in fall but 12-1 does not.
		boolean[] in = {false, true, true, true, false, false, false, true, true, true, false};
		for (int i = 0; i < days.length; i++) {
			today(days[i][0], days[i][1]);
			assertEquals(season[i] + " " + days[i][0] + "-" + days[i][1], in[i], SeasonManager.isInSeason(season[i]));
		}
		// A season name that was never loaded is never in season.
		assertFalse(SeasonManager.isInSeason("monsoon"));
	}

	@Test
	public void onlyASeasonalSpawnerSpawnsSeasonObjectsAndOnlyInTheirSeason() throws Exception {
		SeasonManager.loadSeasons(new JSONObject("{cold:{start:'12-1',end:'2-28'}}"));
		Texture texture = new Texture(null, 64, 64);
		// The seasonal snowman is animated (an UnlitBody), the all-year rock is not.
		SpriteDefinition snowman = new SpriteDefinition(new SpriteSheet(texture, new Texture2(texture, 0, 0, 10, 10)), true, 1, 500, "cold", new String[0]);
		// The same frames, but not animated and tied to no season.
		SpriteDefinition rock = new SpriteDefinition(snowman.getSource(), false, 1, 500, "", new String[0]);
		// Pairs of seasonal flag and month: seasonal in January, seasonal in July, and
		// non-seasonal in January; only the first may show snowmen.
		int[][] seasonalMonth = {{1, 1}, {1, 7}, {0, 1}};
		for (int[] c : seasonalMonth) {
			today(c[1], 15);
			GroundedObjectSpawner spawner = new GroundedObjectSpawner(texture, 10, new GameContext(), 50, new Vector2(), c[0] == 1, new Random(1));
			spawner.setSpacing(1); // spawn at every free pixel
			spawner.addCandidates(List.of(snowman, rock));
			spawner.spawnInitialObjects();
			int snowmen = 0;
			// Snowmen are counted by their UnlitBody type.
			for (int i = 0; i < spawner.getChildCount(); i++) snowmen += spawner.getChild(i) instanceof UnlitBody ? 1 : 0;
			assertEquals(c[0] + " " + c[1] + ": " + snowmen + " of " + spawner.getChildCount(), c[0] == 1 && c[1] == 1, snowmen > 0);
			// Rocks fill the row in every case.
			assertTrue(spawner.getChildCount() > 3);
		}
	}
}
