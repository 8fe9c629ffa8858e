/*
 * Adapts an Android Bitmap to BitmapSource. Width and height are read from the bitmap on each
 * call. Density and rotation are plain stored values starting at 0 that never touch the bitmap.
 * createBitmap returns an immutable copy in the requested config.
 */
package scene;

import android.graphics.Bitmap;

import bitmaps.BitmapSource;

public class BitmapWrapper implements BitmapSource {

	private final Bitmap bitmap;
	private int density;
	private int rotation;

	public BitmapWrapper(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int getHeight() {
		return this.bitmap.getHeight();
	}

	@Override
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	@Override
	public int getRotation() {
		return this.rotation;
	}

	@Override
	public Bitmap createBitmap(Bitmap.Config config) {
		return this.bitmap.copy(config, false);
	}

	@Override
	public void setDensity(int density) {
		this.density = density;
	}

	@Override
	public int getWidth() {
		return this.bitmap.getWidth();
	}

	@Override
	public int getDensity() {
		return this.density;
	}
}
