/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A texture decoded from an image in the app's assets. The image is read at construction, so a
 * missing or unreadable file shows up there.
 */
public class AssetTexture extends Texture {

	private final Bitmap image;

	/**
	 * @throws IOException when the asset is missing or is not an image BitmapFactory can decode
	 */
	public AssetTexture(TextureManager textureManager, AssetManager assets, String path,
			PixelFormat pixelFormat, TextureOptions textureOptions) throws IOException {
		this(textureManager, decode(assets, path, pixelFormat), pixelFormat, textureOptions);
	}

	private AssetTexture(TextureManager textureManager, Bitmap image, PixelFormat pixelFormat,
			TextureOptions textureOptions) {
		super(textureManager, image.getWidth(), image.getHeight());
		this.image = image;
	}

	private static Bitmap decode(AssetManager assets, String path, PixelFormat pixelFormat)
			throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = pixelFormat.getConfig();
		Bitmap image;
		try (InputStream in = assets.open(path)) {
			image = BitmapFactory.decodeStream(in, null, options);
		}
		if (image == null) {
			throw new IOException("Cannot decode " + path);
		}
		return image;
	}

	@Override
	protected Bitmap createBitmap() {
		return image;
	}
}
