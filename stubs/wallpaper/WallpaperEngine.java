/* Stand-in for the 2D scene-graph engine that no registry serves. */
package wallpaper;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import render.GLState;
import setup.EngineSetup;

/**
 * One wallpaper surface of a LiveWallpaperService. Its callbacks drive the service, and while it
 * is resumed it steps the service's engine on the main looper about every 16 ms.
 */
public class WallpaperEngine extends WallpaperService.Engine {

	private static final long STEP_MILLIS = 16L;

	private final LiveWallpaperService service;
	private final EngineSetup setup;
	private final GLState glState = new GLState();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable step = this::step;
	private boolean stepping;
	private long lastStepMillis;

	public WallpaperEngine(LiveWallpaperService service, EngineSetup setup) {
		service.super();
		this.service = service;
		this.setup = setup;
	}

	/**
	 * On the service's first surface: engine options, engine, then (after the setup's surface
	 * callback) resources, scene and its population.
	 */
	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		if (service.engine == null) {
			service.engine = service.createEngine(service.createEngineOptions());
		}
		setup.onSurfaceCreated(glState);
		if (service.engine.getScene() == null) {
			service.createResources(() -> service.createScene(scene -> {
				service.engine.setScene(scene);
				service.populateScene(scene, () -> {
				});
			}));
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		setup.onSurfaceChanged(glState, width, height);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if (visible) {
			onResume();
		} else {
			onPause();
		}
	}

	/** Resumes the scene and starts stepping the engine. */
	public void onResume() {
		service.onResumeScene();
		handler.removeCallbacks(step);
		stepping = true;
		lastStepMillis = SystemClock.uptimeMillis();
		handler.postDelayed(step, STEP_MILLIS);
	}

	/** Stops stepping the engine and pauses the service and its scene. */
	public void onPause() {
		service.onPause();
		service.onPauseScene();
		stopStepping();
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		service.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
	}

	/** A tap command goes to the service's onTap. */
	@Override
	public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
		if (WallpaperManager.COMMAND_TAP.equals(action)) {
			service.onTap(x, y);
		}
		return super.onCommand(action, x, y, z, extras, resultRequested);
	}

	@Override
	public void onDestroy() {
		stopStepping();
		super.onDestroy();
	}

	private void stopStepping() {
		stepping = false;
		handler.removeCallbacks(step);
	}

	/** Updates a running engine by the time since the last step, in seconds, and posts the next. */
	private void step() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastStepMillis) / 1000.0f;
		lastStepMillis = now;
		engine.Engine current = service.engine;
		if (current != null && current.isRunning()) {
			current.onUpdate(dt);
		}
		if (stepping) {
			handler.postDelayed(step, STEP_MILLIS);
		}
	}
}
