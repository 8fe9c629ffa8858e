/*
 * Tests how Sky chooses a time of day in each todChangeCycle mode: fixed periods, clock hours,
 * sunrise and sunset times, and cycling. They also cover palette colours, the fading of sprites
 * tied to periods, and notices to listeners. The test is itself the listener: onTimeOfDayChanged
 * records each period, and isBusy reports busy while a counter runs down. Wallpaper settings are
 * set as statics, the private ones by reflection, and realClock resets calendarExpiryPeriod to -1
 * after every test so a fixed calendar does not leak into the next one.
 */
package sky;

import static org.junit.Assert.*;
import static sky.TimeOfDay.*;

import app.obstacles.QuadUvSprite;
import body.Rectangle;
import buffer.GameContext;
import graphics.Color4;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scene.ScrollingWallpaper;
import scene.TimeOfDaySettings;

@RunWith(RobolectricTestRunner.class)
public class SkyTest implements TimeOfDayListener {
	private final GameContext ctx = new GameContext();
	private final List<TimeOfDay> told = new ArrayList<>();
	private final Rectangle sun = new Rectangle(0, 0, 1, 1, ctx), moon = new Rectangle(0, 0, 1, 1, ctx);

	public void onTimeOfDayChanged(TimeOfDay tod) { told.add(tod); }

	private int busy;

	/**
	 * The decrement comes after the test, so busy = 1 gives true once, then false.
	 */
	public boolean isBusy() { return busy-- > 0; }

	/**
	 * Sets a private static field of ScrollingWallpaper; the null target works only because the
	 * field is static.
	 */
	static void set(String field, Object value) throws Exception {
		java.lang.reflect.Field f = ScrollingWallpaper.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	@After
	public void realClock() throws Exception {
		set("calendarExpiryPeriod", -1);
	}

	private Sky sky(String mode) {
		ScrollingWallpaper.todChangeCycle = mode;
		ScrollingWallpaper.colorEnabled = true;
		Sky sky = new Sky(ctx);
		sky.addListener(this);
		return sky;
	}

	/** The time of day a new sky takes; sunrise and sunset in minutes from now. */
	private TimeOfDay tod(String mode, int... riseSet) {
		Sky sky = sky(mode);
		int now = (int) (System.currentTimeMillis() / 1000);
		// Sunrise and sunset are given in minutes from now, negative ones lying in the past.
		if (riseSet.length > 0) sky.setTimes(now + riseSet[0] * 60, now + riseSet[1] * 60);
		// Cleared so that entry 0 is the notice from this forced update; with no notice, get
		// throws.
		told.clear();
		sky.updateSky(true);
		return told.get(0);
	}

	/** The app's sun (evening, night) and moon (night). */
	private Sky sunAndMoon(String mode, boolean animation) throws Exception {
		set("animationEnabled", animation);
		Sky sky = sky(mode);
		sky.addToTimeOfDay(sun, EVENING);
		sky.addToTimeOfDay(sun, NIGHT);
		sky.addToTimeOfDay(moon, NIGHT);
		return sky;
	}

	private static void rgb(Color4 c, float[] v, int i) {
		assertArrayEquals(new float[] {v[i], v[i + 1], v[i + 2]}, new float[] {c.getRed(), c.getGreen(), c.getBlue()}, 1e-4f);
	}

	@Test
	public void fixedModesAndClockHours() throws Exception {
		// Modes 4 to 7 each fix one period whatever the clock says.
		assertEquals(List.of(MORNING, DAYTIME, EVENING, NIGHT), List.of(tod("4"), tod("5"), tod("6"), tod("7")));
		int[] hours = {4, 5, 9, 10, 18, 19, 20, 21};
		TimeOfDay[] want = {NIGHT, MORNING, MORNING, DAYTIME, DAYTIME, EVENING, EVENING, NIGHT};
		set("calendarExpiryPeriod", Integer.MAX_VALUE);
		for (int i = 0; i < hours.length; i++) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hours[i]);
			set("cachedCalendar", c);
			// By these cases 5 to 9 is morning, 10 to 18 daytime, 19 and 20 evening, and 21 onward
			// through 4 night.
			assertEquals("hour " + hours[i], want[i], tod("0"));
		}
	}

	@Test
	public void sunriseAndSunsetBoundaries() {
		// Morning to 2 h after sunrise, evening from 80 min before sunset to 45 min after, then
		// night to 45 min before sunrise: a minute either side.
		int[][] riseSet = {{-119, 600}, {-121, 600}, {-600, 81}, {-600, 79}, {600, -44}, {600, -46}, {46, -600}, {44, -600}};
		TimeOfDay[] want = {MORNING, DAYTIME, DAYTIME, EVENING, EVENING, NIGHT, NIGHT, MORNING};
		for (int i = 0; i < want.length; i++) assertEquals("case " + i, want[i], tod("0", riseSet[i]));
	}

	@Test
	public void cyclingModesStepEveryTenSecondsMinuteHourOrElseSecond() {
		String[] modes = {"1", "2", "3", "9"};
		long[] period = {10000, 60000, 3600000, 1000};
		for (int i = 0; i < modes.length; i++) {
			long phase;
			TimeOfDay got;
			do {
				// Retries until the phase read before and after the update agree, so a period
				// boundary crossed during tod cannot cause a mismatch; in mode 2, for example, the
				// phase is whole minutes since the epoch mod 4.
				phase = System.currentTimeMillis() / period[i] % 4;
				got = tod(modes[i]);
			} while (phase != System.currentTimeMillis() / period[i] % 4);
			assertEquals("mode " + modes[i], TimeOfDay.values()[1 + (int) phase], got);
		}
	}

	@Test
	public void paletteOrDefaultColoursAndColourOffWhitensFog() {
		TimeOfDaySettings palette = new TimeOfDaySettings();
		palette.getEvening().getSky().set(0.1f, 0.2f, 0.3f, 1);
		palette.getEvening().getHorizon().set(0.4f, 0.5f, 0.6f, 1);
		palette.getEvening().getAmbient().set(0.7f, 0.8f, 0.9f, 1);
		// ambient (quad top), sun (quad bottom), fog
		float[][] want = {{0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f},
				{0.4f, 0.47f, 0.75f, 0.9f, 0.57f, 0.1f, 0.9f, 0.67f, 0.15f}, {1, 1, 1}};
		for (int i = 0; i < 2; i++) {
			Sky sky = sky("6");
			sky.setPalette(i == 0 ? palette : null);
			QuadUvSprite quad = new QuadUvSprite(0, 0, 1, 1, ctx);
			sky.setSkyObject(quad);
			sky.updateSky(true);
			rgb(quad.firstCorner, want[i], 0);
			rgb(quad.secondCorner, want[i], 3);
			rgb(sky.getCurrentColor(), want[i], 6);
			// Left false for the next pass, but sky() turns colour back on.
			ScrollingWallpaper.colorEnabled = false;
			sky.refresh();
			rgb(sky.getCurrentColor(), want[2], 0);
		}
	}

	@Test
	public void animatedChangeFadesSpritesAndColoursAndTellsListeners() throws Exception {
		Sky sky = sunAndMoon("5", true);
		sky.updateSky(true);
		ScrollingWallpaper.todChangeCycle = "6";
		// The change to evening starts, and the sun, tied to evening, begins at alpha 0.
		sky.advance(1);
		assertTrue(sun.isVisible() && sun.getAlpha() == 0); // fading in
		sky.advance(0);
		rgb(sky.getCurrentColor(), new float[] {0.95f, 0.835f, 0.575f}, 0); // half way from daytime
		// Two seconds of updates finish the fade to full alpha.
		sun.onUpdate(2);
		assertEquals(1, sun.getAlpha(), 0);
		// The sun is not tied to morning, so it fades out, and after two seconds neither sprite
		// shows.
		ScrollingWallpaper.todChangeCycle = "4";
		sky.advance(1);
		assertTrue(sun.isVisible()); // fading out
		sun.onUpdate(2);
		assertFalse(sun.isVisible() || moon.isVisible());
		assertEquals(List.of(DAYTIME, EVENING, MORNING), told);
	}

	@Test
	public void changeHeldBackByABusyListenerIsMadeLater() throws Exception {
		Sky sky = sunAndMoon("6", false);
		// isBusy holds back the first update; the next two each report evening, so the held change
		// is made later rather than lost.
		busy = 1;
		for (int i = 0; i < 3; i++) sky.updateSky(false);
		assertEquals(List.of(EVENING, EVENING), told);
		assertTrue(sun.isVisible());
	}

	@Test
	public void withoutAnimationSpritesSwitchAtOnce() throws Exception {
		// In night mode both the sun and the moon show at once.
		Sky sky = sunAndMoon("7", false);
		sky.updateSky(false);
		assertTrue(sun.isVisible() && moon.isVisible());
		// Without animation the switch to evening is instant: the sun at full alpha and the moon
		// hidden at alpha 0.
		ScrollingWallpaper.todChangeCycle = "6";
		sky.updateSky(false);
		assertTrue(sun.isVisible() && sun.getAlpha() == 1);
		assertFalse(moon.isVisible() || moon.getAlpha() > 0);
	}
}
