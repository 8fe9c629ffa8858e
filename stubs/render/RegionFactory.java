/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

import bitmaps.BitmapSource;

/**
 * Makes texture regions from bitmap sources.
 */
public final class RegionFactory {

	private RegionFactory() {
	}

	/** Places the source in the atlas at (x, y) and returns the region it covers. */
	public static Texture2 fromSource(BitmapAtlas atlas, BitmapSource source, int x, int y) {
		atlas.addSource(source, x, y);
		return new Texture2(atlas, x, y, source.getWidth(), source.getHeight());
	}
}
