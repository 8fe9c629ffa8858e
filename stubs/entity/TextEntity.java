/* Stand-in for the 2D scene-graph engine that no registry serves. */
package entity;

import java.util.ArrayList;

import body.Shape;
import buffer.BodyType;
import buffer.GameContext;
import font.Font;
import font.Glyph;
import render.TextBatchRenderer;
import render.TextRenderer;
import text.Alignment;
import text.SplitUtils;
import util.collect.FloatArrayList;
import util.collect.FloatSequence;
import vertex.VertexAttributes;

/**
 * Text drawn with a font: split into lines at '\n', each line measured by its glyph advances,
 * laid out by a TextBatchRenderer as one quad per visible glyph and tinted by the colour.
 */
public class TextEntity extends Shape {

	/** Floats per glyph in the renderer: six vertices of x, y, colour, u, v. */
	private static final int FLOATS_PER_GLYPH = 30;

	private final Font font;
	private final TextOptions options;
	private final CharSequence text;
	private final ArrayList lines = new ArrayList();
	private final FloatArrayList lineWidths = new FloatArrayList(1);
	private float maxLineWidth;
	private int glyphCount;

	public TextEntity(float x, float y, Font font, CharSequence text, TextOptions options,
			GameContext context) {
		super(x, y, 0.0f, 0.0f);
		this.font = font;
		this.text = text;
		this.options = options;
		this.vertexBuffer = new TextBatchRenderer(context, text.length() * FLOATS_PER_GLYPH,
				BodyType.DYNAMIC, true, VertexAttributes.POSITION_COLOR_TEXCOORDS);

		measure();
		((TextRenderer) vertexBuffer).layoutText(this);
		updateColors();
	}

	/** Splits the text into lines and measures them, which sets the width and height. */
	private void measure() {
		SplitUtils.splitInto(text, '\n', lines);

		maxLineWidth = 0.0f;
		for (int line = 0; line < lines.size(); ++line) {
			float width = measureLine((CharSequence) lines.get(line));
			lineWidths.add(width);
			maxLineWidth = Math.max(maxLineWidth, width);
		}

		width = maxLineWidth;
		height = lines.size() * font.getLineHeight() + (lines.size() - 1) * getLineSpacing();
	}

	/** The advance of every glyph plus the kerning between neighbours, as the layout moves. */
	private float measureLine(CharSequence chars) {
		float width = 0.0f;
		Glyph previous = null;
		for (int i = 0; i < chars.length(); ++i) {
			Glyph glyph = font.getGlyph(chars.charAt(i));
			if (previous != null) {
				width += previous.getKerning(glyph.character);
			}
			width += glyph.advance;
			previous = glyph;
		}
		return width;
	}

	public CharSequence getText() {
		return text;
	}

	public Font getFont() {
		return font;
	}

	/** The lines, as CharSequence, without the '\n'. */
	public ArrayList getLines() {
		return lines;
	}

	public FloatSequence getLineWidths() {
		return lineWidths;
	}

	public float getMaxLineWidth() {
		return maxLineWidth;
	}

	/** Extra space between lines; TextOptions sets none, so lines sit one line height apart. */
	public float getLineSpacing() {
		return 0.0f;
	}

	public Alignment getAlignment() {
		return options.getAlignment();
	}

	/** Visible glyphs written by the last layout. */
	public int getGlyphCount() {
		return glyphCount;
	}

	public void setGlyphCount(int glyphCount) {
		this.glyphCount = glyphCount;
	}

	@Override
	public void updateColors() {
		((TextRenderer) vertexBuffer).setOpacity(this);
	}
}
