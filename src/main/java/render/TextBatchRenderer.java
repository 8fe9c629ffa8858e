/*
 * Writes quads for a text entity's visible glyphs into the inherited bufferData array, six
 * vertices of five floats per glyph. layoutText places glyphs line by line with alignment, spacing
 * and kerning, writes positions and texture coordinates, and stores the quad count on the entity.
 * setOpacity then fills only the color slots of that many quads. Both call setDirty after writing.
 */
package render;

import buffer.BodyType;
import buffer.GameContext;
import buffer.VertexBuffer;
import entity.TextEntity;
import font.Font;
import font.Glyph;

import java.util.ArrayList;

import util.collect.FloatSequence;
import vertex.VertexAttributes;

public class TextBatchRenderer extends VertexBuffer implements TextRenderer {

	public TextBatchRenderer(GameContext context, int size, BodyType type,
			boolean managed, VertexAttributes attributes) {
		super(context, size, type, managed, attributes);
	}

	@Override
	public void setOpacity(TextEntity text) {
		float[] vertices = this.bufferData;
		float color = text.getColor().toPackedFloat();
		int count = text.getGlyphCount();

		// each glyph is six vertices of five floats: x, y, color, u, v
		for (int glyph = 0; glyph < count; ++glyph) {
			// Only the quads counted by the last layoutText are recolored.
			int offset = glyph * 30 + 0;
			vertices[offset + 2] = color;
			vertices[offset + 5 + 2] = color;
			vertices[offset + 10 + 2] = color;
			vertices[offset + 15 + 2] = color;
			vertices[offset + 20 + 2] = color;
			vertices[offset + 25 + 2] = color;
		}

		this.setDirty();
	}

	@Override
	public void layoutText(TextEntity text) {
		int i;
		int length;
		Glyph letter;

		float[] vertices = this.bufferData;
		Font font = text.getFont();
		ArrayList lines = text.getLines();
		float lineHeight = font.getLineHeight();
		FloatSequence lineWidths = text.getLineWidths();
		float maxWidth = text.getMaxLineWidth();

		int lineCount = lines.size();
		int glyphCount = 0;
		for (int line = 0; line < lineCount; ++line) {
			CharSequence chars = (CharSequence) lines.get(line);
			float lineX;
			switch (text.getAlignment()) {
			// Each line is offset so its right edge or centre lines up with the widest line: with
			// maxWidth 100 and a 60-wide line, RIGHT starts at 40 and CENTER at 20. LEFT and any
			// other value start at 0.
			case RIGHT:
				lineX = maxWidth - lineWidths.get(line);
				break;
			case CENTER:
				lineX = (maxWidth - lineWidths.get(line)) * 0.5F;
				break;
			default:
				lineX = 0.0F;
			}

			float y = line * (lineHeight + text.getLineSpacing());
			float x = lineX;
			Glyph previous = null;
			length = chars.length();

			for (i = 0; i < length; ++i) {
				letter = font.getGlyph(chars.charAt(i));
				if (previous != null) {
					// Kerning between the previous and current glyph shifts x before the current
					// glyph is placed.
					x += (float) previous.getKerning(letter.character);
				}

				// Whitespace advances x but writes no quad, so glyphCount can be below the
				// character count, and bufferData needs 30 floats per visible glyph.
				if (!letter.isWhitespace()) {
					float left = letter.offsetX + x;
					float top = letter.offsetY + y;
					float bottom = letter.height + top;
					float right = letter.width + left;
					float u = letter.u;
					float v = letter.v;
					float u2 = letter.u2;
					float v2 = letter.v2;
					int offset = glyphCount * 30;
					// Two triangles run top-left, bottom-left, bottom-right, then bottom-right,
					// top-right, top-left. Left and right map to u and u2, top and bottom to v and
					// v2, and the color slot is left for setOpacity.
					vertices[offset + 0] = left;
					vertices[offset + 1] = top;
					vertices[offset + 3] = u;
					vertices[offset + 4] = v;
					offset += 5;
					vertices[offset + 0] = left;
					vertices[offset + 1] = bottom;
					vertices[offset + 3] = u;
					vertices[offset + 4] = v2;
					offset += 5;
					vertices[offset + 0] = right;
					vertices[offset + 1] = bottom;
					vertices[offset + 3] = u2;
					vertices[offset + 4] = v2;
					offset += 5;
					vertices[offset + 0] = right;
					vertices[offset + 1] = bottom;
					vertices[offset + 3] = u2;
					vertices[offset + 4] = v2;
					offset += 5;
					vertices[offset + 0] = right;
					vertices[offset + 1] = top;
					vertices[offset + 3] = u2;
					vertices[offset + 4] = v;
					offset += 5;
					vertices[offset + 0] = left;
					vertices[offset + 1] = top;
					vertices[offset + 3] = u;
					vertices[offset + 4] = v;
					++glyphCount;
				}

				x += letter.advance;
				previous = letter;
			}
		}

		text.setGlyphCount(glyphCount);
		this.setDirty();
	}
}
