/* Stand-in for the 2D scene-graph engine that no registry serves. */
package setup;

import stage.Camera;

/**
 * What an engine is created with.
 */
public class EngineOptions {

	public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation,
			RatioResolutionPolicy resolutionPolicy, Camera camera) {
	}
}
