package scene;

import node.ChildNode;
import node.ColorUpdater;
import node.NodeCallback;

/**
 * Applies the background's current color to each node it receives.
 */
public final class ForwardingCallback implements NodeCallback {

	public final ScrollUpdater source;

	public ForwardingCallback(ScrollUpdater source) {
		this.source = source;
	}

	@Override
	public final void onCallback(ChildNode node) {
		ScrollUpdater.applySkyColor(this.source, node);
	}

	@Override
	public void call(Object item) {
		ColorUpdater.call(this, item);
	}
}
