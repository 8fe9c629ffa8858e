/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

import java.util.ArrayList;

/**
 * Keeps the list of loaded textures.
 */
public class TextureManager {

	private final ArrayList<Texture> loadedTextures = new ArrayList<>();

	public void unloadTexture(Texture texture) {
		texture.unload();
	}

	synchronized void track(Texture texture) {
		if (!loadedTextures.contains(texture)) {
			loadedTextures.add(texture);
		}
	}

	synchronized void untrack(Texture texture) {
		loadedTextures.remove(texture);
	}
}
