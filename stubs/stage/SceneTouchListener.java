/* Stand-in for the 2D scene-graph engine that no registry serves. */
package stage;

import app.touch.TouchEvent;

public interface SceneTouchListener {

	/** True if the touch was handled. */
	boolean onSceneTouch(Scene scene, TouchEvent event);
}
