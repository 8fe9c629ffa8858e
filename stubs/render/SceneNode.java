/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

import graphics.Color4;
import node.ChildNode;

/**
 * The background of a scene: a fill colour with a node drawn over it. The scene advances it
 * before its children in every update.
 */
public class SceneNode {

	protected ChildNode rootNode;
	private final Color4 color = new Color4(0.0f, 0.0f, 0.0f, 1.0f);

	public SceneNode(ChildNode root) {
		this.rootNode = root;
	}

	/** Sets the fill colour (copied). */
	public void setColor(Color4 color) {
		this.color.set(color);
	}

	public Color4 getColor() {
		return color;
	}

	/** Runs one frame of dt seconds: updates the root node, if any. */
	public void advance(float dt) {
		if (rootNode != null) {
			rootNode.onUpdate(dt);
		}
	}
}
