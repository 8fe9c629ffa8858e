/* Stand-in for the 2D scene-graph engine that no registry serves. */
package font;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

	public synchronized void unloadFont(Font font) {
		loadedFonts.remove(font);
	}

	public synchronized List<Font> getLoadedFonts() {
		return Collections.unmodifiableList(new ArrayList<>(loadedFonts));
	}
}
