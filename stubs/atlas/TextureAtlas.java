/* Stand-in for the 2D scene-graph engine that no registry serves. */
package atlas;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

import render.Texture;
import render.Texture2;
import spritesheet.SpriteSheetException;

/**
 * One texture and named regions of it, at most capacity of them.
 */
public class TextureAtlas {

	private final Texture texture;
	private final int capacity;
	private final LinkedHashMap<String, Texture2> regions = new LinkedHashMap<>();

	public TextureAtlas(Texture texture, int capacity) {
		this.texture = texture;
		this.capacity = capacity;
	}

	/**
	 * Adds a region in texture pixels. False, and nothing added, when the atlas is full, the name
	 * is taken or the size is not positive.
	 */
	public boolean addRegion(String name, int x, int y, int width, int height) {
		if (regions.size() >= capacity || regions.containsKey(name) || width <= 0 || height <= 0) {
			return false;
		}
		regions.put(name, new Texture2(texture, x, y, width, height));
		return true;
	}

	/**
	 * Loads the texture and checks every region against its pixels.
	 *
	 * @throws SpriteSheetException when the texture has no bitmap or a region falls outside it
	 */
	public void load() throws SpriteSheetException {
		texture.load();
		Bitmap bitmap = texture.getBitmap();
		if (bitmap == null) {
			throw new SpriteSheetException("Texture has no bitmap");
		}
		for (Map.Entry<String, Texture2> entry : regions.entrySet()) {
			Texture2 region = entry.getValue();
			if (region.getX() < 0 || region.getY() < 0
					|| region.getX() + region.getWidth() > bitmap.getWidth()
					|| region.getY() + region.getHeight() > bitmap.getHeight()) {
				throw new SpriteSheetException("Region " + entry.getKey() + " lies outside the "
						+ bitmap.getWidth() + "x" + bitmap.getHeight() + " texture");
			}
		}
	}

	/** The named region, or null. */
	public Texture2 getRegion(String name) {
		return regions.get(name);
	}

	public boolean hasRegion(String name) {
		return regions.containsKey(name);
	}

	public Texture getTexture() {
		return texture;
	}
}
