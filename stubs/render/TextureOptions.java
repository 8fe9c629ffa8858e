/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

/**
 * How a texture is sampled: nearest-neighbour (sharp pixels) or smoothed, clamped or repeated.
 */
public class TextureOptions {

	public static final TextureOptions NEAREST = new TextureOptions(false, false);

	public TextureOptions(boolean smooth, boolean repeating) {
	}
}
