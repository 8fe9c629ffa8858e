/* Stand-in for the 2D scene-graph engine that no registry serves. */
package callbacks;

/**
 * Told when the scene has been populated.
 */
public interface SceneCallback {

	void onFinished();
}
