/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

/**
 * How a texture is sampled: nearest-neighbour (sharp pixels) or smoothed, clamped or repeated.
 */
public class TextureOptions {

	public static final TextureOptions NEAREST = new TextureOptions(false, false);
	public static final TextureOptions BILINEAR = new TextureOptions(true, false);
	public static final TextureOptions REPEATING_NEAREST = new TextureOptions(false, true);

	private final boolean smooth;
	private final boolean repeating;

	public TextureOptions(boolean smooth, boolean repeating) {
		this.smooth = smooth;
		this.repeating = repeating;
	}

	public boolean isSmooth() {
		return smooth;
	}

	public boolean isRepeating() {
		return repeating;
	}
}
