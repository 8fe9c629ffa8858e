/*
 * Robolectric tests for the ground-object and ground-column spawners, built from the world data
 * and texture atlas the app ships as assets. The constructor loads the first world and the base
 * texture set, registers each listed region in a TextureAtlas and loads it. Each test then turns
 * BackgroundObjects into sprites through SpritesheetLoader and builds a spawner from them. Prefs
 * writes ScrollingWallpaper's static animation flag and scroll velocity, so the scrolling tests
 * set them before building a spawner. Positions are checked against the camera width and against
 * spacings derived from the sprite sizes.
 */
package app.obstacles;

import static org.junit.Assert.*;

import android.content.res.AssetManager;
import atlas.TextureAtlas;
import body.MovingBody;
import buffer.GameContext;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import math.Vector2;
import node.ChildNode;
import node.Node;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import render.*;
import scene.*;

@RunWith(RobolectricTestRunner.class)
public class SpawnerTest {
	/**
	 * One GameContext is passed to every spawner a test builds.
	 */
	private final GameContext ctx = new GameContext();
	private final World grass;
	private final TextureAtlas atlas;

	/**
	 * Subclasses ScrollingWallpaper only to reach its static animationEnabled and scrollVelocity
	 * fields; it is abstract, so it is never instantiated.
	 */
	abstract static class Prefs extends ScrollingWallpaper {
		/**
		 * Turns animation on and sets the shared scroll velocity; the tests give it the same sign
		 * as the wind that moves the objects.
		 */
		static void scroll(float velocity) {
			animationEnabled = true;
			scrollVelocity = velocity;
		}
	}

	/** The shipped atlas, built as ScrollingWallpaper.createResources builds it. */
	public SpawnerTest() throws Exception {
		// The assets come from the application Robolectric runs, so these are the app's packaged
		// files.
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		WorldLoader data = new WorldLoader(assets, "game.json");
		grass = (World) data.getWorlds().get(0);
		List<?> regions = (List<?>) data.getTextureSets().get("base");
		// The atlas has room for exactly as many regions as the base set lists, with RGBA_8888
		// pixels and nearest-neighbour filtering.
		atlas = new TextureAtlas(new AssetTexture(new TextureManager(), assets, "gfx/base.png", PixelFormat.RGBA_8888, TextureOptions.NEAREST), regions.size());
		for (Object o : regions) {
			AtlasRegion r = (AtlasRegion) o;
			atlas.addRegion(r.getName(), r.getX(), r.getY(), r.getWidth(), r.getHeight());
		}
		// Loaded only after every region is added, because the tests look regions up by name.
		atlas.load();
	}

	/**
	 * Returns the SpriteDefinitions the loader kept; dropped objects leave no entry, so later
	 * indexes shift.
	 */
	private List<?> sprites(List<?> objects) {
		SpritesheetLoader loader = new SpritesheetLoader(atlas);
		loader.loadSprites(objects);
		return loader.getSprites();
	}

	/**
	 * Builds a BackgroundObject from the given frame textures with 300 ms per frame (the loader
	 * test expects 600 for two frames), an empty season and an empty string array.
	 */
	private static BackgroundObject object(String... textures) {
		return new BackgroundObject(textures, 1, 300, "", new String[0]);
	}

	/** Spawns at every free pixel, standing on y 50. */
	private GroundedObjectSpawner spawner(List<?> sprites, float wind) {
		// The first 50 is the object limit (the limit test passes 2 here) and the second is the
		// ground line at y 50; the wind is the horizontal velocity, the spawner is not seasonal,
		// and seed 3 repeats the placement on every run.
		GroundedObjectSpawner spawner = new GroundedObjectSpawner(atlas.getTexture(), 50, ctx, 50, new Vector2(wind, 0), false, new Random(3));
		// Spacing 1 leaves a one-unit gap, so each x below advances by width + 1.
		spawner.setSpacing(1);
		spawner.addCandidates(sprites);
		spawner.spawnInitialObjects();
		return spawner;
	}

	@Test
	public void loaderDropsObjectsWithAMissingTextureAndAnimatesMultiFrameOnes() {
		// Three objects: a two-frame flower, a rock with one missing frame, and a plain rock; the
		// middle one must be dropped.
		List<?> defs = sprites(List.of(object("objects/flower_f1", "objects/flower_f2"), object("objects/rock", "objects/none"), object("objects/rock")));
		assertEquals(2, defs.size());
		SpriteDefinition flower = (SpriteDefinition) defs.get(0), rock = (SpriteDefinition) defs.get(1);
		assertTrue(flower.isAnimated());
		assertEquals(600, flower.getTicks()); // 2 frames of 300 ms
		assertFalse(rock.isAnimated());
		assertEquals(1, rock.getSource().getFrameCount());
		assertSame(atlas.getRegion("objects/rock"), rock.getSource().getFrame(0));
		// Robolectric's ShadowLog captures the message logged for the drop under the app's log
		// tag.
		assertTrue(ShadowLog.getLogsForTag("EightBitWallpaper").stream().anyMatch(l -> l.msg.contains("Missing texture 'objects/none'")));
	}

	@Test
	public void initialObjectsFillTheWidthStandingOnTheGround() {
		// With zero wind nothing moves, and the children are expected from left to right starting
		// at x 0.
		GroundedObjectSpawner spawner = spawner(sprites(grass.getForegroundObjects()), 0);
		float x = 0;
		for (int i = 0; i < spawner.getChildCount(); i++) {
			MovingBody child = (MovingBody) spawner.getChild(i);
			assertEquals(x, child.getX(), 0);
			// Each object's bottom edge sits on the ground line at 50.
			assertEquals(50, child.getY() + child.getHeight(), 0);
			x += child.getWidth() + 1;
		}
		// Subtracting the last gap leaves the row's right edge, which must reach the camera width.
		assertTrue(x - 1 >= ScrollingWallpaper.getCameraWidth() && spawner.getChildCount() > 3);
	}

	@Test
	public void objectLimitHoldsAndIneligibleCandidatesNeverSpawn() {
		GroundedObjectSpawner limited = new GroundedObjectSpawner(atlas.getTexture(), 2, ctx, 50, new Vector2(), false, new Random(3));
		limited.setSpacing(1);
		limited.addCandidates(sprites(List.of(object("objects/rock"))));
		limited.spawnInitialObjects();
		limited.spawnInitialObjects(); // already at the limit
		assertEquals(2, limited.getChildCount());
		// Its only candidate belongs to a season and spawner() builds a non-seasonal spawner, so
		// nothing may appear.
		BackgroundObject winterOnly = new BackgroundObject(new String[] {"objects/rock"}, 1, 300, "winter", new String[0]);
		assertEquals(0, spawner(sprites(List.of(winterOnly)), 0).getChildCount()); // not seasonal: no named season
	}

	@Test
	public void objectsScrollAndAreReapedAtTheTrailingEdgeAndSpawnAtTheLeadingOne() {
		List<?> rock = sprites(List.of(object("objects/rock"))); // 10 wide
		// Runs once in each direction: with -1 objects move left and the trailing child is the
		// first one, with +1 it is the last one.
		for (int sign : new int[] {-1, 1}) {
			Prefs.scroll(0.3f * sign);
			GroundedObjectSpawner spawner = spawner(rock, 12 * sign); // rocks at 0, 11, 22, ...
			int n = spawner.getChildCount();
			// The trailing child is the one at the edge the objects move toward; second starts at
			// x 11.
			ChildNode trailing = spawner.getChild(sign < 0 ? 0 : n - 1), second = spawner.getChild(1);
			// One second at wind 12 moves every child by 12 * sign, so second ends at 11 + 12 *
			// sign, e.g. -1 when moving left.
			spawner.onUpdate(1);
			// The count is unchanged: one child is reaped and one is spawned.
			assertEquals(n, spawner.getChildCount());
			// Reaping disposes of the node and detaches it from the spawner.
			assertTrue(trailing.isDisposed() && !trailing.hasParent());
			assertEquals(11 + 12 * sign, second.getX(), 0);
			// The new child is last and enters at the leading edge: at the camera width when
			// moving left, or at -10, one rock width left of zero, when moving right.
			assertEquals(sign < 0 ? ScrollingWallpaper.getCameraWidth() : -10, spawner.getChild(n - 1).getX(), 0);
		}
	}

	@Test
	public void groundColumnLeavingOneEdgeReappearsAtTheOther() {
		Texture2[] top = {atlas.getRegion("ground/grass")}, bottom = {atlas.getRegion("subground/dirt")};
		for (int sign : new int[] {-1, 1}) {
			Prefs.scroll(0.5f * sign); // 10 units a second
			// With 0.5 the spawner holds two rows, child 1 the main row and child 0 an extra row;
			// the next test shows that 0 builds a single row.
			PipeColumnSpawner terrain = new PipeColumnSpawner(atlas.getTexture(), top, bottom, ctx, 0.5f, new Random(3));
			Node main = (Node) terrain.getChild(1), extra = (Node) terrain.getChild(0);
			int n = main.getChildCount();
			// The column at the edge the terrain scrolls toward.
			ChildNode edge = main.getChild(sign < 0 ? 0 : n - 1);
			terrain.onUpdate(1);
			assertTrue(edge.isDisposed() && !edge.hasParent());
			TreeSet<Float> xs = xs(main);
			// xs is a set, so an unchanged count shows that no two columns share an x.
			assertEquals(n, xs.size());
			assertEquals(16 * (n - 1), xs.last() - xs.first(), 1e-3f); // still 16 apart
			// The extra row's columns must sit at exactly the main row's x positions.
			assertEquals(xs, xs(extra));
		}
	}

	@Test
	public void eachGroundSpawnerKeepsItsOwnColumnCount() {
		Texture2[] top = {atlas.getRegion("ground/grass")}, bottom = {atlas.getRegion("subground/dirt")};
		PipeColumnSpawner flat = new PipeColumnSpawner(atlas.getTexture(), top, bottom, ctx, 0, new Random(3)); // no extra row
		// A second spawner is built and discarded; the assertion below fails if its columns are
		// counted in flat.
		new PipeColumnSpawner(atlas.getTexture(), top, bottom, ctx, 0.5f, new Random(3));
		// collectPipes must return one entry per column of flat's single row.
		assertEquals(((Node) flat.getChild(0)).getChildCount(), flat.collectPipes().size());
	}

	/**
	 * The x positions of the row's children, sorted, with equal values merged.
	 */
	private static TreeSet<Float> xs(Node row) {
		TreeSet<Float> xs = new TreeSet<>();
		for (int i = 0; i < row.getChildCount(); i++) xs.add(row.getChild(i).getX());
		return xs;
	}
}
