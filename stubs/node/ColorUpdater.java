/* Stand-in for the 2D scene-graph engine that no registry serves. */
package node;

/**
 * The shared body of NodeCallback.call: hands the item to the callback as a node.
 */
public final class ColorUpdater {

	private ColorUpdater() {
	}

	public static void call(NodeCallback callback, Object item) {
		callback.onCallback((ChildNode) item);
	}
}
