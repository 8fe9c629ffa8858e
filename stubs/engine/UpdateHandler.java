/* Stand-in for the 2D scene-graph engine that no registry serves. */
package engine;

/**
 * Something run once per engine step.
 */
public interface UpdateHandler {

	/** Runs one step of deltaTime seconds. */
	void update(float deltaTime);
}
