/* Stand-in for the 2D scene-graph engine that no registry serves. */
package render;

/**
 * The rendering state handed to the surface callbacks. The stand-in draws nothing, so it holds
 * nothing.
 */
public class GLState {
}
