/* Stand-in for the 2D scene-graph engine that no registry serves. */
package node;

/**
 * A callback applied to nodes: call receives each item and passes it on to onCallback.
 */
public interface NodeCallback {

	void onCallback(ChildNode node);

	void call(Object item);
}
