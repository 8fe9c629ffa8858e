/* Stand-in for the 2D scene-graph engine that no registry serves. */
package update;

/**
 * A handler run once per frame with the time since the last frame, in seconds.
 */
public interface ProgressUpdater {
	void onUpdate(float dt);
}
