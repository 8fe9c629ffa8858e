/* Stand-in for the 2D scene-graph engine that no registry serves. */
package buffer;

/**
 * The owner of the vertex buffers of one engine. The stand-in uploads nothing, so it holds no
 * state; shapes take it to build their buffers.
 */
public class GameContext {

	public GameContext() {
	}
}
