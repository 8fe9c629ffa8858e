/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

/**
 * The frames of an animation, each a region of one texture. As a region it is its first frame,
 * so its size is the frame size.
 */
public class SpriteSheet extends Texture2 {

	private final Texture2[] frames;

	public SpriteSheet(Texture texture, Texture2... frames) {
		super(texture, frames[0].getX(), frames[0].getY(), frames[0].getWidth(), frames[0].getHeight());
		this.frames = frames.clone();
	}

	public int getFrameCount() {
		return frames.length;
	}

	public Texture2 getFrame(int index) {
		return frames[index];
	}
}
