/*
 * Buffer object that lays out a text entity's glyphs and recolors them.
 */
package render;

import buffer.BufferObject;
import entity.TextEntity;

public interface TextRenderer extends BufferObject {

	void layoutText(TextEntity text);

	void setOpacity(TextEntity text);

}
