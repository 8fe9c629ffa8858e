/* Stand-in for the 2D scene-graph engine that no registry serves. */
package setup;

/**
 * Keeps the aspect ratio of the given size when the scene is fitted to the surface.
 */
public class RatioResolutionPolicy {

	public RatioResolutionPolicy(float width, float height) {
	}
}
