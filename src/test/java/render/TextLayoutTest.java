/*
 * Robolectric test of TextBatchRenderer's glyph layout for two-line text under each alignment. It
 * loads a bold monospace font, sums the glyph advances into line widths, rebuilds the six expected
 * vertices of each visible glyph and compares them with the renderer's buffer.
 */
package render;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import buffer.BodyType;
import buffer.GameContext;
import entity.TextEntity;
import entity.TextOptions;
import font.Font;
import font.FontFactory;
import font.FontManager;
import font.Glyph;
import graphics.Color4;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import text.Alignment;
import vertex.VertexAttributes;

@RunWith(RobolectricTestRunner.class)
public class TextLayoutTest {

	/** Quads of "AB C\nD" per alignment: line x from the widths, y from the line height, space skipped; setOpacity colours only the glyphs. */
	@Test
	public void layoutAndOpacity() {
		Font font = FontFactory.create(new FontManager(), new TextureManager(), 256, 256,
				Typeface.create(Typeface.MONOSPACE, Typeface.BOLD), 16, false, Color4.WHITE);
		font.load();
		String[] lines = { "AB C", "D" };
		// Line widths are sums of glyph advances, spaces included.
		float w0 = 0, w1 = font.getGlyph('D').advance;
		for (char c : lines[0].toCharArray()) w0 += font.getGlyph(c).advance;
		for (Alignment a : Alignment.values()) {
			TextEntity text = new TextEntity(0, 0, font, "AB C\nD", new TextOptions(a), new GameContext());
			TextBatchRenderer r = new TextBatchRenderer(new GameContext(), 180, BodyType.DYNAMIC, true,
					VertexAttributes.POSITION_COLOR_TEXCOORDS);
			r.layoutText(text);
			text.setColor(0.2f, 0.4f, 0.6f, 0.8f);
			r.setOpacity(text);
			assertEquals(4, text.getGlyphCount());
			float[] d = r.getBufferData();
			float color = text.getColor().toPackedFloat();
			int g = 0;
			for (int line = 0; line < 2; line++) {
				float w = line == 0 ? w0 : w1, max = Math.max(w0, w1);
				// Each line is offset against the wider line: by nothing for LEFT, by the whole
				// difference for RIGHT and by half of it otherwise.
				float x = a == Alignment.LEFT ? 0 : a == Alignment.RIGHT ? max - w : (max - w) / 2;
				// Lines are stacked one font line height plus the text's line spacing apart.
				float y = line * (font.getLineHeight() + text.getLineSpacing());
				for (char c : lines[line].toCharArray()) {
					Glyph l = font.getGlyph(c);
					if (c != ' ') {
						float L = x + l.offsetX, T = y + l.offsetY, R = L + l.width, B = T + l.height;
						// Two triangles per glyph, LT LB RB and then RB RT LT, each vertex with
						// its texture corner.
						float[][] v = { { L, T, l.u, l.v }, { L, B, l.u, l.v2 }, { R, B, l.u2, l.v2 },
								{ R, B, l.u2, l.v2 }, { R, T, l.u2, l.v }, { L, T, l.u, l.v } };
						for (int k = 0; k < 6; k++) {
							// Each vertex holds 5 floats (x, y, packed colour, u, v), so a glyph
							// takes 30 and only visible glyphs get a slot.
							int o = g * 30 + k * 5;
							assertArrayEquals(a + " " + c + k, new float[] { v[k][0], v[k][1], color, v[k][2], v[k][3] },
									java.util.Arrays.copyOfRange(d, o, o + 5), 0);
						}
						g++;
					}
					// The pen advances over spaces too, although they get no quad.
					x += l.advance;
				}
			}
			// The colour float of the first vertex after the four glyphs must stay 0, so
			// setOpacity writes only glyph vertices.
			assertEquals(0, d[4 * 30 + 2], 0);
		}
	}
}
