/* Stand-in for the 2D scene-graph engine that no registry serves. */
package font;

import android.graphics.Typeface;

import graphics.Color4;
import render.Texture;
import render.TextureManager;

/**
 * Creates fonts with a glyph texture of their own.
 */
public final class FontFactory {

	private FontFactory() {
	}

	/**
	 * @param textureWidth
	 *            width of the glyph texture, in pixels
	 * @param textureHeight
	 *            height of the glyph texture, in pixels
	 * @param size
	 *            text size, in scene units
	 * @param colour
	 *            colour of the glyphs, before any tint of the text
	 */
	public static Font create(FontManager fontManager, TextureManager textureManager, int textureWidth,
			int textureHeight, Typeface typeface, float size, boolean antiAlias, Color4 colour) {
		Texture texture = new Texture(textureManager, textureWidth, textureHeight);
		return new Font(fontManager, texture, typeface, size, antiAlias, colour);
	}
}
