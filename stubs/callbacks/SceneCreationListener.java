/* Stand-in for the 2D scene-graph engine that no registry serves. */
package callbacks;

import stage.Scene;

/**
 * Receives the scene once it has been created.
 */
public interface SceneCreationListener {

	void onSceneCreated(Scene scene);
}
