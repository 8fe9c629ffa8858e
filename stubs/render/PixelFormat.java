/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

import android.graphics.Bitmap;

/**
 * The pixel format a texture is decoded to.
 */
public enum PixelFormat {
	RGBA_8888(Bitmap.Config.ARGB_8888);

	private final Bitmap.Config config;

	PixelFormat(Bitmap.Config config) {
		this.config = config;
	}

	public Bitmap.Config getConfig() {
		return config;
	}
}
