/* Stand-in for the 2D scene-graph engine that no registry serves. */
package stage;

/**
 * The visible area of the scene, in scene units.
 */
public class Camera {

	private final float x;
	private final float y;
	private float width;
	private float height;

	public Camera(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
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

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}
}
