/* Stand-in for the 2D scene-graph engine that no registry serves. */
package stage;

import node.Node;
import render.SceneNode;

/**
 * The root of the scene graph. Its background advances first in each update and is drawn behind
 * the children.
 */
public class Scene extends Node {

	private SceneNode background;

	public Scene() {
	}

	public SceneNode getBackground() {
		return background;
	}

	public void setBackground(SceneNode background) {
		this.background = background;
	}

	/** Not kept: the wallpaper engine delivers no touches to the scene. */
	public void setTouchListener(SceneTouchListener listener) {
	}

	/** Not kept, for the same reason. */
	public void setTouchAreaBindingEnabled(boolean enabled) {
	}

	@Override
	protected void update(float dt) {
		if (background != null) {
			background.advance(dt);
		}
		super.update(dt);
	}
}
