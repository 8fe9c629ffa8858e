/* Stand-in for the 2D scene-graph engine that no registry serves. */
package buffer;

/**
 * Vertex data of one node.
 */
public interface BufferObject {

	/** Marks the data as changed, to be uploaded again before it is drawn. */
	void setDirty();
}
