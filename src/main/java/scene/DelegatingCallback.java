/*
 * Wraps a callback and runs it on the children of each node it receives, one level deeper than the
 * node itself; call goes through ColorUpdater.call.
 */
package scene;

import node.ChildNode;
import node.ColorUpdater;
import node.NodeCallback;

public final class DelegatingCallback implements NodeCallback {

	public final NodeCallback delegate;

	public DelegatingCallback(NodeCallback delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onCallback(ChildNode node) {
		ScrollUpdater.passToChildren(this.delegate, node);
	}

	@Override
	public void call(Object item) {
		ColorUpdater.call(this, item);
	}
}
