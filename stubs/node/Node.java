/* Stand-in for the 2D scene-graph engine that no registry serves. */
package node;

import java.util.ArrayList;

import graphics.Color4;
import modifier.Modifier;
import update.ProgressUpdater;
import util.collect.CallbackList;

/**
 * A scene-graph node: position, scale, colour and alpha, visibility, layer and tag, its children
 * in attach order (which is also the draw order), per-frame updaters and modifiers.
 */
public class Node implements ChildNode {

	private ChildNode parent;
	private final CallbackList children = new CallbackList();
	private final ArrayList<ProgressUpdater> updaters = new ArrayList<>();
	private final ArrayList<Modifier> modifiers = new ArrayList<>();
	private int tag;
	private float x;
	private float y;
	private float scale = 1.0f;
	/** The tint; its alpha channel is the node's alpha. */
	private final Color4 color = new Color4(Color4.WHITE);
	private boolean visible = true;
	private int layer;
	private boolean disposed;

	public Node() {
	}

	// Tree

	@Override
	public ChildNode getParent() {
		return parent;
	}

	@Override
	public void setParent(ChildNode parent) {
		this.parent = parent;
	}

	@Override
	public boolean hasParent() {
		return parent != null;
	}

	@Override
	public boolean detachSelf() {
		return parent != null && parent.removeChild(this);
	}

	/**
	 * @throws IllegalStateException if the child already has a parent
	 */
	@Override
	public void addChild(ChildNode child) {
		if (child.hasParent()) {
			throw new IllegalStateException("The child already has a parent");
		}
		children.add(child);
		child.setParent(this);
	}

	@Override
	public boolean removeChild(ChildNode child) {
		boolean removed = children.remove(child);
		if (removed) {
			child.setParent(null);
		}
		return removed;
	}

	/** Detaches every child. */
	public void detachChildren() {
		for (int i = children.size() - 1; i >= 0; --i) {
			((ChildNode) children.remove(i)).setParent(null);
		}
	}

	public int getChildCount() {
		return children.size();
	}

	public ChildNode getChild(int index) {
		return (ChildNode) children.get(index);
	}

	/** The first attached child, or null. */
	public ChildNode getFirstChild() {
		return children.isEmpty() ? null : (ChildNode) children.get(0);
	}

	/** The first direct child with the tag, or null. */
	public ChildNode getChildByTag(int tag) {
		for (int i = 0; i < children.size(); ++i) {
			ChildNode child = (ChildNode) children.get(i);
			if (child.getTag() == tag) {
				return child;
			}
		}
		return null;
	}

	/** From the last child to the first, so the callback may detach the child it is given. */
	@Override
	public void forEachChild(NodeCallback callback) {
		children.forEachReverse(callback::call);
	}

	// State

	@Override
	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	@Override
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getLayer() {
		return layer;
	}

	/** The z-layer. Children are never re-sorted by it: they draw in attach order. */
	@Override
	public void setLayer(int layer) {
		this.layer = layer;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The node's own colour object, alpha included; read it, don't keep it. */
	@Override
	public Color4 getColor() {
		return color;
	}

	/** Copies all four channels of the colour. */
	@Override
	public void setColor(Color4 color) {
		this.color.set(color);
		onColorChanged();
	}

	public void setColor(float red, float green, float blue, float alpha) {
		color.set(red, green, blue, alpha);
		onColorChanged();
	}

	public float getAlpha() {
		return color.getAlpha();
	}

	@Override
	public void setAlpha(float alpha) {
		color.set(color.getRed(), color.getGreen(), color.getBlue(), alpha);
		onColorChanged();
	}

	/** Called after the colour or alpha changed. */
	protected void onColorChanged() {
	}

	// Dispose-once flag, under its three names

	@Override
	public boolean isDisposed() {
		return disposed;
	}

	/** Marks the node as done with; it stays attached until removed. */
	@Override
	public void dispose() {
		disposed = true;
	}

	@Override
	public boolean isReady() {
		return disposed;
	}

	@Override
	public void reset() {
		dispose();
	}

	@Override
	public boolean isFinished() {
		return disposed;
	}

	@Override
	public void finish() {
		dispose();
	}

	// Update

	public void addUpdater(ProgressUpdater updater) {
		updaters.add(updater);
	}

	public void clearUpdaters() {
		updaters.clear();
	}

	@Override
	public void animate(Modifier modifier) {
		modifiers.add(modifier);
		modifier.start(this);
	}

	public void clearModifiers() {
		modifiers.clear();
	}

	@Override
	public void onUpdate(float dt) {
		update(dt);
	}

	/**
	 * Runs the updaters, then the modifiers (dropping those that finished), then each child.
	 * Each list is copied first, so a handler may add or remove entries.
	 */
	protected void update(float dt) {
		if (!updaters.isEmpty()) {
			for (ProgressUpdater updater : updaters.toArray(new ProgressUpdater[0])) {
				updater.onUpdate(dt);
			}
		}

		if (!modifiers.isEmpty()) {
			for (Modifier modifier : modifiers.toArray(new Modifier[0])) {
				modifier.onUpdate(dt, this);
			}
			modifiers.removeIf(Modifier::isFinished);
		}

		if (!children.isEmpty()) {
			for (Object child : children.toArray()) {
				((ChildNode) child).onUpdate(dt);
			}
		}
	}
}
