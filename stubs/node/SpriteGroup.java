/* Stand-in for the 2D scene-graph engine that no registry serves. */
package node;

import buffer.BodyType;
import buffer.GameContext;
import render.Texture;

/**
 * A node whose children share one texture and would be drawn as one batch of at most capacity
 * sprites. The stand-in draws nothing, so it behaves as a plain Node.
 */
public class SpriteGroup extends Node {

	private final Texture texture;

	public SpriteGroup(Texture texture, int capacity, GameContext context) {
		this(texture, capacity, context, BodyType.STATIC);
	}

	public SpriteGroup(Texture texture, int capacity, GameContext context, BodyType type) {
		this.texture = texture;
	}

	public Texture getTexture() {
		return texture;
	}
}
