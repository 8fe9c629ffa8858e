/* Stand-in for the 2D scene-graph engine that no registry serves. */
package spritesheet;

/**
 * A texture atlas could not be loaded: its texture has no pixels or a region lies outside them.
 */
public class SpriteSheetException extends Exception {

	public SpriteSheetException(String message) {
		super(message);
	}
}
