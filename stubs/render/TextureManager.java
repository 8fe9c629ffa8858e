/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

/**
 * The texture manager the service hands to textures; the stand-in keeps no list of them.
 */
public class TextureManager {

	public void unloadTexture(Texture texture) {
		texture.unload();
	}
}
