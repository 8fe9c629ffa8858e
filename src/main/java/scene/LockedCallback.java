/*
 * When a modifier starts, finishes the node if it is still unfinished and detaches it from any
 * parent, under the engine's lock so this doesn't interleave with other holders of that lock. The
 * finish event is ignored.
 */
package scene;

import java.util.concurrent.locks.ReentrantLock;

import listener.ModifierListener;
import modifier.Modifier;
import node.ChildNode;

class LockedCallback implements ModifierListener {
	final ScrollingWallpaper owner;

	LockedCallback(ScrollingWallpaper owner) {
		this.owner = owner;
	}

	@Override
	public void onStarted(Modifier modifier, Object item) {
		finishAndDetach(modifier, (ChildNode) item);
	}

	@Override
	public void onFinished(Modifier modifier, Object item) {
		skip(modifier, (ChildNode) item);
	}

	public void finishAndDetach(Modifier modifier, ChildNode node) {
		ReentrantLock lock = this.owner.engine.getLock();
		lock.lock();
		if (!node.isFinished()) {
			node.finish();
		}

		if (node.hasParent()) {
			node.detachSelf();
		}

		lock.unlock();
	}

	public void skip(Modifier modifier, ChildNode node) {
	}
}
