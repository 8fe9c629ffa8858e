/* Stand-in for the 2D scene-graph engine that no registry serves. */
package callbacks;

/**
 * Told when the resources have been created.
 */
public interface ResourcesCallback {

	void onFinished();
}
