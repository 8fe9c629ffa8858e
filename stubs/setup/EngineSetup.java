/* Stand-in for the 2D scene-graph engine that no registry serves. */
package setup;

import render.GLState;

/**
 * Told when the drawing surface is created and when its size changes.
 */
public interface EngineSetup {

	void onSurfaceCreated(GLState glState);

	void onSurfaceChanged(GLState glState, int width, int height);
}
