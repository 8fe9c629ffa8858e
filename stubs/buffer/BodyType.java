/* Stand-in for the 2D scene-graph engine that no registry serves. */
package buffer;

/**
 * How often a vertex buffer is expected to change.
 */
public enum BodyType {
	STATIC,
	DYNAMIC;
}
