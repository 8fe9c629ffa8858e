/* Stand-in for the 2D scene-graph engine that no registry serves. */
package setup;

/**
 * The screen orientation an engine asks for.
 */
public enum ScreenOrientation {
	PORTRAIT_SENSOR
}
