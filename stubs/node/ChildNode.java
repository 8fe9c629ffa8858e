/* Stand-in for the 2D scene-graph engine that no registry serves. */
package node;

import graphics.Color4;
import modifier.Modifier;
import text.Stateful;

/**
 * A node of the scene graph. isReady/reset, isFinished/finish and isDisposed/dispose are three
 * names for one dispose-once flag.
 */
public interface ChildNode extends Stateful {

	ChildNode getParent();

	/** Stores the parent without attaching; addChild sets it, removeChild clears it. */
	void setParent(ChildNode parent);

	boolean hasParent();

	/** Removes this node from its parent; false if it had none. */
	boolean detachSelf();

	/** Attaches a child that has no parent yet. */
	void addChild(ChildNode child);

	boolean removeChild(ChildNode child);

	/** Hands each direct child to callback.call(child). */
	void forEachChild(NodeCallback callback);

	int getTag();

	float getX();

	float getY();

	void setPosition(float x, float y);

	void setLayer(int layer);

	void setVisible(boolean visible);

	void setAlpha(float alpha);

	void setColor(Color4 color);

	Color4 getColor();

	/** Registers the modifier and starts it. */
	void animate(Modifier modifier);

	/** Runs one frame of dt seconds. */
	void onUpdate(float dt);

	boolean isDisposed();

	void dispose();

	boolean isFinished();

	void finish();
}
