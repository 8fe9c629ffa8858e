/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

import android.graphics.Bitmap;

/**
 * A texture and its loaded state. Loading builds the bitmap the texture holds; nothing is
 * uploaded anywhere.
 */
public class Texture {

	protected final int width;
	protected final int height;
	private Bitmap bitmap;
	private boolean loaded;

	public Texture(TextureManager textureManager, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Builds the bitmap; a loaded texture stays as is. */
	public void load() {
		if (loaded) {
			return;
		}
		bitmap = createBitmap();
		loaded = true;
	}

	/** Drops the bitmap. */
	public void unload() {
		if (!loaded) {
			return;
		}
		bitmap = null;
		loaded = false;
	}

	/**
	 * With true, a loaded texture rebuilds its bitmap from its sources at once (there is no upload
	 * step to defer it to). An unloaded texture builds it when loaded.
	 */
	public void setNeedsUpdate(boolean needsUpdate) {
		if (needsUpdate && loaded) {
			bitmap = createBitmap();
		}
	}

	/** The pixels, or null while not loaded. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The pixels of this texture: transparent here; subclasses fill them from their sources. */
	protected Bitmap createBitmap() {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}
}
