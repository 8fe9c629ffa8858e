/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

import android.graphics.Bitmap;

import java.util.ArrayList;

import bitmaps.BitmapSource;

/**
 * A texture built from bitmap sources, each copied in at its place. A source keeps its place
 * itself: x in its rotation and y in its density (the two values sources.Source stores for its
 * holder).
 */
public class BitmapAtlas extends Texture {

	private final ArrayList<BitmapSource> sources = new ArrayList<>();

	public BitmapAtlas(TextureManager textureManager, int width, int height) {
		super(textureManager, width, height);
	}

	/** Places the source with its top-left corner at (x, y); its pixels come in on load or update. */
	public void addSource(BitmapSource source, int x, int y) {
		source.setRotation(x);
		source.setDensity(y);
		sources.add(source);
	}

	/** Copies each source's pixels to its place; a part outside the atlas is cut off. */
	@Override
	protected Bitmap createBitmap() {
		Bitmap atlas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (BitmapSource source : sources) {
			Bitmap pixels = source.createBitmap(Bitmap.Config.ARGB_8888);
			int left = Math.max(source.getRotation(), 0);
			int top = Math.max(source.getDensity(), 0);
			int right = Math.min(source.getRotation() + pixels.getWidth(), width);
			int bottom = Math.min(source.getDensity() + pixels.getHeight(), height);
			if (right <= left || bottom <= top) {
				continue;
			}
			int w = right - left;
			int h = bottom - top;
			int[] row = new int[w * h];
			pixels.getPixels(row, 0, w, left - source.getRotation(), top - source.getDensity(), w, h);
			atlas.setPixels(row, 0, w, left, top, w, h);
		}
		return atlas;
	}
}
