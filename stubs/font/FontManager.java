/* Stand-in for the 2D scene-graph engine that no registry serves. */
package font;

/**
 * The font manager the service hands to FontFactory; the stand-in keeps no fonts in it.
 */
public class FontManager {
}
