/* Stand-in for the 2D scene-graph engine that no registry serves. */
package update;

import logging.Logger;

/**
 * Logs the frames per second once a second.
 */
public class FpsLogger implements ProgressUpdater {

	private float elapsed;
	private int frames;

	@Override
	public void onUpdate(float dt) {
		elapsed += dt;
		frames++;
		if (elapsed >= 1.0f) {
			Logger.log(String.format(java.util.Locale.US, "FPS: %.2f", frames / elapsed));
			elapsed = 0.0f;
			frames = 0;
		}
	}
}
