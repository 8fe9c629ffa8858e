/* Stand-in for the 2D scene-graph engine that no registry serves. */
package font;

/**
 * The metrics of one character of a font. offsetX/offsetY place the glyph's box from the pen
 * position at the top-left of its line; advance moves the pen to the next character; u, v, u2,
 * v2 are its box in the font's texture.
 */
public class Glyph {

	public final char character;
	public final float offsetX;
	public final float offsetY;
	public final float width;
	public final float height;
	public final float u;
	public final float v;
	public final float u2;
	public final float v2;
	public final float advance;

	public Glyph(char character, float offsetX, float offsetY, float width, float height,
			float u, float v, float u2, float v2, float advance) {
		this.character = character;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
		this.u = u;
		this.v = v;
		this.u2 = u2;
		this.v2 = v2;
		this.advance = advance;
	}

	/** Extra space before the next character; the stand-in keeps no kerning pairs. */
	public int getKerning(char next) {
		return 0;
	}

	/** True for a character that moves the pen but shows nothing. */
	public boolean isWhitespace() {
		return Character.isWhitespace(character);
	}
}
