/* Stand-in for the 2D scene-graph engine that no registry serves. */
package wallpaper;

import android.service.wallpaper.WallpaperService;

import buffer.GameContext;
import callbacks.ResourcesCallback;
import callbacks.SceneCallback;
import callbacks.SceneCreationListener;
import font.FontManager;
import render.GLState;
import render.TextureManager;
import setup.EngineOptions;
import setup.EngineSetup;
import stage.Scene;

/**
 * A live wallpaper service running one engine and scene for all its wallpaper engines. A
 * WallpaperEngine drives it: when its first surface is created the service creates the engine
 * options, the engine, the resources and the scene, then populates the scene; showing and hiding
 * a wallpaper resume and pause the scene.
 * <p>
 * Inside this class the simple name Engine means the inherited WallpaperService.Engine, so the
 * update loop is written engine.Engine.
 */
public abstract class LiveWallpaperService extends WallpaperService implements EngineSetup {

	/** The update loop; null until the first surface is created. */
	public engine.Engine engine;
	private final GameContext gameContext = new GameContext();
	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();

	public abstract EngineOptions createEngineOptions();

	public engine.Engine createEngine(EngineOptions engineOptions) {
		return new engine.Engine(engineOptions);
	}

	/** Creates the textures and fonts, then calls callback.onFinished(). */
	public abstract void createResources(ResourcesCallback callback);

	/** Creates the scene and hands it to listener.onSceneCreated. */
	public abstract void createScene(SceneCreationListener listener);

	/** Fills the new scene, then calls callback.onFinished(). */
	public abstract void populateScene(Scene scene, SceneCallback callback);

	@Override
	public void onSurfaceCreated(GLState glState) {
	}

	@Override
	public synchronized void onSurfaceChanged(GLState glState, int width, int height) {
	}

	/** The wallpaper page offsets, as WallpaperService.Engine reports them. */
	protected void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
	}

	/** A tap on the home screen at (x, y) in surface pixels. */
	public void onTap(int x, int y) {
	}

	/** A wallpaper engine is being hidden; runs before onPauseScene. */
	public synchronized void onPause() {
	}

	/** Stops the engine. */
	public synchronized void onPauseScene() {
		if (engine != null) {
			engine.stop();
		}
	}

	/** Starts the engine. */
	public synchronized void onResumeScene() {
		if (engine != null) {
			engine.start();
		}
	}

	/** Stops the engine for good; the service calls it when destroyed. */
	public synchronized void onDestroyScene() {
		if (engine != null) {
			engine.stop();
		}
	}

	@Override
	public void onDestroy() {
		onDestroyScene();
		super.onDestroy();
	}

	public boolean isGameRunning() {
		return engine != null && engine.isRunning();
	}

	public GameContext getGameContext() {
		return gameContext;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public FontManager getFontManager() {
		return fontManager;
	}
}
