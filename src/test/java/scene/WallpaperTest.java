/*
 * Robolectric tests that start the live wallpaper service through the engine callbacks Android
 * sends, then idle the main looper so the scene steps. They check the scene layout, scrolling and
 * recycling of objects, rebuilds on surface and preference changes, the title scene shown with no
 * world, the hand-over between two engines and the cover shown while hidden. The helpers write
 * preferences, start the service with chosen worlds, idle the looper and measure how far a node
 * drifts, and WorldSelectionTest reuses put, start and idle. Static scroll settings on
 * ScrollingWallpaper are read and written directly, so they carry over between steps of a test.
 */
package scene;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.pritera.android.eightbitlivewallpaper.EightBitScrollingWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.obstacles.RandomPipe;
import body.AnimatedBody;
import body.MovingBody;
import body.Rectangle;
import entity.TextEntity;
import graphics.Color4;
import node.Node;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * Set by each start call, so it is the engine of the service started last; a later start
	 * replaces it.
	 */
	static WallpaperService.Engine engine;

	/** Writes the pairs (String, Integer, Boolean or Set values) to the default preferences. */
	@SuppressWarnings("unchecked")
	static SharedPreferences put(Object... kv) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		SharedPreferences.Editor e = p.edit();
		// kv alternates key and value, so an odd length throws ArrayIndexOutOfBoundsException; a
		// value that is not a Set, Integer or Boolean is cast to String, so a Long would throw
		// ClassCastException.
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof Set) e.putStringSet(k, (Set<String>) v);
			else if (v instanceof Integer) e.putInt(k, (Integer) v);
			else if (v instanceof Boolean) e.putBoolean(k, (Boolean) v);
			else e.putString(k, (String) v);
		}
		// commit writes synchronously, so the returned preferences already hold the values when
		// loadPreferences reads them.
		e.commit();
		return p;
	}

	static void idle(long millis) {
		// Runs every main-looper task due within the given time while advancing Robolectric's
		// clock; this is the only way the wallpaper's frame updates run in these tests.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** The service started as Android does, with the given worlds selected, after 2 s. */
	static EightBitScrollingWallpaper start(String... worlds) {
		// With no worlds an empty set is stored, which is how noWorldShowsAnimatedTitleScene gets
		// the title scene; Set.of throws if a name is given twice.
		put("pref_multiworld", new HashSet<>(Set.of(worlds)), "worlds_loaded", true);
		EightBitScrollingWallpaper s = Robolectric.setupService(EightBitScrollingWallpaper.class);
		engine = s.onCreateEngine();
		// The callbacks come in the order of a first show on a 1080 by 2340 surface, and the 2 s
		// idle lets the scene build and start moving.
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, 1080, 2340);
		engine.onVisibilityChanged(true);
		idle(2000);
		return s;
	}

	/** Puts the node mid-screen (so it is not recycled) and returns how far it moves. */
	static float moved(Node n, long millis) {
		// Centring keeps the node clear of both edges for the idle, so it is neither recycled nor
		// replaced; a negative result means it moved left.
		n.setX(ScrollingWallpaper.getCameraWidth() / 2f);
		idle(millis);
		assertTrue(n.hasParent());
		return n.getX() - ScrollingWallpaper.getCameraWidth() / 2f;
	}

	static MovingBody ground(ScrollingWallpaper s) {
		// The terrain's first pipe is taken as the ground; the cast fails if that pipe is not a
		// MovingBody.
		return (MovingBody) s.terrain.collectPipes().get(0);
	}

	@Test
	public void buildsWorldSceneInAttachOrder() {
		EightBitScrollingWallpaper s = start("Grassland-lite");
		assertEquals("Grassland-lite", s.currentWorld.getName());
		assertTrue(s.mScene.getBackground() instanceof sky.Sky);
		assertSame(s.background, s.mScene.getBackground());
		// Six children: a MovingBody and an AnimatedBody, matched by exact class so a subclass
		// would fail, then the four layers.
		assertEquals(6, s.mScene.getChildCount());
		assertEquals(MovingBody.class, s.mScene.getChild(0).getClass());
		assertEquals(AnimatedBody.class, s.mScene.getChild(1).getClass());
		// The layers must sit at indices 2 to 5 in this back-to-front order.
		Object[] order = { s.backObjects, s.terrain, s.clouds, s.frontObjects };
		for (int i = 0; i < 4; i++) {
			assertSame(order[i], s.mScene.getChild(i + 2));
		}
		assertTrue(s.clouds.getChildCount() > 0 && s.clouds.getChild(0) instanceof RandomPipe);
		assertTrue(s.backObjects.getChildCount() > 0 && s.frontObjects.getChildCount() > 0);
	}

	@Test
	public void scrollsByDirection() {
		EightBitScrollingWallpaper s = start("Grassland-lite");
		String[] dirs = { "LEFT", "RIGHT", "NONE" };
		for (int d = 0; d < 3; d++) {
			s.loadPreferences(put("pref_scrollDir", dirs[d]));
			idle(100);
			Node[] nodes = { ground(s), (Node) s.clouds.getChild(0), (Node) s.frontObjects.getChild(0),
					(Node) s.backObjects.getChild(0) };
			for (Node n : nodes) {
				// Only the sign of one second's drift is compared: -1 for LEFT, 1 for RIGHT, 0 for
				// NONE, whatever the speed.
				assertEquals(dirs[d] + " " + n, d == 0 ? -1 : d == 1 ? 1 : 0, (int) Math.signum(moved(n, 1000)));
			}
		}
		// Set directly, bypassing preferences; a velocity of 1 must decay to exactly 0 within one
		// second of idling.
		ScrollingWallpaper.scrollDirection = "TOUCH"; // the momentum a touch left dies away
		ScrollingWallpaper.scrollVelocity = 1;
		idle(1000);
		assertEquals(0, ScrollingWallpaper.scrollVelocity, 0);
	}

	@Test
	public void objectsLeaveOneEdgeAndEnterAtTheOther() {
		EightBitScrollingWallpaper s = start("Grassland-lite");
		for (String dir : new String[] { "LEFT", "RIGHT" }) {
			// Run once per direction; a speed of 100 is expected to carry every object present now
			// off screen within the 30 s idle.
			s.loadPreferences(put("pref_scrollDir", dir, "pref_scrollSpeed2", 100));
			idle(100);
			// Identity set, so a body counts as seen only if it is the very same object, not
			// merely equal.
			Set<Object> before = Collections.newSetFromMap(new IdentityHashMap<>());
			for (int i = 0; i < s.frontObjects.getChildCount(); i++) {
				before.add(s.frontObjects.getChild(i));
			}
			idle(30000);
			assertTrue(dir, s.frontObjects.getChildCount() > 0);
			for (int i = 0; i < s.frontObjects.getChildCount(); i++) {
				MovingBody b = (MovingBody) s.frontObjects.getChild(i);
				assertFalse(dir, before.contains(b));
				// Each body must lie between fully off the left edge, x equal to minus its width,
				// and the right edge, with half a unit of slack.
				assertTrue(dir + " x=" + b.getX(), b.getX() >= -b.getWidth() - 0.5f && b.getX() <= ScrollingWallpaper.getCameraWidth() + 0.5f);
			}
		}
	}

	@Test
	public void surfaceAndPreferenceChangesRebuild() {
		EightBitScrollingWallpaper s = start("Grassland-lite");
		Object terrain = s.terrain;
		engine.onSurfaceChanged(null, 0, 1080, 1920);
		idle(100);
		assertNotSame(terrain, s.terrain);
		// A 1080 by 1920 surface gives a camera 213 units high.
		assertEquals(213f, s.camera.getHeight(), 0f);
		terrain = s.terrain;
		float gap = s.terrain.getGapY();
		s.loadPreferences(put("pref_groundHeight", 10));
		idle(100);
		assertNotSame(terrain, s.terrain);
		// A ground height of 10 must move the terrain gap by more than half a unit.
		assertNotEquals(gap, s.terrain.getGapY(), 0.5f);
	}

	/**
	 * Samples the colour twenty times, 100 ms apart over two seconds, keeping distinct string
	 * forms; more than one means the colour changed.
	 */
	static Set<String> colours(Node n) {
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < 20; i++) {
			idle(100);
			seen.add(n.getColor().toString());
		}
		return seen;
	}

	@Test
	public void noWorldShowsAnimatedTitleScene() {
		EightBitScrollingWallpaper s = start();
		for (boolean anim : new boolean[] { true, false }) {
			s.loadPreferences(put("pref_anim", anim));
			idle(100);
			// With no world the scene is a black Rectangle backdrop, then the title and the hint,
			// whether or not animation is on.
			assertEquals(3, s.mScene.getChildCount());
			Node back = (Node) s.mScene.getChild(0);
			assertTrue(back instanceof Rectangle && back.getColor().matches(Color4.BLACK));
			TextEntity title = (TextEntity) s.mScene.getChild(1), hint = (TextEntity) s.mScene.getChild(2);
			assertEquals("8-BIT SCROLLING WALLPAPER", title.getText().toString());
			assertEquals("SELECT A WORLD FROM\nWALLPAPER SETTINGS", hint.getText().toString());
			assertEquals(anim, colours(title).size() > 1);
			// With animation the hint blinks between white and black; without it, it stays white.
			assertEquals(anim ? Set.of(Color4.WHITE.toString(), Color4.BLACK.toString()) : Set.of(Color4.WHITE.toString()), colours(hint));
		}
	}

	@Test
	public void secondEngineTakesOverAndHandsBack() {
		EightBitScrollingWallpaper s = start("Grassland-lite");
		// Creating a second engine is expected to stop the game before that engine is even set up.
		WallpaperService.Engine first = engine, second = s.onCreateEngine();
		assertFalse(s.isGameRunning());
		second.onCreate(null);
		second.onSurfaceCreated(null);
		second.onSurfaceChanged(null, 0, 1080, 2340);
		second.onVisibilityChanged(true);
		idle(200);
		// Expected ground drift over 1000 ms, within half a unit; if both engines stepped the
		// scene, the drift would be larger.
		float step = -ScrollingWallpaper.scrollSpeed * 20f;
		first.onVisibilityChanged(true); // active again, but only one engine steps the scene
		assertEquals(step, moved(ground(s), 1000), 0.5f);
		// Once the second engine is destroyed, the first must rebuild the scene and scroll at the
		// same rate.
		second.onDestroy(); // hands the scene back to the first, which rebuilds it
		idle(100);
		assertEquals(step, moved(ground(s), 1000), 0.5f);
	}

	@Test
	public void hidingCoversTheSceneUntilShownAgain() {
		EightBitScrollingWallpaper s = start("Grassland-lite");
		// Hiding adds a black Rectangle cover at once, with no idle; showing again removes it from
		// the scene and detaches it.
		engine.onVisibilityChanged(false);
		Node cover = (Node) s.mScene.getChildByTag(0xFFFFFFF);
		assertTrue(cover instanceof Rectangle && cover.getColor().matches(Color4.BLACK));
		engine.onVisibilityChanged(true);
		idle(100);
		assertNull(s.mScene.getChildByTag(0xFFFFFFF));
		assertFalse(cover.hasParent());
	}
}
