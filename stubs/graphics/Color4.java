/* Stand-in for the 2D scene-graph engine that no registry serves. */
package graphics;

/**
 * An RGBA colour with float channels in 0..1.
 */
public class Color4 {

	public static final Color4 WHITE = new Color4(1.0f, 1.0f, 1.0f);
	public static final Color4 BLACK = new Color4(0.0f, 0.0f, 0.0f);
	public static final Color4 RED = new Color4(1.0f, 0.0f, 0.0f);
	public static final Color4 YELLOW = new Color4(1.0f, 1.0f, 0.0f);
	public static final Color4 GREEN = new Color4(0.0f, 1.0f, 0.0f);
	public static final Color4 CYAN = new Color4(0.0f, 1.0f, 1.0f);
	public static final Color4 BLUE = new Color4(0.0f, 0.0f, 1.0f);
	public static final Color4 PINK = new Color4(1.0f, 0.5f, 0.75f);
	/** The colour a value starts from when nothing else is known: opaque white. */
	public static final Color4 DEFAULT = new Color4(1.0f, 1.0f, 1.0f);
	/** A placeholder that is overwritten before use: transparent black. */
	public static final Color4 UNSET = new Color4(0.0f, 0.0f, 0.0f, 0.0f);

	private float red;
	private float green;
	private float blue;
	private float alpha;

	public Color4(float red, float green, float blue) {
		this(red, green, blue, 1.0f);
	}

	public Color4(float red, float green, float blue, float alpha) {
		set(red, green, blue, alpha);
	}

	public Color4(Color4 other) {
		set(other);
	}

	public float getRed() {
		return red;
	}

	public float getGreen() {
		return green;
	}

	public float getBlue() {
		return blue;
	}

	public float getAlpha() {
		return alpha;
	}

	public void set(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/** Copies all four channels of the other colour into this one. */
	public void set(Color4 other) {
		set(other.red, other.green, other.blue, other.alpha);
	}

	/** True when all four channels are equal. */
	public boolean matches(Color4 other) {
		return other != null && red == other.red && green == other.green && blue == other.blue
				&& alpha == other.alpha;
	}

	/**
	 * Packs the channels as bytes A, B, G, R (high to low) into the bits of one float, the form a
	 * vertex colour takes. The lowest alpha bit is cleared so the bits never form a NaN, which
	 * could be changed on the way through a float. Example: opaque red is 0xFE0000FF.
	 */
	public float toPackedFloat() {
		int r = toByte(red);
		int g = toByte(green);
		int b = toByte(blue);
		int a = toByte(alpha);
		int packed = (a << 24) | (b << 16) | (g << 8) | r;
		return Float.intBitsToFloat(packed & 0xFEFFFFFF);
	}

	private static int toByte(float channel) {
		return Math.round(Math.max(0.0f, Math.min(1.0f, channel)) * 255.0f);
	}

	@Override
	public String toString() {
		return "Color4(" + red + ", " + green + ", " + blue + ", " + alpha + ")";
	}
}
