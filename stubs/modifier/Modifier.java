/* Stand-in for the 2D scene-graph engine that no registry serves. */
package modifier;

import node.ChildNode;

/**
 * A timed change applied to one node. Node.animate registers it and calls start; the node's
 * update then calls onUpdate each frame and drops it once isFinished is true.
 */
public interface Modifier {

	/** Begins at time 0 on the item: applies the start value and tells the listener. */
	void start(ChildNode item);

	/** Advances by dt seconds and applies the value reached to the item. */
	void onUpdate(float dt, ChildNode item);

	boolean isFinished();
}
