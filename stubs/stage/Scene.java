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
	private SceneTouchListener touchListener;
	private boolean touchAreaBindingEnabled;

	public Scene() {
	}

	public SceneNode getBackground() {
		return background;
	}

	public void setBackground(SceneNode background) {
		this.background = background;
	}

	public SceneTouchListener getTouchListener() {
		return touchListener;
	}

	/** Kept for touch delivery; the wallpaper engine delivers no touches to the scene. */
	public void setTouchListener(SceneTouchListener listener) {
		this.touchListener = listener;
	}

	public boolean isTouchAreaBindingEnabled() {
		return touchAreaBindingEnabled;
	}

	public void setTouchAreaBindingEnabled(boolean enabled) {
		this.touchAreaBindingEnabled = enabled;
	}

	@Override
	protected void update(float dt) {
		if (background != null) {
			background.advance(dt);
		}
		super.update(dt);
	}
}
