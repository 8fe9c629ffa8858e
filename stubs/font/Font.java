/* Stand-in for the 2D scene-graph engine that no registry serves. */
package font;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import collect.SparseObjectArray;
import graphics.Color4;
import render.Texture;

/**
 * A typeface at one size. Glyphs are measured with a Paint when first asked for, given a cell of
 * the font's texture, and kept by character.
 */
public class Font {

	private final Texture texture;
	private final Color4 colour;
	private final Paint paint = new Paint();
	private final SparseObjectArray glyphs = new SparseObjectArray();
	private final Rect bounds = new Rect();
	/** Distance from the top of a line to its baseline. */
	private final float ascent;
	private final float lineHeight;
	/** Top-left corner of the next free texture cell, and the height of the current cell row. */
	private int cellX;
	private int cellY;
	private int rowHeight;

	public Font(FontManager fontManager, Texture texture, Typeface typeface, float size,
			boolean antiAlias, Color4 colour) {
		this.texture = texture;
		this.colour = new Color4(colour);
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setAntiAlias(antiAlias);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float height = metrics.descent - metrics.ascent;
		// A host without font metrics reports zeros; the text size then stands in for the line.
		if (height > 0.0f) {
			ascent = -metrics.ascent;
			lineHeight = (float) Math.ceil(height);
		} else {
			ascent = size;
			lineHeight = size;
		}
	}

	/** Loads the glyph texture. */
	public void load() {
		texture.load();
	}

	public Texture getTexture() {
		return texture;
	}

	public Color4 getColor() {
		return colour;
	}

	public float getLineHeight() {
		return lineHeight;
	}

	public synchronized Glyph getGlyph(char character) {
		Glyph glyph = (Glyph) glyphs.get(character);
		if (glyph == null) {
			glyph = measure(character);
			glyphs.put(character, glyph);
		}
		return glyph;
	}

	private Glyph measure(char character) {
		String text = String.valueOf(character);
		float advance = paint.measureText(text);
		paint.getTextBounds(text, 0, 1, bounds);
		int width = bounds.width();
		int height = bounds.height();
		if (Character.isWhitespace(character) || width <= 0 || height <= 0) {
			return new Glyph(character, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, advance);
		}

		// Cells are filled left to right in rows, one pixel apart.
		float textureWidth = texture.getWidth();
		float textureHeight = texture.getHeight();
		if (cellX + width > textureWidth) {
			cellX = 0;
			cellY += rowHeight + 1;
			rowHeight = 0;
		}
		Glyph glyph = new Glyph(character, bounds.left, ascent + bounds.top, width, height,
				cellX / textureWidth, cellY / textureHeight, (cellX + width) / textureWidth,
				(cellY + height) / textureHeight, advance);
		cellX += width + 1;
		rowHeight = Math.max(rowHeight, height);
		return glyph;
	}
}
