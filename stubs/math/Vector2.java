/* Stand-in for the 2D scene-graph engine that no registry serves. */
package math;

/**
 * A mutable two-dimensional vector.
 */
public class Vector2 {

	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
