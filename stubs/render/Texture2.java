/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

/**
 * A rectangular region of a texture, in texture pixels, with its texture coordinates.
 */
public class Texture2 {

	protected final Texture texture;
	protected final float x;
	protected final float y;
	protected final float width;
	protected final float height;

	public Texture2(Texture texture, float x, float y, float width, float height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Texture getTexture() {
		return texture;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** Left texture coordinate, 0..1 across the texture. */
	public float getU() {
		return x / texture.getWidth();
	}

	/** Top texture coordinate. */
	public float getV() {
		return y / texture.getHeight();
	}

	/** Right texture coordinate. */
	public float getU2() {
		return (x + width) / texture.getWidth();
	}

	/** Bottom texture coordinate. */
	public float getV2() {
		return (y + height) / texture.getHeight();
	}
}
