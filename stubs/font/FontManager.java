/* Stand-in for the 2D scene-graph engine that no registry serves. */
package font;

import java.util.ArrayList;

/**
 * Keeps the list of loaded fonts.
 */
public class FontManager {

	private final ArrayList<Font> loadedFonts = new ArrayList<>();

	public synchronized void loadFont(Font font) {
		if (!loadedFonts.contains(font)) {
			loadedFonts.add(font);
		}
	}
}
