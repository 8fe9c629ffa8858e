/*
 * Tests WorldLoader on the shipped game.json and on small documents written into a temporary zip,
 * which a fresh AssetManager reads as its assets. They check world order and hidden flags, object
 * and palette fields, and defaults where fields are absent. They also check which inputs raise
 * GameDataException or JSONException, and that a missing file gives an empty world list rather
 * than an error. The GAME template, filled in by game, builds each small document around one valid
 * world W.
 */
package scene;

import static org.junit.Assert.*;

import android.content.res.AssetManager;
import graphics.Color4;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorldLoaderTest {
	/**
	 * A fresh folder for each test, deleted afterwards, holds the zip.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** One world W (with %s inside it), then %s at the top level; ' stands for ". */
	private static final String GAME = "{'worlds':{'W':{'textures':'t','ground_textures':['g'],'subground_textures':['s'],"
			+ "'cloud_textures':['c'],'objects':{'background':[],'foreground':[{'textures':['o']}]}%s}}%s}";

	/** Loads json as the asset g.json of an AssetManager over a zip of its own. */
	private WorldLoader load(String json) throws Exception {
		File zip = tmp.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The entry sits under assets/ because an AssetManager finds asset files there within
			// an added path.
			out.putNextEntry(new ZipEntry("assets/g.json"));
			out.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		}
		AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
		// addAssetPath is not public, so it is reached by reflection.
		Method add = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
		add.setAccessible(true);
		add.invoke(assets, zip.getPath());
		return new WorldLoader(assets, "g.json");
	}

	/**
	 * Returns the class of whatever load throws, errors included, or null when the document is
	 * accepted.
	 */
	private Class<?> rejection(String json) {
		try {
			load(json);
		} catch (Throwable t) {
			return t.getClass();
		}
		return null;
	}

	private static String game(String inWorld, String top) {
		return String.format(GAME, inWorld, top);
	}

	private static void rgb(Color4 c, float r, float g, float b) {
		// Compares red, green and blue to within 1e-6; alpha is not checked.
		assertArrayEquals(new float[] {r, g, b}, new float[] {c.getRed(), c.getGreen(), c.getBlue()}, 1e-6f);
	}

	@Test
	public void shippedGameData() throws Exception {
		WorldLoader data = new WorldLoader(RuntimeEnvironment.getApplication().getAssets(), "game.json");
		List<String> names = new ArrayList<>();
		for (Object w : data.getWorlds()) names.add(((World) w).getName() + (((World) w).isHidden() ? " hidden" : ""));
		assertEquals(List.of("Grassland-lite", "Desert", "Snowfield", "Night-City hidden"), names);
		World grass = (World) data.getWorlds().get(0), desert = (World) data.getWorlds().get(1);
		assertEquals(400, ((BackgroundObject) grass.getForegroundObjects().get(0)).getAnimSpeed());
		assertEquals("autumn", ((BackgroundObject) grass.getForegroundObjects().get(2)).getSeason());
		assertEquals(12, grass.getBackgroundSpacing());
		rgb(desert.getTimeOfDay().getNight().getHorizon(), 0.1f, 0.05f, 0.15f);
		rgb(grass.getTimeOfDay().getNight().getHorizon(), 0, 0, 0.07f); // its own defaults
		assertEquals(30, ((List<?>) data.getTextureSets().get("base")).size()); // regions: SpawnerTest
		// The winter answer is read first and the clock is reset before asserting, so a failure
		// does not leave the fixed calendar in place.
		SeasonManagerTest.today(1, 15);
		boolean winter = SeasonManager.isInSeason("winter");
		SeasonManagerTest.set("calendarExpiryPeriod", -1);
		assertTrue(winter);
	}

	@Test
	public void defaultsAndPartialPalette() throws Exception {
		World w = (World) load(game(",'TODs':{'morning':{'horizon':[1,0.5,0]}}", "")).getWorlds().get(0);
		BackgroundObject o = (BackgroundObject) w.getForegroundObjects().get(0);
		// Absent fields give spacing 1, not hidden, weight 1.0, animation speed 500, an empty
		// season (hence two spaces) and no attributes.
		assertEquals("1 false 1.0 500  0", w.getBackgroundSpacing() + " " + w.isHidden() + " " + o.getWeight() + " " + o.getAnimSpeed() + " " + o.getSeason() + " " + o.getAttributes().length);
		rgb(w.getTimeOfDay().getMorning().getHorizon(), 1, 0.5f, 0);
		// The morning sky, not given, keeps its default while the horizon takes the given colour.
		rgb(w.getTimeOfDay().getMorning().getSky(), 0.75f, 0.75f, 1);
	}

	@Test
	public void rejectsBadData() throws Exception {
		// A document with textures but no worlds is refused.
		assertEquals(GameDataException.class, rejection("{'textures':{}}"));
		// An unknown period name, a colour of two components, and components above 1 or below 0
		// are each refused.
		String[] badTods = {"'noon':{}", "'night':{'sky':[0.5,0.5]}", "'night':{'sky':[1.2,0,0]}",
				"'night':{'horizon':[0,-0.1,0]}", "'night':{'ambient':[0,0,1.5]}"};
		for (String tods : badTods) {
			assertEquals(tods, GameDataException.class, rejection(game(",'TODs':{" + tods + "}", "")));
		}
		// A season with only a start is refused.
		assertEquals(GameDataException.class, rejection(game("", ",'seasons':{'x':{'start':'1-1'}}")));
		// A repeated objects entry holding only a background list must come out as JSONException,
		// not as GameDataException.
		assertEquals(JSONException.class, rejection(game(",'objects':{'background':[]}", "")));
		// A missing asset gives an empty list, not an exception.
		assertTrue(new WorldLoader(RuntimeEnvironment.getApplication().getAssets(), "missing.json").getWorlds().isEmpty());
	}
}
