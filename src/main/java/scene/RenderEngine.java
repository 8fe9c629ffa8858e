/*
 * Wallpaper engine that tracks paused and destroyed flags and reports to its owner. Pausing calls
 * owner.resumeEngine after the base pause. Resuming runs the base resume only when the owner
 * reports this as its only active engine, and destruction removes it from the owner. It starts
 * paused and ignores touch events.
 */
package scene;

import android.os.Bundle;
import android.view.MotionEvent;

import logging.Logger;

import setup.EngineSetup;
import wallpaper.WallpaperEngine;

public class RenderEngine extends WallpaperEngine {

	final ScrollingWallpaper owner;
	private boolean paused = true;
	private boolean destroyed = false;

	public RenderEngine(ScrollingWallpaper owner, EngineSetup setup) {
		super(owner, setup);
		this.owner = owner;
	}

	@Override
	public void onPause() {
		if (this.destroyed) {
			Logger.warn("Tried to pause a destroyed engine");
		}

		this.paused = true;
		super.onPause();
		this.owner.resumeEngine();
	}

	@Override
	public void onResume() {
		// A destroyed engine only logs a warning and stays paused.
		if (this.destroyed) {
			Logger.warn("Tried to pause a destroyed engine");
		} else {
			this.paused = false;
			if (this.owner.isOnlyActiveEngine(this)) {
				super.onResume();
			}

		}
	}

	public boolean isActive() {
		return !this.paused;
	}

	@Override
	public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
		Logger.debug("onCommand(" + action + ")");
		return super.onCommand(action, x, y, z, extras, resultRequested);
	}

	@Override
	public void onDestroy() {
		this.paused = true;
		this.destroyed = true;
		super.onDestroy();
		this.owner.removeEngine(this);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
	}
}
