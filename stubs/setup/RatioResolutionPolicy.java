/* Stand-in for the 2D scene-graph engine that no registry serves. */
package setup;

/**
 * Keeps the aspect ratio of the given size when the scene is fitted to the surface.
 */
public class RatioResolutionPolicy {

	private final float ratio;

	public RatioResolutionPolicy(float width, float height) {
		this.ratio = width / height;
	}

	/** Width over height. */
	public float getRatio() {
		return ratio;
	}
}
